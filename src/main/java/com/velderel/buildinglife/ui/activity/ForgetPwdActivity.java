/*
 * Screen for resetting a forgotten password with an SMS code. obtainCheckCode checks the phone
 * number and posts it to the code endpoint; on a 10000 reply it starts the mHandler countdown,
 * which keeps the code text unclickable for sixty seconds. alter checks the inputs and posts them
 * to the reset endpoint; on 10000 it stores the new password and adds a ForgetPwdDialogFragment
 * whose submit callback leaves the screen. Each method disables its control before sending, and a
 * reply with another code, a JSON error or a network error turns it back on.
 */
package com.velderel.buildinglife.ui.activity;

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
import com.velderel.buildinglife.ui.activity.base.MyFragmentActivity;
import com.velderel.buildinglife.ui.dialog.ForgetPwdDialogFragment;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity
        extends MyFragmentActivity
        implements ForgetPwdDialogFragment.ForgetPwdListener {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.et_alter_phoneNumber)
    EditText etAlterPhoneNumber;
    @InjectView(R.id.et_alter_checkCode)
    EditText etAlterCheckCode;
    @InjectView(R.id.et_alter_password)
    EditText etAlterPassword;
    @InjectView(R.id.et_alter_confirm_password)
    EditText etAlterConfirmPassword;
    @InjectView(R.id.btn_alter)
    Button btnAlter;
    @InjectView(R.id.tv_alter_obtain_checkCode)
    TextView tvAlterObtainCheckCode;

    /**
     * A new instance is made on each successful reset, with this activity as its listener, so the
     * dialog's confirmation reaches submit().
     */
    private ForgetPwdDialogFragment forgetPwdDialogFragment;
    /**
     * Seconds left in the code countdown; mHandler counts it down from 60 and sets it back to 60
     * once it reaches zero.
     */
    private int count = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews() {
        tvTitle.setText("找回密码");
    }

    @OnClick(R.id.iv_back)
    public void back() {
        AnimUtil.jump2PrePage(this);
    }

    @OnClick(R.id.tv_alter_obtain_checkCode)
    public void obtainCheckCode() {
        // Only the trimmed length is tested, so spaces around an 11-character entry are dropped
        // and any 11 characters pass.
        String mobile = etAlterPhoneNumber.getText().toString().trim();

        if (TextUtils.isEmpty(mobile)){
            ToastUtil.showShort("手机号码不能为空");
        }else if (mobile.length()!=11){
            ToastUtil.showShort("手机号码长度不正确");
        }else {
            // Disabled before sending so repeated taps add no extra requests; on success it stays
            // off until the countdown ends.
            tvAlterObtainCheckCode.setClickable(false);

            String url = MyUrlUtil.getFullURL(ServerConfig.GET_CODE) + "?mobile=" + mobile;
            LogUtil.d(getClass().getSimpleName(),"----------------"+url);

            Map<String ,String > map = new HashMap<>();
            map.put("mobile",mobile);

            NormalPostRequest normalPostRequest = new NormalPostRequest(
                    MyUrlUtil.getFullURL(ServerConfig.GET_CODE),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            LogUtil.d(getClass().getSimpleName(),"----------------"+response.toString());

                            try {
                                // Only the string code "10000" counts as success; any other code
                                // shows the server's message field, and a missing code or message
                                // ends in the JSONException branch.
                                switch (response.getString("code")){
                                    case "10000":
                                        ToastUtil.showShort("验证码已发送");
                                        // Message 1 starts the countdown, and the first tick runs
                                        // at once, so the text shows 59 immediately.
                                        mHandler.sendEmptyMessage(1);
                                        break;
                                    default:
                                        ToastUtil.showShort(response.getString("message"));
                                        tvAlterObtainCheckCode.setClickable(true);
                                        break;
                                }
                            }  catch (JSONException e) {
                                LogUtil.e("JSONException","-----------"+e.getMessage());
                                tvAlterObtainCheckCode.setClickable(true);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.e("VolleyError","-----------"+error.getMessage());
                    tvAlterObtainCheckCode.setClickable(true);
                }
            },map);
            BuildingApplication.getRequestQueue().add(normalPostRequest);
        }
    }

    @OnClick(R.id.btn_alter)
    public void alter() {
        // Checks run in this order and stop at the first failure: empty phone, phone not 11
        // characters, empty new password, empty confirmation, empty code.
        final String mobile = etAlterPhoneNumber.getText().toString().trim();
        final String pass1 = etAlterPassword.getText().toString().trim();
        final String pass2 = etAlterConfirmPassword.getText().toString().trim();
        String code = etAlterCheckCode.getText().toString().trim();

        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showShort("请输入手机号");
        } else if (mobile.length() != 11) {
            ToastUtil.showShort("手机号码长度不正确");
        } else if (TextUtils.isEmpty(pass1)) {
            ToastUtil.showShort("请输入新密码");
        } else if (TextUtils.isEmpty(pass2)) {
            ToastUtil.showShort("请再次输入新密码");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showShort("请输入验证码");
        } else {
            // The final false makes the progress dialog non-cancelable, so only the response
            // handlers close it: finally on a reply, directly in the error listener.
            btnAlter.setClickable(false);
            final ProgressDialog progressDialog = ProgressDialog.show(this,"提示","正在修改密码...",false,false);

            Map<String, String> map = new HashMap<>();
            map.put("mobile", mobile);
            map.put("pass1", pass1);
            map.put("pass2", pass2);
            map.put("code", code);

            NormalPostRequest normalPostRequest = new NormalPostRequest(
                    MyUrlUtil.getFullURL(ServerConfig.FORGET_PWD),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            LogUtil.d(getClass().getSimpleName(),"----------------" + response.toString());

                            try {
                                switch (response.getString("code")){
                                    case "10000":
                                        // Stores pass1 under the "password" key; btnAlter is not
                                        // re-enabled on this path.
                                        SpUtil.put("password", pass1);
                                        forgetPwdDialogFragment = new ForgetPwdDialogFragment();
                                        forgetPwdDialogFragment.setCancelAndSubmitListener(ForgetPwdActivity.this);
                                        // A reply that comes while the screen is in the background still adds the
                                        // dialog (it shows on return); a destroyed screen gets none.
                                        if (!isDestroyed()) {
                                            getSupportFragmentManager().beginTransaction().add(forgetPwdDialogFragment,getClass().getSimpleName()).commitAllowingStateLoss();
                                        }
                                        break;
                                    default:
                                        ToastUtil.showShort(response.getString("message"));
                                        btnAlter.setClickable(true);
                                        break;
                                }
                            }  catch (JSONException e) {
                                LogUtil.e("JSONException","-----------"+e.getMessage());
                                btnAlter.setClickable(true);
                            }finally {
                                // Runs after success, other codes and JSON failures alike, so the
                                // progress dialog is closed once any reply arrives.
                                progressDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.e("登录","----------------" + error.getMessage());
                    btnAlter.setClickable(true);
                    progressDialog.dismiss();
                }
            },map);
            BuildingApplication.getRequestQueue().add(normalPostRequest);
        }
    }

    /**
     * Called by the dialog when the user confirms; it returns to the previous page through
     * AnimUtil.
     */
    @Override
    public void submit() {
        AnimUtil.jump2PrePage(this);
    }

    //倒计时
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Trace: count 60 gives a first tick showing 59, each later tick one second apart; the
            // 60th tick shows 0, and the 61st, sixty seconds after the first, restores "获取",
            // re-enables the text and sets count back to 60.
            if (msg.what == 1) {
                if (count > 0) {
                    tvAlterObtainCheckCode.setText("已发送(" + (--count) + ")");
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    tvAlterObtainCheckCode.setText("获取");
                    tvAlterObtainCheckCode.setClickable(true);
                    count = 60;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes any pending countdown message so the tick loop stops and no tick touches the
        // views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
