/*
 * Collects a posting for workers and sends it to the server. Area, salary, craft and map address
 * come back from four picker activities started for a result, and onActivityResult uses each
 * request code to fill the matching field and label. submit checks the form in a fixed order and
 * shows a toast for the first problem. When every check passes, it posts a parameter map with the
 * button disabled and a blocking progress dialog shown until the reply arrives. Success closes the
 * screen, and any failure re-enables the button.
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

/**
 * 队伍信息页面
 * 
 */
public class PublishOneActivity extends BaseActivity {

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
	 * Area ids from the area picker. An empty area1 blocks submission, and an empty area3 is left
	 * out of the request.
	 */
	private String area1, area2, area3;// 地区
	/**
	 * Stored from the salary picker, but submit reads the price from tvSalary's text instead.
	 */
	private String salary;// 工资
	/**
	 * Craft id from the craft picker; it is the first thing submit checks.
	 */
	private String craftid;// 工种

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_one);
		ButterKnife.inject(this);
		initView();
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initView() {
		tvTitle.setText("队找人");
	}

	@OnClick(R.id.choose_area)
	public void chooseArea() {
		Intent intent = new Intent(this, ChooseAreaActivity.class);
		// Request code 10000 sends the picked area back to the matching case in onActivityResult;
		// the other pickers use 20000, 30000 and 40000.
		startActivityForResult(intent, 10000);
		overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
	}

	@OnClick(R.id.choose_salary)
	public void chooseSalary() {
		Intent intent = new Intent(this, ChooseSalaryActivity.class);
		startActivityForResult(intent, 20000);
		overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
	}

	@OnClick(R.id.choose_craft)
	public void chooseCraft() {
		Intent intent = new Intent(this, ChooseCraftsActivity.class);
		startActivityForResult(intent, 30000);
		overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
	}

	@OnClick(R.id.location)
	public void location() {
		Intent intent = new Intent(this, MapChooseAddressActivity.class);
		startActivityForResult(intent, 40000);
		overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
	}

	@OnClick(R.id.btn_submit)
	public void submit() {

		String num = etPersonNumber.getText().toString().trim();
		String age1 = etAge1.getText().toString().trim();
		String age2 = etAge2.getText().toString().trim();
		// The price is the label text that the salary picker filled, so an empty label means no
		// salary has been chosen yet.
		String price = tvSalary.getText().toString().trim();
		String address = etDetailAddress.getText().toString().trim();
		String username = etUsername.getText().toString().trim();
		String moblie = etMobile.getText().toString().trim();
		String content = etContent.getText().toString().trim();

		if (TextUtils.isEmpty(craftid)) {
			ToastUtil.showShort("请选择工种");
		} else if (TextUtils.isEmpty(num)) {
			ToastUtil.showShort("请输入人数");
		} else if (TextUtils.isEmpty(age1) || TextUtils.isEmpty(age2)) {
			ToastUtil.showShort("请输入年龄");
		} else if (TextUtils.isEmpty(price)) {
			ToastUtil.showShort("请选择工资待遇");
		} else {
			// The salary label "面议" is sent as price "0"; any other label text is sent unchanged.
			if ("面议".equals(price)) {
				price = "0";
			}
			if (TextUtils.isEmpty(area1)) {
				ToastUtil.showShort("请选择地区");
			} else if (TextUtils.isEmpty(address)) {
				ToastUtil.showShort("请输入详细地址");
			} else if ((!rbAll.isChecked())&&(!rbAuthentication.isChecked())) {
				ToastUtil.showShort("请选择权限");
			} else {
				String power = "";
				// power is "2" when rbAll is checked and "1" otherwise, which after the previous
				// check means rbAuthentication is checked.
				if(rbAll.isChecked()){
					power = "2";
				}else{
					power = "1";
				}
				if (TextUtils.isEmpty(username)) {
					ToastUtil.showShort("请输入联系人");
				} else if (TextUtils.isEmpty(moblie)) {
					ToastUtil.showShort("请输入联系电话");
				}else if (!Pattern.compile("(\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$").matcher(moblie).matches()) {
					ToastUtil.showShort("联系电话格式有误");
				} else {

					// Disabled so that repeated taps cannot queue duplicate posts. Every failure
					// path below re-enables it, and success finishes the activity instead.
					btnSubmit.setClickable(false);

					final ProgressDialog progressDialog = ProgressDialog.show(this, "提示", "正在提交发布信息...", false, false);
					Map<String, String> map = new HashMap<String, String>();
					map.put("token", SpUtil.get("token", ""));
					map.put("status", "4");
					map.put("craftid", craftid);
					map.put("num", num);
					map.put("age1", age1);
					map.put("age2", age2);
					map.put("price", price);
					map.put("area1", area1);
					map.put("area2", area2);
					// area3 and content are added only when non-empty; every other key is always
					// put.
					if (!TextUtils.isEmpty(area3)) {
						map.put("area3", area3);
					}
					map.put("address", address);
					map.put("power", power);
					map.put("username", username);
					map.put("moblie", moblie);
					if (!TextUtils.isEmpty(content)) {
						map.put("content", content);
					}

					NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH), new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							LogUtil.d(getClass().getSimpleName(), "----------------" + response.toString());
							try {
								// Only code "10000" counts as success. Any other code shows the
								// server's message and unlocks the button for another try.
								switch (response.getString("code")) {
								case "10000":
									ToastUtil.showShort("发布成功");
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
							// Network and HTTP failures arrive here instead of in the success
							// listener, so this path must dismiss the dialog itself.
							LogUtil.e("发布-队找人", "----------------" + error.getMessage());
							btnSubmit.setClickable(true);
							progressDialog.dismiss();
						}
					}, map);
					BuildingApplication.getRequestQueue().add(jor);
				}
			}
		}

	}

	@OnClick(R.id.iv_back)
	public void back() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10000:
			if (resultCode == RESULT_OK) {
				// The ids are kept for the request and the names are only displayed.
				area1 = data.getStringExtra("area1");
				area2 = data.getStringExtra("area2");
				area3 = data.getStringExtra("area3");

				String area1_name = data.getStringExtra("area1_name");
				String area2_name = data.getStringExtra("area2_name");
				String area3_name = data.getStringExtra("area3_name");
				// With no third-level name the label joins two names, so A and B show as "AB";
				// otherwise all three are joined.
				if (TextUtils.isEmpty(area3_name)) {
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
				craftid = data.getStringExtra("craftid");
				tvCraft.setText(data.getStringExtra("craftname"));
			}
			break;
		case 40000:
			if (resultCode == RESULT_OK) {
				// A non-empty map address overwrites the detail field; an empty one keeps whatever
				// the user typed.
				String address = data.getStringExtra("address");
				if (!TextUtils.isEmpty(address)) {
					etDetailAddress.setText(address);
				}
			}
		default:
			break;
		}
	}
}
