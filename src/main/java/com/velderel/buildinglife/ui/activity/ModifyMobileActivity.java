/*
 * Changes the phone number bound to the account in two steps. obtainCheckCode checks the new
 * number and posts it to the code endpoint; on success code "10000" it starts a once-per-second
 * countdown on mHandler, which keeps the code link disabled. alter validates all four inputs and
 * posts them to the modify endpoint behind a blocking progress dialog. On success it stores the
 * new number in SpUtil and returns to the previous page. Any other response, bad JSON or network
 * error re-enables the pressed control so the user can retry.
 */
package com.velderel.buildinglife.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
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
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换绑定手机号页面
 */
public class ModifyMobileActivity extends MyAppCompatActivity{

	@InjectView(R.id.tv_title)TextView tvTitle;
	@InjectView(R.id.et_old_phoneNumber)EditText et_old_phoneNumber;//输入旧手机号码
	@InjectView(R.id.et_alter_password)EditText etAlterPassword;//输入登录密码
	@InjectView(R.id.et_new_phoneNumber)EditText et_new_phoneNumber;//输入新手机号码
	@InjectView(R.id.et_alter_checkCode)EditText etAlterCheckCode;//输入验证码
	@InjectView(R.id.btn_alter)Button btnAlter;//更换绑定手机号按钮
	@InjectView(R.id.tv_alter_obtain_checkCode)TextView tvAlterObtainCheckCode;//获取验证码

	/**
	 * Seconds left in the resend countdown; handleMessage counts it down and sets it back to 60
	 * when it reaches zero.
	 */
	private int count = 60;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_mobile);
		ButterKnife.inject(this);
		initViews();
	}

	//初始化View的方法
	private void initViews() {
		tvTitle.setText("更换绑定手机号");
	}

	@OnClick(R.id.iv_back)
	public void back(){
		AnimUtil.jump2PrePage(this);
	}

	@Override
	public void onBackPressed() {
		AnimUtil.jump2PrePage(this);
	}
	//获取验证码
	@OnClick(R.id.tv_alter_obtain_checkCode)
	public void obtainCheckCode(){
		final String mobile = et_new_phoneNumber.getText().toString().trim();//手机号码
		// Only emptiness and an exact length of 11 are checked here; the characters themselves are
		// not.
		if(TextUtils.isEmpty(mobile)){
			ToastUtil.showShort("请输入新手机号");
		}else if(mobile.length() != 11){
			ToastUtil.showShort("新手机号码长度不正确");
		}else{
			// Disabled before the request so repeated taps cannot send it twice. Every failure
			// path below turns it back on, while success leaves it off until the countdown ends.
			tvAlterObtainCheckCode.setClickable(false);
			String url=MyUrlUtil.getFullURL(ServerConfig.GET_CODE)+"?mobile="+mobile;
			LogUtil.d(getClass().getSimpleName(),"----------------"+url);
			Map<String,String> map=new HashMap<>();
			map.put("mobile",mobile);

			NormalPostRequest npr=new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.GET_CODE),
				new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					LogUtil.d(getClass().getSimpleName(),"----------------"+response.toString());
					try {
						switch (response.getString("code")) {
							case "10000":
								ToastUtil.showShort("验证码已发送");
								// Starts the countdown; the link stays unclickable until
								// handleMessage reaches zero.
								mHandler.sendEmptyMessage(1);
								break;
							default:
								ToastUtil.showShort(response.getString("message"));
								tvAlterObtainCheckCode.setClickable(true);
								break;
						}
					} catch (JSONException e) {
						LogUtil.e("JSONException", "-----------"+e.getMessage());
						tvAlterObtainCheckCode.setClickable(true);
					}
				}
			}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.e("VolleyError", "-----------"+error.getMessage());
						tvAlterObtainCheckCode.setClickable(true);
					}
				}, map);

			BuildingApplication.getRequestQueue().add(npr);
		}
	}
	
	@OnClick(R.id.btn_alter)
	public void alter(){
		final String mobile = et_old_phoneNumber.getText().toString().trim();//旧手机号码
		String pass = etAlterPassword.getText().toString().trim();//登录密码
		final String newMobile = et_new_phoneNumber.getText().toString().trim();//新手机号码
		String code = etAlterCheckCode.getText().toString().trim();//输入验证码

		// The checks run in field order and stop at the first failure, showing one toast. For
		// example, an empty password after a valid old number reports only the password.
		if(TextUtils.isEmpty(mobile)){
			ToastUtil.showShort("请输入旧手机号");
		}else if(mobile.length() != 11){
			ToastUtil.showShort("旧手机号码长度不正确");
		}else if(TextUtils.isEmpty(pass)){
			ToastUtil.showShort("请输入登录密码");
		}else if(TextUtils.isEmpty(newMobile)){
			ToastUtil.showShort("请输入新手机号");
		}else if(newMobile.length() != 11){
			ToastUtil.showShort("新手机号码长度不正确");
		}else if(TextUtils.isEmpty(code)){
			ToastUtil.showShort("请输入验证码");
		}else{
			btnAlter.setClickable(false);
			// Not cancelable, so the page stays blocked until one of the listeners dismisses it.
			final ProgressDialog progressDialog = ProgressDialog.show(this, "提示", "正在提交...", false, false);
			Map<String,String> map=new HashMap<>();
			map.put("mobile",mobile);
			map.put("pass",pass);
			// The server gets the new number as mobile2 and the old one as mobile.
			map.put("mobile2",newMobile);
			map.put("code",code);
			NormalPostRequest jor=new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.MODIFY_MOBILE),
				new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					LogUtil.d("修改手机号","----------------"+response.toString());
					try {
						switch (response.getString("code")) {
							case "10000":
								ToastUtil.showShort("修改成功");
								// Saved locally only after the server reports success, so a failed
								// change keeps the stored number.
								SpUtil.put("mobile",newMobile);
								AnimUtil.jump2PrePage(ModifyMobileActivity.this);
								break;
							default:
								ToastUtil.showShort(response.getString("message"));
								btnAlter.setClickable(true);
								break;
						}

					} catch (JSONException e) {
						LogUtil.e("JSONException", "-----------"+e.getMessage());
						btnAlter.setClickable(true);
					}finally{
						// Runs on both the success and JSON-error paths; the error listener
						// dismisses the dialog separately.
						progressDialog.dismiss();
					}
				}
			}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.e("修改手机号", "----------------"+error.getMessage());
						btnAlter.setClickable(true);
						progressDialog.dismiss();
					}
				}, map);

			BuildingApplication.getRequestQueue().add(jor);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if(count>0){
					// The pre-decrement shows one less than count: starting at 60, the first tick
					// shows 59 and the last shows 0. One more tick a second later restores the
					// label and the click.
					tvAlterObtainCheckCode.setText("已发送("+(--count)+")");
					mHandler.sendEmptyMessageDelayed(1,1000);
				}else{
					tvAlterObtainCheckCode.setText("获取");
					tvAlterObtainCheckCode.setClickable(true);
					count = 60;
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Drops pending countdown messages so none fire after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
