/*
 * Edits an existing "team seeks workers" post identified by the pid intent extra. onCreate loads
 * the post through requestData, and updateUi fills the form from the first returned record while
 * seeding the craftid and area1 to area3 state that submit sends back. The area, salary and craft
 * pickers return through onActivityResult under request codes 10000, 20000 and 30000 and overwrite
 * that same state. submit validates the form in a fixed order, posts the edit and closes with
 * RESULT_OK once the server answers code 10000.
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
 * 编辑队找人发布信息页面
 */
public class EditPublishOneActivity extends BaseActivity {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_choose_area)
    TextView tvChooseArea;
    @InjectView(R.id.tv_salary)
    TextView tvSalary;
    @InjectView(R.id.tv_craft)
    TextView tvCraft;
    @InjectView(R.id.et_person_number)
    EditText etPersonNumber;
    @InjectView(R.id.et_age1)
    EditText etAge1;
    @InjectView(R.id.et_age2)
    EditText etAge2;
    @InjectView(R.id.et_detail_address)
    EditText etDetailAddress;
    @InjectView(R.id.rg)
    RadioGroup rg;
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
     * Parsed response of the load request; only element 0 is ever read.
     */
    private List<PublishDataBean> bean;//所有的发布信息
    /**
     * pid comes from the intent; craftid and area1 to area3 are set by updateUi or the pickers and
     * read by submit; salary is written only by the salary picker, because submit reads the salary
     * from tvSalary's text.
     */
    private String pid,area1, area2, area3,salary,craftid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_one);
        ButterKnife.inject(this);
        initView();
        pid = getIntent().getStringExtra("pid");
        requestData();
    }

    private void initView() {
        tvTitle.setText("编辑-队找人");
        btnSubmit.setText("修     改");
    }

    /**
     * 加载数据
     */

    public void requestData() {
        // Posts pid and the stored token; Volley delivers both callbacks on the main thread, so
        // they may update views directly.
        Map<String, String> map = new HashMap<>();
        map.put("pid", pid);
        map.put("token", SpUtil.get("token", ""));
        LogUtil.d("pid", "--------------------" + pid);
        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH_DATA), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only code "10000" fills the form; any other code toasts the server's
                    // message, and a JSONException is just logged, so in both cases the form stays
                    // empty.
                    switch (response.getString("code")) {
                        case "10000":  //数据获取成功
                            LogUtil.d("response", "----------------" + response.getString("resultCode"));
                            // resultCode carries the list of posts as a JSON array string, which
                            // is parsed into PublishDataBean objects.
                            bean = (List<PublishDataBean>) JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<PublishDataBean>>() {
                            }.getType());
                            updateUi();
                            break;

                        default:
                            ToastUtil.showShort(response.getString("message"));
                            break;
                    }

                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("获取队找人发布信息", "----------------" + error.getMessage());
                ToastUtil.showShort("加载失败，请检查网络后重试");
            }
        }, map);
        BuildingApplication.getRequestQueue().add(jor);
    }


    /**
     * 更新界面
     */
    private void updateUi() {
        // Assumes the list has at least one element.
        PublishDataBean detail = bean.get(0);
        String craftName = "";
        // Joins craft names and ids with commas; for crafts {name "A", cid "3"} and {name "B", cid
        // "7"} this gives craftName "A,B" and craftid "3,7", the id string submit sends.
        for (int i = 0; i < detail.craft.size(); i++) {
            if ("".equals(craftName)) {
                craftName = detail.craft.get(i).name;
                craftid = detail.craft.get(i).cid;
            } else {
                craftName = craftName + "," + detail.craft.get(i).name;
                craftid = craftid + "," + detail.craft.get(i).cid;
            }
        }
        tvCraft.setText(craftName);
        etPersonNumber.setText(detail.num);
        etAge1.setText(detail.age1);
        etAge2.setText(detail.age2);
        // Shows the range as "price-price2", for example "100-200"; submit sends this text
        // unchanged as the price unless it reads "面议".
        tvSalary.setText(detail.price+"-"+detail.price2);

        String areaName = "";
        // Area names are joined with no separator; index 0 sets area1 and index 1 sets area2,
        // while every later index overwrites area3, so the last one wins.
        for (int i = 0; i < detail.area.size(); i++) {
            areaName = areaName + detail.area.get(i).area_name;
            if (i == 0) {
                area1 = detail.area.get(i).area_id;
            } else if (i == 1) {
                area2 = detail.area.get(i).area_id;
            } else {
                area3 = detail.area.get(i).area_id;
            }
        }
        tvChooseArea.setText(areaName);
        etDetailAddress.setText(detail.address);
        // Power "1" checks the authentication button and "2" checks the all button; any other
        // value leaves the group unchecked, and submit then asks the user to pick a permission.
        switch (detail.power) {
            case "1":
                rg.check(R.id.rb_authentication);
                break;
            case "2":
                rg.check(R.id.rb_all);
                break;
        }
        etUsername.setText(detail.username);
        etMobile.setText(detail.moblie);
        // Only the first content entry is shown, and only when the list is present and non-empty.
        if (detail.content != null && !detail.content.isEmpty()) {
            etContent.setText(detail.content.get(0));
        }
    }

    /**
     * 选择地区
     */

    @OnClick(R.id.choose_area)
    public void chooseArea() {
        // The request codes here, 10000, 20000 and 30000, must match the cases in
        // onActivityResult.
        Intent intent = new Intent(this, ChooseAreaActivity.class);
        startActivityForResult(intent, 10000);
        overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
    }

    /**
     * 选择工资
     */

    @OnClick(R.id.choose_salary)
    public void chooseSalary() {
        Intent intent = new Intent(this, ChooseSalaryActivity.class);
        startActivityForResult(intent, 20000);
        overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);

    }

    /**
     * 选择工种
     */

    @OnClick(R.id.choose_craft)
    public void chooseCraft() {
        Intent intent = new Intent(this, ChooseCraftsActivity.class);
        startActivityForResult(intent, 30000);
        overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
    }

    /**
     * 修改
     */

    @OnClick(R.id.btn_submit)
    public void submit() {
        final String num = etPersonNumber.getText().toString().trim();
        final String age1 = etAge1.getText().toString().trim();
        final String age2 = etAge2.getText().toString().trim();
        String price = tvSalary.getText().toString().trim();
        final String address = etDetailAddress.getText().toString().trim();
        final String username = etUsername.getText().toString().trim();
        final String moblie = etMobile.getText().toString().trim();
        final String content = etContent.getText().toString().trim();
        // Checks run in this order and the first failure shows a toast and sends nothing; only
        // area1 is required, so area2 and area3 are not checked here.
        if (TextUtils.isEmpty(craftid)) {
            ToastUtil.showShort("请选择工种");
        } else if (TextUtils.isEmpty(num)) {
            ToastUtil.showShort("请输入人数");
        } else if (TextUtils.isEmpty(age1) || TextUtils.isEmpty(age2)) {
            ToastUtil.showShort("请输入年龄");
        } else if (TextUtils.isEmpty(price)) {
            ToastUtil.showShort("请选择工资待遇");
        } else if (TextUtils.isEmpty(area1)) {
            ToastUtil.showShort("请选择地区");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtil.showShort("请输入详细地址");
        } else if (!rbAll.isChecked() && !rbAuthentication.isChecked()) {
            ToastUtil.showShort("请选择权限");
        } else if (TextUtils.isEmpty(username)) {
            ToastUtil.showShort("请输入联系人");
        } else if (TextUtils.isEmpty(moblie)) {
            ToastUtil.showShort("请输入联系电话");
        } else if (!Pattern.compile("(\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$")
                .matcher(moblie).matches()) {
            ToastUtil.showShort("联系电话格式有误");
        } else {
            // Stops a second tap from sending a duplicate while the request is pending; every
            // failure path turns clicking back on, and success does not need to because the
            // activity finishes.
            btnSubmit.setClickable(false);
            String power = "";
            if (rbAll.isChecked()) {
                // Maps the checked button to the same codes updateUi reads: "2" for all, "1" for
                // authentication.
                power = "2";
            } else {
                power = "1";
            }
            // The negotiable salary label is sent as price "0".
            if ("面议".equals(price)) {
                price = "0";
            }
            // The final argument makes the dialog non-cancelable, so it stays up until a callback
            // dismisses it.
            final ProgressDialog progressDialog = ProgressDialog.show(this, "提示", "正在提交修改...", false, false);
            Map<String, String> map = new HashMap<>();
            map.put("token", SpUtil.get("token", ""));
            map.put("status", "4");
            map.put("pid", pid);
            map.put("craftid", craftid);
            map.put("num", num);
            map.put("age1", age1);
            map.put("age2", age2);
            map.put("price", price);
            map.put("area1", area1);
            map.put("area2", area2);
            // Optional values are left out of the map entirely when empty, not sent as blank
            // strings.
            if (!TextUtils.isEmpty(area3)) {  //第三个区域可以为空
                map.put("area3", area3);
            }
            map.put("address", address);
            map.put("power", power);
            map.put("username", username);
            map.put("moblie", moblie);
            if (!TextUtils.isEmpty(content)) {   //描述可以为空
                map.put("content", content);
            }
            NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LogUtil.d(getClass().getSimpleName(), "----------------" + response.toString());
                    try {
                        switch (response.getString("code")) {
                            case "10000":  //修改成功
                                ToastUtil.showShort("修改成功");
                                // RESULT_OK tells the calling screen that the post was changed.
                                setResult(RESULT_OK);
                                finish();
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
                    LogUtil.e("编辑-队找人", "----------------" + error.getMessage());
                    btnSubmit.setClickable(true);
                    progressDialog.dismiss();
                }
            }, map);
            BuildingApplication.getRequestQueue().add(jor);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the result is not RESULT_OK, the case leaves the existing ids and labels untouched.
        switch (requestCode) {
            case 10000:
                if (resultCode == RESULT_OK) {
                    area1 = data.getStringExtra("area1");
                    area2 = data.getStringExtra("area2");
                    area3 = data.getStringExtra("area3");
                    String area1_name = data.getStringExtra("area1_name");
                    String area2_name = data.getStringExtra("area2_name");
                    String area3_name = data.getStringExtra("area3_name");
                    // With no third area name, only the first two names are shown.
                    if (TextUtils.isEmpty(area3_name)) { //第三个区域可以为空
                        tvChooseArea.setText(area1_name + area2_name);
                    } else {
                        tvChooseArea.setText(area1_name + area2_name + area3_name);
                    }
                }
                break;
            case 20000:
                if (resultCode == RESULT_OK) {
                    salary = data.getStringExtra("salary");
                    tvSalary.setText(salary);
                }
                break;
            case 30000:
                if (resultCode == RESULT_OK) {
                    // Replaces the whole comma-joined id string that updateUi built with the
                    // picker's value.
                    craftid = data.getStringExtra("craftid");
                    tvCraft.setText(data.getStringExtra("craftname"));
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.iv_back)
    public void back() {
        // Finishes without calling setResult, so the caller receives Android's default
        // RESULT_CANCELED.
        finish();
    }
}
