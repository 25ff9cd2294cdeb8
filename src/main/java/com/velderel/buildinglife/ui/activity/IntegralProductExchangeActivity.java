/*
 * Shows one points-mall product and submits an exchange order for it. onCreate reads the pid
 * extra, binds the views and requests the product; the first item in the returned list becomes
 * bean and fills the detail views. The delivery area comes back from ChooseAreaActivity through
 * onActivityResult, which stores the area codes in area1 to area3 and shows their names on
 * tv_choose_address. submit checks the form, then posts an order for one unit with the saved
 * token, and closes the screen when the reply code is 10000.
 */
package com.velderel.buildinglife.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.reflect.TypeToken;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.IntegralProductBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.LruImageCache;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.base.MyAppCompatActivity;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.JsonUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城礼品兑换
 */
public class IntegralProductExchangeActivity extends MyAppCompatActivity {

    @InjectView(R.id.iv_pic)
    NetworkImageView iv_pic;
    @InjectView(R.id.tv_name)
    TextView tv_name;
    @InjectView(R.id.tv_available)
    TextView tv_available;
    @InjectView(R.id.tv_total)
    TextView tv_total;
    @InjectView(R.id.tv_price)
    TextView tv_price;
    @InjectView(R.id.et_name)
    EditText et_name;
    @InjectView(R.id.et_mobile)
    EditText et_mobile;
    @InjectView(R.id.tv_choose_address)
    TextView tv_choose_address;
    @InjectView(R.id.et_address)
    EditText et_address;
    @InjectView(R.id.bt_submit)
    Button bt_submit;

    @InjectView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Product id from the launching intent; it is sent with both the detail request and the order.
     */
    private String pid;
    /**
     * Null until the detail reply arrives; setupData reads it, so setupData is only called after
     * it is assigned.
     */
    private IntegralProductBean bean;
    /**
     * Area codes set only when the picker returns RESULT_OK; submit checks area1 to decide whether
     * an area was chosen.
     */
    private String area1;
    private String area2;
    private String area3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_product_exchange);
        ButterKnife.inject(this);
        pid = getIntent().getStringExtra("pid");

        initView();
        requestData();
    }

    private void requestData() {
        Map<String, String> map = new HashMap<>();
        // The detail request posts only productid, and the reply is read in the same code and
        // resultCode form as the mall list.
        map.put("productid", pid);
        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.INTEGRAL_MALL), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            switch (response.getString("code")) {
                                case "10000":
                                    LogUtil.d("response", "----------------" + response.getString("resultCode"));
                                    List<?> list = JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<IntegralProductBean>>() {
                                    }.getType());
                                    // Only the first element is used; an empty list leaves the
                                    // views blank with no message.
                                    if (!list.isEmpty()) {
                                        bean = (IntegralProductBean) list.get(0);
                                        setupData();
                                    }
                                    break;

                                // Any other code, a JSON error or a network error is only logged,
                                // so the user sees empty detail views.
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("获取礼品兑换详情", "----------------" + error.getMessage());
            }
        }, map);

        BuildingApplication.getRequestQueue().add(jor);
    }

    private void setupData() {
        // A new ImageLoader is built on each call, but it uses the cache from
        // LruImageCache.instance(), so a repeated URL can be served from that cache.
        ImageLoader imageLoader = new ImageLoader(BuildingApplication.getRequestQueue(), LruImageCache.instance());
        // bean.pic is turned into a full URL by MyUrlUtil before it is loaded.
        iv_pic.setImageUrl(MyUrlUtil.getFullURL(bean.pic), imageLoader);
        tv_name.setText(bean.title);
        // The three labels show the remaining count, the stock and the points cost; the cost
        // number goes on a second line.
        tv_available.setText("剩余：" + bean.snum);
        tv_total.setText("库存：" + bean.num);
        tv_price.setText("消耗积分\n" + bean.integral);
    }

    @OnClick(R.id.tv_choose_address)
    public void chooseAddress() {
        // Request code 10000 ties the picker's result to the matching case in onActivityResult.
        startActivityForResult(new Intent(this, ChooseAreaActivity.class), 10000);
        overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10000:
                if (resultCode == RESULT_OK) {
                    // The codes are kept for validation and the names only for display.
                    area1 = data.getStringExtra("area1");
                    area2 = data.getStringExtra("area2");
                    area3 = data.getStringExtra("area3");
                    String area1_name = data.getStringExtra("area1_name");
                    String area2_name = data.getStringExtra("area2_name");
                    String area3_name = data.getStringExtra("area3_name");
                    // The names are joined with no separator; for example, the names A, B and C
                    // are shown as ABC.
                    tv_choose_address.setText(area1_name + area2_name + area3_name);
                }
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.bt_submit)
    public void submit() {
        String username = et_name.getText().toString().trim();
        String mobile = et_mobile.getText().toString().trim();
        // address is the picker's display text; the stored area codes themselves are not sent with
        // the order.
        String address = tv_choose_address.getText().toString().trim();
        String address2 = et_address.getText().toString().trim();

        // Checks run in order and stop at the first failure, with one toast each for missing name,
        // phone, area and street address.
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showShort("请输入姓名");
        } else if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showShort("请输入手机号");
        } else if (TextUtils.isEmpty(area1)) {
            ToastUtil.showShort("请选择地址");
        } else if (TextUtils.isEmpty(address2)) {
            ToastUtil.showShort("请输入详细地址");
        } else {
            // Disabling the button and showing a non-cancelable dialog stops a second order from
            // being sent while this one is pending; each failure path re-enables the button.
            bt_submit.setClickable(false);
            final ProgressDialog progressDialog = ProgressDialog.show(this, "提示", "正在提交...", false, false);
            Map<String, String> map = new HashMap<>();
            // Sends the token saved by SpUtil, or an empty string when none is stored.
            map.put("token", SpUtil.get("token",""));
            map.put("productid", pid);
            // Each order is for exactly one unit.
            map.put("num", "1");
            map.put("username", username);
            map.put("mobile", mobile);
            map.put("address", address);
            map.put("address2", address2);
            NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.INTEGRAL_PRODUCT_EXCHANGE), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LogUtil.d("礼品兑换", "----------------" + response.toString());
                    try {
                        switch (response.getString("code")) {
                            case "10000":
                                ToastUtil.showShort("兑换成功");
                                // On success the screen closes, so the button is left disabled.
                                finish();
                                break;

                            default:
                                // Shows the server's message for any non-10000 code. If message is
                                // absent, getString throws and the catch below re-enables the
                                // button.
                                ToastUtil.showShort(response.getString("message"));
                                bt_submit.setClickable(true);
                                break;
                        }
                    } catch (JSONException e) {
                        LogUtil.e("JSONException", "-----------" + e.getMessage());
                        bt_submit.setClickable(true);
                    } finally {
                        // The dialog is dismissed for every reply outcome, including a JSON error.
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.e("礼品兑换", "----------------" + error.getMessage());
                    // A network failure also re-enables the button and closes the dialog, so the
                    // user can submit again.
                    bt_submit.setClickable(true);
                    progressDialog.dismiss();
                }
            }, map);

            BuildingApplication.getRequestQueue().add(jor);
        }
    }

    private void initView() {
        tvTitle.setText("礼品兑换");
    }

    @OnClick(R.id.iv_back)
    public void back() {
        AnimUtil.jump2PrePage(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.jump2PrePage(this);
    }
}
