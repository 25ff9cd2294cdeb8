/*
 * Loads an existing publish entry by its pid, fills the edit form with it, lets the user change
 * area, craft and project type through picker activities, and posts the edited form back to the
 * server. onCreate binds the views, then requestData fetches the entry, and on success updateUi
 * copies it into the widgets and into the id fields area1 to area3, craftid and projectTypeId. The
 * three choose methods start pickers with request codes 10000, 20000 and 30000, and
 * onActivityResult overwrites the same id fields from the picker results. submit reads those ids
 * plus the text fields, validates them, sends the update, and on a success reply returns RESULT_OK
 * and finishes.
 */
package com.velderel.buildinglife.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.PublishDataBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.base.BaseActivity;
import com.velderel.buildinglife.util.JsonUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑活找队的发布页面
 */
public class EditPublishTwoActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_choose_area)
    TextView tvChooseArea;//地区（点击进入ChooseAreaActivity）
    @InjectView(R.id.et_salary)
    EditText etSalary;//工程总价（万）
    @InjectView(R.id.tv_craft)
    TextView tvCraft;//工种（点击进入ChooseCraftsActivity）
    @InjectView(R.id.tv_project_type)
    TextView tvProjectType;//项目类型（点击进入ChooseProjectTypeActivity）
    @InjectView(R.id.et_detail_address)
    EditText etDetailAddress;//详细地址
    @InjectView(R.id.rg)
    RadioGroup rg;
    @InjectView(R.id.rb_all)
    RadioButton rbAll;
    @InjectView(R.id.rb_authentication)
    RadioButton rbAuthentication;
    @InjectView(R.id.et_username)
    EditText etUsername;//联系人
    @InjectView(R.id.et_mobile)
    EditText etMobile;//联系电话
    @InjectView(R.id.et_content)
    EditText etContent;//内容
    @InjectView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * pid identifies the entry being edited. It comes from the launching intent's "pid" extra and
     * is sent with both the load request and the update request.
     */
    private String pid;
    /**
     * Area ids come from the loaded entry or from ChooseAreaActivity. submit requires area1,
     * always sends area2, and sends area3 only when it is non-empty.
     */
    private String area1;
    private String area2;
    private String area3;
    /**
     * Holds the project type ids. updateUi joins several of them with commas, e.g. ids 3 and 5
     * become "3,5".
     */
    private String projectTypeId;
    private String craftid;// 保存传递过去的工种id，，多个以逗号隔开
    /**
     * Holds the list parsed by requestData. updateUi reads only its first element.
     */
    private List<PublishDataBean> bean;
    private String salary;

    /**
     * ButterKnife.inject must run before initView, because initView writes to tvTitle and
     * btnSubmit. pid must be read before requestData, because requestData puts it into the request
     * map.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_two);
        ButterKnife.inject(this);
        initView();

        pid = getIntent().getStringExtra("pid");
        requestData();
    }

    /**
     * Retitles the shared publish layout for editing and relabels the submit button.
     */
    private void initView() {
        tvTitle.setText("编辑-活找队");
        btnSubmit.setText("修     改");
    }

    /**
     * 获取活找队发布数据的请求
     */
    public void requestData() {
        // The request carries pid, the stored token and show_long_int set to "1". Only reply code
        // "10000" leads to parsing and updateUi.
        Map<String, String> map = new HashMap<String, String>();
        map.put("pid", pid);
        map.put("token", SpUtil.get("token", ""));
        map.put("show_long_int", "1");
        LogUtil.d("pid", "--------------------" + pid);
        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH_DATA)
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    switch (response.getString("code")) {
                        case "10000"://成功
                            LogUtil.d("response", "----------------" + response.getString("resultCode"));
                            // resultCode holds a JSON array, which is parsed into PublishDataBean
                            // objects using a TypeToken for the generic list type.
                            bean = JsonUtil.parseJsonToList(response.getString
                                    ("resultCode"), new TypeToken<List<PublishDataBean>>() {
                            }.getType());
                            updateUi();
                            break;
                        default://其他
                            // Any other code shows the server's message and leaves the form
                            // unfilled.
                            ToastUtil.showShort(response.getString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    // A missing code, message or resultCode key ends up here and is only logged.
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are logged and shown as a toast; the form stays empty.
                LogUtil.e("获取活找队发布信息", "----------------" + error.getMessage());
                ToastUtil.showShort("加载失败，请检查网络后重试");
            }
        }, map);
        BuildingApplication.getRequestQueue().add(jor);
    }

    /**
     * Copies the first PublishDataBean into the form and also into the id fields that submit
     * sends, so an unchanged form can be resubmitted without opening any picker.
     */
    private void updateUi() {
        PublishDataBean detail = bean.get(0);
        String areaName = "";
        // Area names are concatenated without a separator. The first entry sets area1, the second
        // sets area2, and every later entry overwrites area3, so with four entries area3 holds the
        // fourth id.
        for (int j = 0; j < detail.area.size(); j++) {
            areaName += detail.area.get(j).area_name;
            if (j == 0) {
                area1 = detail.area.get(j).area_id;
            } else if (j == 1) {
                area2 = detail.area.get(j).area_id;
            } else {
                area3 = detail.area.get(j).area_id;
            }
        }
        tvChooseArea.setText(areaName);
        String craftName = "";
        // Names and cids are joined in parallel with commas, e.g. crafts (A, c1) and (B, c2) give
        // the label "A,B" and craftid "c1,c2". The first element starts each join because
        // craftName is still empty at that point.
        for (int k = 0; k < detail.craft.size(); k++) {
            if ("".equals(craftName)) {
                craftName = detail.craft.get(k).name;
                craftid = detail.craft.get(k).cid;
            } else {
                craftName = craftName + "," + detail.craft.get(k).name;
                craftid = craftid + "," + detail.craft.get(k).cid;
            }
        }
        tvCraft.setText(craftName);
        // 输入框只放数字（万），提交时会按整数解析
        etSalary.setText(String.valueOf(Integer.valueOf(detail.price) / 10000));
        String projectTypeName = "";
        for (int m = 0; m < detail.mold.size(); m++) {
            if ("".equals(projectTypeName)) {
                projectTypeName = detail.mold.get(m).name;
                projectTypeId = detail.mold.get(m).cid;
            } else {
                projectTypeName = projectTypeName + "," + detail.mold.get(m).name;
                projectTypeId = projectTypeId + "," + detail.mold.get(m).cid;
            }
        }
        tvProjectType.setText(projectTypeName);
        etDetailAddress.setText(detail.address);
        // Power "1" checks the authenticated-only button and "2" checks the all button. Any other
        // value leaves both unchecked, so submit will then ask the user to choose one.
        switch (detail.power) {
            case "1"://发布权限：1认证经理人可见
                rg.check(R.id.rb_authentication);
                break;
            case "2"://发布权限：2所有经理人可见
                rg.check(R.id.rb_all);
                break;
        }
        etUsername.setText(detail.username);
        etMobile.setText(detail.moblie);
        // Only the first element of the content list is shown. A null or empty list leaves the
        // field as it is.
        if (detail.content != null && !detail.content.isEmpty()) {
            etContent.setText(detail.content.get(0));
        }
    }

    /**
     * 地区选择按钮点击事件
     */
    @OnClick(R.id.choose_area)
    public void chooseArea() {
        // Request code 10000 must match the case in onActivityResult that reads the chosen area.
        // The slide animation is applied right after the activity is started.
        startActivityForResult(new Intent(this, ChooseAreaActivity.class), 10000);
        overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
    }

    /**
     * 工程项目类型选择按钮点击事件
     */
    @OnClick(R.id.project_type)
    public void chooseProjectType() {
        // Request code 20000 pairs with the project type case in onActivityResult.
        startActivityForResult(new Intent(this, ChooseProjectTypeActivity.class), 20000);
        overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
    }

    /**
     * 工种选择按钮的点击事件
     */
    @OnClick(R.id.choose_craft)
    public void chooseCraft() {
        // Request code 30000 pairs with the craft case in onActivityResult.
        startActivityForResult(new Intent(this, ChooseCraftsActivity.class), 30000);
        overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
    }

    /**
     * 确认提交按钮的点击事件
     */
    @OnClick(R.id.btn_submit)
    public void submit() {
        String price = etSalary.getText().toString().trim();
        String address = etDetailAddress.getText().toString().trim();
        String username = etUsername.getText().toString().trim();
        String moblie = etMobile.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        final String power;
        // Validation runs in a fixed order and stops at the first failing item with a toast: area,
        // craft, project type, price, address, permission, contact name, phone, then phone format.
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
            // The all button maps to power "2" and the authenticated button to "1", the same codes
            // that updateUi reads.
            if (rbAll.isChecked()) {
                power = "2";
            } else {
                power = "1";
            }
            if (TextUtils.isEmpty(username)) {
                ToastUtil.showShort("请输入联系人");
            } else if (TextUtils.isEmpty(moblie)) {
                ToastUtil.showShort("请输入联系电话");
            } else if (!Pattern.compile("(\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$")
                    .matcher(moblie).matches()) {
                ToastUtil.showShort("联系电话格式有误");
            } else {
                // The button is disabled and a non-cancelable dialog is shown before the request,
                // so a second tap cannot send a duplicate update. Every exit path below dismisses
                // the dialog and either re-enables the button or finishes the activity.
                btnSubmit.setClickable(false);
                final ProgressDialog progressDialog = ProgressDialog.show(EditPublishTwoActivity.this, "提示", "正在提交修改...", false, false);
                Map<String, String> map = new HashMap<>();
                map.put("token", SpUtil.get("token", ""));
                map.put("status", "2");
                map.put("pid", pid);
                map.put("craftid", craftid);
                try {
                    // The entered value, in units of ten thousand, is turned back into the full
                    // amount by appending four zeros to the parsed integer, e.g. "150" becomes
                    // "1500000" and "007" becomes "70000". Zero is sent as "0" rather than
                    // "00000".
                    if (Integer.parseInt(price) == 0) {
                        price = "0";
                    } else {
                        price = Integer.parseInt(price) + "0000";
                    }
                } catch (NumberFormatException e) {
                    // Non-numeric input, or a number beyond int range, makes parseInt fail. The
                    // button and dialog are restored before returning, so nothing is sent.
                    ToastUtil.showShort("请输入正确的工程总价");
                    btnSubmit.setClickable(true);
                    progressDialog.dismiss();
                    return;
                }
                map.put("price", price);
                map.put("moldid", projectTypeId);
                map.put("area1", area1);
                map.put("area2", area2);
                if (!TextUtils.isEmpty(area3)) {
                    map.put("area3", area3);
                }
                map.put("address", address);
                map.put("power", power);
                map.put("username", username);
                map.put("moblie", moblie);
                // content is optional and is only sent when non-empty, like area3.
                if (!TextUtils.isEmpty(content)) {
                    map.put("content", content);
                }
                NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH)
                        , new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d(getClass().getSimpleName(), "----------------" + response.toString());
                        try {
                            switch (response.getString("code")) {
                                case "10000"://提交成功
                                    ToastUtil.showShort("修改成功");
                                    // On success, RESULT_OK is passed back to the caller and the
                                    // editor closes.
                                    setResult(RESULT_OK);
                                    finish();
                                    break;
                                default://其他
                                    ToastUtil.showShort(response.getString("message"));
                                    btnSubmit.setClickable(true);
                                    break;
                            }
                        } catch (JSONException e) {
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                            btnSubmit.setClickable(true);
                        } finally {
                            // The finally block dismisses the dialog whether the code matched,
                            // differed or could not be read.
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e("编辑-活找队", "----------------" + error.getMessage());
                        // On a network error the button is re-enabled so the user can retry; the
                        // form keeps its edits.
                        btnSubmit.setClickable(true);
                        progressDialog.dismiss();
                    }
                }, map);
                BuildingApplication.getRequestQueue().add(jor);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case acts only on RESULT_OK, so cancelling a picker keeps the ids and labels that
        // were loaded earlier.
        switch (requestCode) {
            case 10000:
                if (resultCode == RESULT_OK) {
                    area1 = data.getStringExtra("area1");
                    area2 = data.getStringExtra("area2");
                    area3 = data.getStringExtra("area3");
                    String area1_name = data.getStringExtra("area1_name");
                    String area2_name = data.getStringExtra("area2_name");
                    String area3_name = data.getStringExtra("area3_name");
                    // The label joins two or three area names without a separator, and leaves out
                    // the third when its name is empty.
                    if (TextUtils.isEmpty(area3_name)) {
                        tvChooseArea.setText(area1_name + area2_name);
                    } else {
                        tvChooseArea.setText(area1_name + area2_name + area3_name);
                    }
                }
                break;
            case 20000:
                if (resultCode == RESULT_OK) {
                    // The picker's id replaces any comma-joined ids that updateUi loaded.
                    projectTypeId = data.getStringExtra("projectTypeId");
                    tvProjectType.setText(data.getStringExtra("projectTypeName"));
                }
                break;
            case 30000:
                if (resultCode == RESULT_OK) {
                    craftid = data.getStringExtra("craftid");
                    tvCraft.setText(data.getStringExtra("craftname"));
                }
                break;
        }
    }

    @OnClick(R.id.iv_back)
    public void back() {
        // Finishes without setting a result, so the caller receives the default cancelled result.
        finish();
    }

}
