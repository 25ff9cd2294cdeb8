/*
 * Lets the user type a name and an optional phone number and post them to the ADD_CHARGE endpoint,
 * or open the phone-book picker instead. The intent's "type" extra sets the title, goes unchanged
 * into each request and is passed on to the picker. A successful save here, or a successful add in
 * the picker, sets RESULT_OK for the page that opened this one. The save button stays disabled
 * while a request is in flight.
 */
package com.velderel.buildinglife.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.base.MyAppCompatActivity;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.CommonUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能 手动输入
 */
public class ChargeAddContactActivity extends MyAppCompatActivity {
    /**
     * These view fields are filled by ButterKnife.inject in onCreate and are null before it and
     * after reset.
     */
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_title_right)
    TextView tv_title_right;
    @InjectView(R.id.et_name)
    EditText et_name;
    @InjectView(R.id.et_phone)
    EditText et_phone;
    @InjectView(R.id.add_from_contact)
    LinearLayout add_from_contact;
    /**
     * Taken from the "type" extra; if the extra is absent it is null, which still gives the
     * foreman title and puts null into the request map.
     */
    private String type;
    /**
     * Shown while a save request is pending; each callback branch dismisses it.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_add_contact);
        // Must run after setContentView, because the finder looks the IDs up in the inflated
        // layout.
        ButterKnife.inject(this);
        type = getIntent().getStringExtra("type");
        initView();
    }

    /**
     * Only the exact string "1" gives the worker title; any other value, null included, gives the
     * foreman title.
     */
    private void initView() {
        //设置标题
        if ("1".equals(type)) {
            tvTitle.setText("添加工人");
        } else {
            tvTitle.setText("添加工头");
        }

        //设置右上角按钮
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setTextSize(20);
        tv_title_right.setTextColor(CommonUtil.getColor(android.R.color.white));
        tv_title_right.setText("保存");
    }

    /**
     * 保存按钮
     */
    @OnClick(R.id.tv_title_right)
    public void save() {
        String name = et_name.getText().toString().trim();
        String mobile = et_phone.getText().toString().trim();
        // Name is required; mobile is optional, but if given it must be exactly 11 characters,
        // e.g. "12345" (5) is rejected while an empty field passes and is left out of the request.
        if (TextUtils.isEmpty(name)) {
            //提示用户
            ToastUtil.showShort("请输入姓名");
        } else if (!TextUtils.isEmpty(mobile) && mobile.length() != 11) {
            //提示用户
            ToastUtil.showShort("手机号码长度不正确");
        } else {
            //处理发送网络请求之前按钮事件
            tv_title_right.setClickable(false);
            // Together with the disabled button, the non-cancelable dialog blocks a second tap
            // from sending a duplicate request until a callback runs.
            progressDialog = ProgressDialog.show(this, "提示", "正在保存...", false, false);
            //创建请求参数集合
            Map<String, String> map = new HashMap<>();
            //设备登录唯一就标识
            map.put("token", (String) SpUtil.get("token", ""));
            map.put("name", name);
            // An empty mobile omits the key entirely instead of sending a blank value.
            if (!TextUtils.isEmpty(mobile)) {
                map.put("mobile", mobile);
            }
            map.put("type", type);
            //创建请求对象
            NormalPostRequest normalPostRequest = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.ADD_CHARGE), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LogUtil.d("添加工头/工人", "----------------" + response.toString());
                    try {
                        String code = null;
                        // getString throws JSONException when "code" or "message" is missing; the
                        // catch then re-enables saving so the user can retry.
                        code = response.getString("code");

                        // Only "10000" is treated as success; any other code shows the server's
                        // message and re-enables the button.
                        switch (code) {
                            case "10000":
                                //成功查询到服务器数据
                                ToastUtil.showShort(response.getString("message"));
                                // RESULT_OK tells the caller its list changed. The dialog is
                                // dismissed before the page closes.
                                setResult(RESULT_OK);
                                progressDialog.dismiss();
                                AnimUtil.jump2PrePage(ChargeAddContactActivity.this);
                                break;
                            default:
                                ToastUtil.showShort(response.getString("message"));
                                // The page stays open on failure, so the button must be clickable
                                // again for a retry.
                                tv_title_right.setClickable(true);
                                progressDialog.dismiss();
                                break;
                        }
                    } catch (JSONException e) {
                        LogUtil.e("JSONException", "-----------" + e.getMessage());
                        tv_title_right.setClickable(true);
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or parse errors from Volley end here; the inputs are kept so the
                    // user can tap save again.
                    LogUtil.e("添加工头/工人", "----------------" + error.getMessage());
                    tv_title_right.setClickable(true);
                    progressDialog.dismiss();
                }
            }, map);
            //将请求添加到全局的请求队列中
            BuildingApplication.getRequestQueue().add(normalPostRequest);
        }
    }


    /**
     * 从手机通讯录导入按钮
     */
    @OnClick(R.id.add_from_contact)
    public void addFromContact() {
        // Request code 10000 must match the case checked in onActivityResult.
        Intent intent = new Intent(this, ChargeAddPhoneContactActivity.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, 10000);
        overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10000:
                //从联系人列表添加页面回来
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                }
                break;
        }
    }

    /**
     * 返回按钮
     */
    @OnClick(R.id.iv_back)
    public void back() {
        // Leaves with whatever result was last set, or RESULT_CANCELED if setResult was never
        // called.
        AnimUtil.jump2PrePage(this);
    }

    /**
     * 拦截手机系统返回按钮
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.jump2PrePage(this);
    }
}
