/*
 * Screen for publishing a post. The user picks an area and a craft in separate activities, then
 * fills in head count, permission, contact and content, and submits. chooseArea and chooseCraft
 * start their pickers with request codes 10000 and 20000, and onActivityResult stores the returned
 * ids in craftid and area1 to area3 while showing the names. submit validates the fields in a
 * fixed order, builds a form map and queues a NormalPostRequest on the shared Volley queue. The
 * response closes the screen on code 10000 and otherwise re-enables the button.
 */
package com.velderel.buildinglife.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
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
import com.velderel.buildinglife.ui.activity.base.BaseActivity;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishThreeActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_choose_area)
    TextView tvChooseArea;
    @InjectView(R.id.tv_craft)
    TextView tvCraft;
    @InjectView(R.id.et_person_number)
    EditText etPersonNumber;
    @InjectView(R.id.rb_all)
    RadioButton rbAll;
    @InjectView(R.id.rb_authentication)
    RadioButton rbAuthentication;
    @InjectView(R.id.et_username)
    EditText etUsername;
    @InjectView(R.id.et_mobile)
    EditText etMobile;
    @InjectView(R.id.et_content)
    EditText etContent;
    @InjectView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * These are ids returned by the pickers; they stay null until a picker returns RESULT_OK, and
     * submit treats an empty craftid or area1 as not chosen.
     */
    private String craftid;
    private String area1;
    private String area2;
    private String area3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_three);
        // Injection has to follow setContentView so the views exist, and initView relies on
        // tvTitle being bound.
        ButterKnife.inject(this);

        initView();
    }

    private void initView() {
        tvTitle.setText("队找活");
    }

    @OnClick(R.id.choose_area)
    public void chooseArea() {
        Intent intent = new Intent(this, ChooseAreaActivity.class);
        // The request code 10000 is what onActivityResult switches on to read the area extras.
        startActivityForResult(intent, 10000);
        overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
    }

    @OnClick(R.id.choose_craft)
    public void chooseCraft() {
        Intent intent = new Intent(this, ChooseCraftsActivity.class);
        // Request code 20000 routes the result to the craft branch of onActivityResult.
        startActivityForResult(intent, 20000);
        overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        String num = etPersonNumber.getText().toString().trim();
        String username = etUsername.getText().toString().trim();
        String moblie = etMobile.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        // Checks stop at the first failure and show a single toast, in the order craft, head
        // count, area, then permission. Contact name and phone are checked only after those pass.
        if (TextUtils.isEmpty(craftid)) {
            ToastUtil.showShort("请选择工种");
        } else if (TextUtils.isEmpty(num)) {
            ToastUtil.showShort("请输入人数");
        } else if (TextUtils.isEmpty(area1)) {
            ToastUtil.showShort("请选择地区");
        } else if (rbAll.isChecked() == false && rbAuthentication.isChecked() == false) {
            ToastUtil.showShort("请选择权限");
        } else {
            String power;
            // rbAll maps to power 2 and the authentication choice to 1; the previous check
            // guarantees that one of them is checked.
            if (rbAll.isChecked()) {
                power = "2";
            } else {
                power = "1";
            }
            if (TextUtils.isEmpty(username)) {
                ToastUtil.showShort("请输入联系人");
            } else if (TextUtils.isEmpty(moblie)) {
                ToastUtil.showShort("请输入联系电话");
            } else if (!Pattern.compile("(\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$").matcher(moblie).matches()) {
                ToastUtil.showShort("联系电话格式有误");
            } else {

                // Disabling clicks keeps a second tap from queuing a duplicate post while this one
                // is in flight; every outcome except success turns it back on.
                btnSubmit.setClickable(false);
                final ProgressDialog progressDialog = ProgressDialog.show(this, "提示", "正在提交发布信息...", false, false);

                Map<String, String> map = new HashMap<>();
                // The token comes from stored preferences and defaults to an empty string when
                // none was saved.
                map.put("token", SpUtil.get("token", ""));
                map.put("status", "3");
                map.put("craftid", craftid);
                map.put("num", num);
                map.put("area1", area1);
                map.put("area2", area2);
                // area2 is sent as is, while area3 and content are added only when non-empty, so
                // the server sees those keys only when they are set.
                if (!TextUtils.isEmpty(area3)) {
                    map.put("area3", area3);
                }
                map.put("power", power);
                map.put("username", username);
                map.put("moblie", moblie);
                if (!TextUtils.isEmpty(content)) {
                    map.put("content", content);
                }
                NormalPostRequest normalPostRequest = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH),
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                LogUtil.d(getClass().getSimpleName(), "----------------" + response.toString());
                                try {
                                    // Only code 10000 counts as success and closes the screen; any
                                    // other code shows the server's message text.
                                    switch (response.getString("code")) {
                                        case "10000":
                                            ToastUtil.showShort("发布成功");
                                            PublishThreeActivity.this.finish();
                                            break;
                                        default:
                                            ToastUtil.showShort(response.getString("message"));
                                            btnSubmit.setClickable(true);
                                            break;
                                    }
                                } catch (JSONException e) {
                                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                                    btnSubmit.setClickable(true);
                                } finally {
                                    progressDialog.dismiss();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e("发布-队找活", "----------------" + error.getMessage());
                        btnSubmit.setClickable(true);
                        progressDialog.dismiss();
                    }
                }, map);

                BuildingApplication.getRequestQueue().add(normalPostRequest);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode tells the two pickers apart. Results other than RESULT_OK, such as a cancel,
        // leave the earlier choice untouched.
        switch (requestCode) {
            case 10000:
                if (resultCode == RESULT_OK) {
                    area1 = data.getStringExtra("area1");
                    area2 = data.getStringExtra("area2");
                    area3 = data.getStringExtra("area3");
                    String area1_name = data.getStringExtra("area1_name");
                    String area2_name = data.getStringExtra("area2_name");
                    String area3_name = data.getStringExtra("area3_name");
                    // The third area level is optional, so the label joins two or three names with
                    // no separator.
                    if (TextUtils.isEmpty(area3_name)) {
                        tvChooseArea.setText(area1_name + area2_name);
                    } else {
                        tvChooseArea.setText(area1_name + area2_name + area3_name);
                    }
                }
                break;
            case 20000:
                if (resultCode == RESULT_OK) {
                    craftid = data.getStringExtra("craftid");
                    tvCraft.setText(data.getStringExtra("craftname"));
                }
                break;
        }
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }
}
