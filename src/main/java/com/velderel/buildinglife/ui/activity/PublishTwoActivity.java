/*
 * Collects a job posting on a form and posts it to the server. The picker screens launched by the
 * click handlers return ids through onActivityResult, which fills the area, craft and project-type
 * values that submit later checks; the map picker only fills the detail address box. submit
 * validates the inputs in a fixed order, builds a parameter map and queues a Volley request.
 * Meanwhile the button is disabled and a non-cancelable progress dialog is shown, until a callback
 * re-enables the button or the activity finishes on success.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布界面
 */
public class PublishTwoActivity extends BaseActivity {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_choose_area)
    TextView tvChooseArea;
    @InjectView(R.id.et_salary)
    EditText etSalary;
    @InjectView(R.id.tv_craft)
    TextView tvCraft;
    @InjectView(R.id.tv_project_type)
    TextView tvProjectType;
    @InjectView(R.id.et_detail_address)
    EditText etDetailAddress;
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

    // 选地区需要的参数
    private String area1; // 一级地区id
    /**
     * area1, area2 and area3 are overwritten together each time the area picker returns OK; only
     * area1 gates submission, area2 is always put into the request and area3 only when non-empty.
     */
    private String area2; // 二级地区id
    private String area3; // 三级地区id

    private String craftid; // 工种id

    private String projectTypeId; // 项目类型id

    private String salary; // 工程总价


    /**
     * Injection has to follow setContentView so the lookups find the inflated widgets, and
     * initView relies on tvTitle being bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_two);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("活找队");
    }

    /**
     * The request codes 10000 to 40000 passed by the four picker launchers are the keys
     * onActivityResult switches on to tell which picker answered.
     */
    @OnClick(R.id.choose_area)
    public void chooseArea() {
        Intent intent = new Intent(PublishTwoActivity.this, ChooseAreaActivity.class);
        startActivityForResult(intent, 10000);
        overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
    }

    @OnClick(R.id.project_type)
    public void chooseProjectType() {
        Intent intent = new Intent(PublishTwoActivity.this, ChooseProjectTypeActivity.class);
        startActivityForResult(intent, 20000);
        overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
    }

    @OnClick(R.id.choose_craft)
    public void chooseCraft() {
        Intent intent = new Intent(PublishTwoActivity.this, ChooseCraftsActivity.class);
        startActivityForResult(intent, 30000);
        overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
    }

    @OnClick(R.id.location)
    public void location() {
        Intent intent = new Intent(this, com.velderel.buildinglife.ui.activity.MapChooseAddressActivity.class);
        startActivityForResult(intent, 40000);
        overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
    }

    /**
     * Checks run in the order area, craft, project type, price, address, permission, contact name,
     * phone; only the first failing one is shown as a toast and nothing is sent.
     */
    @OnClick(R.id.btn_submit)
    public void submit() {
        String price = etSalary.getText().toString().trim();
        final String address = etDetailAddress.getText().toString().trim();
        String username = etUsername.getText().toString().trim();
        String moblie = etMobile.getText().toString().trim();
        String content = etContent.getText().toString().trim();

        if (TextUtils.isEmpty(area1)) {
            ToastUtil.showShort("请选择地区");
        } else if (TextUtils.isEmpty(craftid)) {
            ToastUtil.showShort("请选择工种");
        } else if (TextUtils.isEmpty(projectTypeId)) {
            ToastUtil.showShort("请选择项目类型");
        } else if (TextUtils.isEmpty(price)) {
            ToastUtil.showShort("请输入工程总价");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtil.showShort("请输入详细地址");
        } else if (!rbAll.isChecked() && !rbAuthentication.isChecked()) {
            ToastUtil.showShort("请选择权限");
        } else {
            // rbAll maps to "2"; otherwise the check above guarantees rbAuthentication is checked,
            // which maps to "1".
            final String power;
            if (rbAll.isChecked()){
                power = "2";
            } else {
                power = "1";
            }
            if (TextUtils.isEmpty(username)) {
                ToastUtil.showShort("请输入联系人");
            } else if (TextUtils.isEmpty(moblie)) {
                ToastUtil.showShort("请输入联系电话");
            } else {
                // 判断手机号码或固定电话号码的格式
                Pattern p = Pattern.compile(
                        "(\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$");
                // With matches() the whole string must fit: exactly eleven digits, or seven or
                // eight digits optionally preceded by a three- or four-digit prefix and a dash and
                // optionally followed by a dash and a one-to-four-digit extension. For example
                // 12345678901, 1234567, 123-12345678 and 1234-1234567-12 pass, while 123456789012
                // fails.
                Matcher matcher = p.matcher(moblie);
                if (!matcher.matches()) {
                    ToastUtil.showShort("联系电话格式有误");
                    return;
                }
                // Disabled before sending so repeated taps cannot queue duplicate postings; every
                // failure path below makes it clickable again, while success finishes the
                // activity.
                btnSubmit.setClickable(false);
                // The last argument makes the dialog non-cancelable by the user, so each exit path
                // must dismiss it explicitly.
                final ProgressDialog progressDialog = ProgressDialog.show(PublishTwoActivity.this, "提示", "正在提交发布信息...", false, false);
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", SpUtil.get("token", ""));
                params.put("status", "2");
                params.put("craftid", craftid);
                // 总价以万为单位输入
                try {
                    // Price is typed in units of ten thousand and expanded by appending four zeros
                    // to the parsed integer: "12" becomes "120000", "007" becomes "70000", and
                    // zero stays "0" rather than "00000". Text that is not an integer or exceeds
                    // int range, such as "1.5", lands in the catch.
                    if (Integer.parseInt(price) == 0) {
                        price = "0";
                    } else {
                        price = Integer.parseInt(price) + "0000";
                    }
                } catch (NumberFormatException e) {
                    // The dialog and disabled button are already in place here, so this early
                    // return has to undo both.
                    ToastUtil.showShort("请输入正确的工程总价");
                    btnSubmit.setClickable(true);
                    progressDialog.dismiss();
                    return;
                }
                params.put("price", price);
                params.put("moldid", projectTypeId);
                params.put("area1", area1);
                params.put("area2", area2);
                if (!TextUtils.isEmpty(area3)) {
                    params.put("area3", area3);
                }
                params.put("address", address);
                params.put("power", power);
                params.put("username", username);
                params.put("moblie", moblie);
                if (!TextUtils.isEmpty(content)) {
                    params.put("content", content);
                }
                // The response listener treats code "10000" as success and closes the screen; any
                // other code shows the server's message field and re-enables the button.
                NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH), new Response.Listener<org.json.JSONObject>() {
                    @Override
                    public void onResponse(org.json.JSONObject response) {
                        LogUtil.d(getClass().getSimpleName(), "----------------" + response.toString());
                        try {
                            // A missing code or message key throws JSONException, which is logged
                            // and re-enables the button; the finally block dismisses the dialog on
                            // every path through the response.
                            String code = response.getString("code");
                            switch (code) {
                                case "10000":
                                    ToastUtil.showShort("发布成功");
                                    PublishTwoActivity.this.finish();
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
                        // Network or server errors only log and restore the form, with no toast,
                        // so the user sees the dialog close and the button become active again.
                        LogUtil.e("发布-活找队","----------------" + error.getMessage());
                        btnSubmit.setClickable(true);
                        progressDialog.dismiss();
                    }
                }, params);
                BuildingApplication.getRequestQueue().add(request);
            }
        }
    }

    /**
     * Each branch acts only on RESULT_OK, so backing out of a picker keeps the previous selection
     * and its label.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10000: // 地区点击
                if (resultCode == RESULT_OK) {
                    area1 = data.getStringExtra("area1");
                    area2 = data.getStringExtra("area2");
                    area3 = data.getStringExtra("area3");

                    String area1_name = data.getStringExtra("area1_name");
                    String area2_name = data.getStringExtra("area2_name");
                    String area3_name = data.getStringExtra("area3_name");

                    // The names are joined without a separator, and the third name is left out
                    // when area3_name is empty or absent.
                    if (TextUtils.isEmpty(area3_name)) {
                        tvChooseArea.setText(area1_name + area2_name);
                    } else {
                        tvChooseArea.setText(area1_name + area2_name + area3_name);
                    }
                }
                break;
            case 20000: // 项目类型
                if (resultCode == RESULT_OK) {
                    projectTypeId = data.getStringExtra("projectTypeId");
                    tvProjectType.setText(data.getStringExtra("projectTypeName"));
                }
                break;
            case 30000: // 工种
                if (resultCode == RESULT_OK) {
                    craftid = data.getStringExtra("craftid");
                    tvCraft.setText(data.getStringExtra("craftname"));
                }
                break;
            case 40000: // 地图搜索
                if (resultCode == RESULT_OK) {
                    String address = data.getStringExtra("address");
                    // An empty map result leaves the typed address untouched, and this branch
                    // never changes the area ids.
                    if(!TextUtils.isEmpty(address)){
                        etDetailAddress.setText(address);
                    }
                }
                break;
        }
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }
}
