/*
 * Drives the phone-number registration screen. `obtainCheckCode` posts the number to the code
 * endpoint; on success it starts a `Handler` countdown that keeps the code button disabled.
 * `register` checks the form, posts it, and on success ends the countdown and shows a
 * `RegisterDialogFragment`. That dialog's `cancel`/`submit` callbacks copy the phone number and
 * password into the login fragment, clear this form and switch the activity's pager to page 0.
 * `count`, `isCheckedProtocol` and `mHandler` are state shared between the click handlers, the
 * network callbacks and `onDestroyView`.
 */
package com.velderel.buildinglife.ui.fragment.login;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.velderel.buildinglife.ui.activity.LoginAndRegisterActivity;
import com.velderel.buildinglife.ui.activity.ProtocolActivity;
import com.velderel.buildinglife.ui.dialog.RegisterDialogFragment;
import com.velderel.buildinglife.ui.fragment.FragmentFactory;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册 fragment
 */
public class FragmentRegister extends Fragment implements RegisterDialogFragment.CancelAndSubmitListener {

    /**
     * These fields are filled by `ButterKnife.inject` in `onCreateView` and nulled by
     * `ButterKnife.reset` in `onDestroyView`, so they are only non-null while the view exists.
     */
    @InjectView(R.id.et_register_phoneNumber)
    EditText etRegisterPhoneNumber;
    @InjectView(R.id.et_register_checkCode)
    EditText etRegisterCheckCode;
    @InjectView(R.id.tv_register_obtain_checkCode)
    TextView tvRegisterObtainCheckCode;
    @InjectView(R.id.et_register_password)
    EditText etRegisterPassword;
    @InjectView(R.id.et_register_confirm_password)
    EditText etRegisterConfirmPassword;
    @InjectView(R.id.et_invitation_code)
    EditText etInvitationCode;
    @InjectView(R.id.btn_register)
    Button btnRegister;
    @InjectView(R.id.iv_check)
    ImageView ivCheck;

    /**
     * Keeps the inflated layout across view recreation: it is inflated once and only re-injected
     * on later `onCreateView` calls.
     */
    private View rootView = null;
    /**
     * Seconds left in the verification-code countdown; 60 is its starting value, restored when the
     * countdown ends, registration succeeds or the view is destroyed mid-countdown.
     */
    private int count = 60;
    /**
     * Matched in `onActivityResult` to recognise the return from the protocol screen.
     */
    private static final int REQUEST_PROTOCOL = 100;
    /**
     * Set by tapping the check image or by an OK result from the protocol screen. `register`
     * refuses to proceed while it is false, and every form reset clears it.
     */
    private boolean isCheckedProtocol;
    /**
     * Created only after a successful registration response; `cancel` and `submit` dismiss it, so
     * they rely on it having been set.
     */
    private RegisterDialogFragment registerDialogFragment;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_register, null);
        }
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    /**
     * 点击协议跳转到协议界面
     */
    @OnClick(R.id.protocol)
    public void readProtocol() {

        startActivityForResult(new Intent(getActivity(), ProtocolActivity.class), REQUEST_PROTOCOL);

    }

    /**
     * 点击图片勾选协议
     */
    @OnClick(R.id.iv_check)
    public void checkProtocol() {
        // Flips the flag and swaps the image together, so the icon always matches
        // `isCheckedProtocol`.
        if (isCheckedProtocol) {
            ivCheck.setImageResource(R.drawable.check_protocol);
            isCheckedProtocol = false;
        } else {
            ivCheck.setImageResource(R.drawable.icon_checked);
            isCheckedProtocol = true;
        }
    }

    @OnClick(R.id.tv_register_obtain_checkCode)
    public void obtainCheckCode() {
        // The only checks are that the trimmed text is non-empty and exactly 11 characters long;
        // for example, a 10-digit entry stops at the length toast and no request is sent.
        final String mobile = etRegisterPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showShort("手机号码不能为空");
        } else {
            if (mobile.length() != 11) {
                ToastUtil.showShort("手机号码长度不正确");
            } else {
                // Disabled before sending so repeated taps cannot queue more requests. Every
                // failure path below re-enables it, while the success path leaves it disabled for
                // the countdown.
                tvRegisterObtainCheckCode.setClickable(false);//获取按钮不可点

                String url = MyUrlUtil.getFullURL(ServerConfig.GET_CODE)+"?mobile="+mobile;
                LogUtil.d(getClass().getSimpleName(), "----------------" + url);
                Map<String,String> map =new HashMap<>();
                map.put("mobile",mobile);
                map.put("is_register","1");
                NormalPostRequest npr = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.GET_CODE), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d(getClass().getSimpleName(), "----------------" + response.toString());
                        try {
                            // Only code "10000" counts as success. Any other code shows the server
                            // message, except the exact already-registered message, which opens a
                            // dialog instead.
                            switch (response.getString("code")) {
                                case "10000":
                                    ToastUtil.showShort("验证码已发送");
                                    // Message 1 starts the countdown in `mHandler`, which
                                    // re-enables the button when it runs out.
                                    mHandler.sendEmptyMessage(1);
                                    break;
                                default:
                                    if ("该手机号已注册".equals(response.getString("message"))){
                                        hideSoftKeyboard();
                                        hasRegisteredDlg();
                                    }else {
                                        ToastUtil.showShort(response.getString("message"));
                                    }
                                    tvRegisterObtainCheckCode.setClickable(true);//获取按钮可点
                                    break;
                            }

                        } catch (JSONException e) {
                            // Reached when the response lacks a string `code` or `message`; the
                            // button is re-enabled so the user can retry.
                            LogUtil.e("JSONException", "-----------" + e.getMessage());

                            tvRegisterObtainCheckCode.setClickable(true);//获取按钮可点
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e("VolleyError", "-----------" + error.getMessage());
                        tvRegisterObtainCheckCode.setClickable(true);//获取按钮可点
                    }
                }, map);
                // Volley delivers both callbacks on the main thread, so they can touch the views
                // directly.
                BuildingApplication.getRequestQueue().add(npr);
            }

        }
    }

    /**
     * 该号码已注册弹框
     */
    private void hasRegisteredDlg() {
        // The negative button only closes the dialog. The positive one hands the number over to
        // the login page and clears this form.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("该号码已注册过！如您忘记密码，请在登录界面点击“忘记密码”重新设置新密码。");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Whatever `createLoginAndRegisterFragment(0)` returns is cast to `FragmentLogin`.
                // Its phone field is written only when it is non-null.
                FragmentLogin loginFragment= (FragmentLogin) FragmentFactory.createLoginAndRegisterFragment(0);
                if (loginFragment.etLoginPhoneNumber!=null){
                    loginFragment.etLoginPhoneNumber.setText(etRegisterPhoneNumber.getText().toString().trim());
                }
                // Clearing happens after the copy above, since the copy reads
                // `etRegisterPhoneNumber`.
                etRegisterPhoneNumber.setText("");
                etRegisterCheckCode.setText("");
                etRegisterPassword.setText("");
                etRegisterConfirmPassword.setText("");
                etInvitationCode.setText("");
                ivCheck.setImageResource(R.drawable.check_protocol);
                isCheckedProtocol = false;
                LoginAndRegisterActivity activity= (LoginAndRegisterActivity) getActivity();
                // Page 0 of the activity's `viewPager` is the one shown after this step.
                activity.viewPager.setCurrentItem(0);
            }
        });
        builder.show();
    }

    private InputMethodManager inputMethodManager;

    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard() {
        // The manager is looked up once and cached for later calls.
        if (inputMethodManager == null)
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hiding is skipped when the window's soft input mode equals `SOFT_INPUT_STATE_HIDDEN`, or
        // when nothing has focus, because a focused view's window token is needed.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    @OnClick(R.id.btn_register)
    public void register() {
        final String mobile = etRegisterPhoneNumber.getText().toString().trim();
        String pass1 = etRegisterPassword.getText().toString().trim();
        String pass2 = etRegisterConfirmPassword.getText().toString().trim();
        String code = etRegisterCheckCode.getText().toString().trim();
        String invitecode = etInvitationCode.getText().toString().trim();
        // The checks run in a fixed order: phone empty, phone length, password, confirmation,
        // protocol, code. The first failure shows its toast and nothing is sent.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showShort("手机号码不能为空");
        } else {
            if (mobile.length() != 11) {
                ToastUtil.showShort("手机号码长度不正确");
            } else {
                if (TextUtils.isEmpty(pass1)) {
                    ToastUtil.showShort("请输入密码");
                } else {
                    if (TextUtils.isEmpty(pass2)) {
                        ToastUtil.showShort("请再次输入密码");
                    } else {
                        if (!isCheckedProtocol) {
                            ToastUtil.showShort("还未勾选用户协议");
                        } else {
                            if (TextUtils.isEmpty(code)) {
                                ToastUtil.showShort("请输入验证码");
                            } else {

                                // The progress dialog is created non-cancelable, so only the
                                // callbacks below can dismiss it. Each of them runs a dismiss.
                                btnRegister.setClickable(false);//注册按钮不可点
                                final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "提示", "正在注册中...", false, false);

                                Map<String,String> map = new HashMap<>();
                                map.put("mobile",mobile);
                                map.put("code",code);
                                map.put("pass1",pass1);
                                map.put("pass2",pass2);
                                // The invitation code is optional and is sent only when the field
                                // is non-empty.
                                if (!TextUtils.isEmpty(invitecode)){
                                    map.put("invitecode",invitecode);
                                }
                                NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.REGISTER), new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        LogUtil.d(getClass().getSimpleName(), "----------------" + response.toString());
                                        try {
                                            switch (response.getString("code")) {
                                                case "10000":
                                                    // Removing pending message 1 stops the countdown
                                                    // before message 2 resets the code button, sets
                                                    // `count` back to 60 and re-enables the register
                                                    // button.
                                                    mHandler.removeMessages(1);
                                                    mHandler.sendEmptyMessage(2);

                                                    registerDialogFragment=new RegisterDialogFragment();
                                                    // The dialog reports back through this fragment's
                                                    // `cancel` or `submit`.
                                                    registerDialogFragment.setCancelAndSubmitListener(FragmentRegister.this);
                                                    registerDialogFragment.show(getChildFragmentManager(),this.getClass().getSimpleName());
                                                    break;
                                                default:
                                                    ToastUtil.showShort(response.getString("message"));
                                                    btnRegister.setClickable(true);//注册按钮可点
                                                    break;
                                            }

                                        } catch (JSONException e) {
                                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                                            btnRegister.setClickable(true);//注册按钮可点
                                        }finally {
                                            // Runs on success, on server error and on a parse
                                            // error alike, so the dialog never stays up after a
                                            // response.
                                            progressDialog.dismiss();
                                        }

                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        LogUtil.e("注册","----------------"+error.getMessage());
                                        btnRegister.setClickable(true);//注册按钮可点
                                        progressDialog.dismiss();
                                    }
                                }, map);
                                BuildingApplication.getRequestQueue().add(jor);

                            }

                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PROTOCOL:
                // Only `RESULT_OK` marks the protocol as accepted; any other result leaves the
                // current state unchanged.
                if (getActivity().RESULT_OK == resultCode) {
                    ivCheck.setImageResource(R.drawable.icon_checked);
                    isCheckedProtocol = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends a running countdown while the views are still bound, so no tick reaches them later.
        if (mHandler.hasMessages(1)) {
            mHandler.removeMessages(1);
            tvRegisterObtainCheckCode.setText("获取");
            tvRegisterObtainCheckCode.setClickable(true);//获取按钮可点
            count = 60;
        }
        ButterKnife.reset(this);
    }

    /**
     * Message 1 is a countdown tick and message 2 is the reset after a successful registration.
     * With `count` at 60, the first tick shows 59 and reschedules itself one second later. The
     * tick that shows 0 arrives about 59 seconds in, and the next one finds `count` at 0, restores
     * the label, re-enables the button and sets `count` back to 60.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                if (count > 0) {

                    // The pre-decrement means the label shows the value after subtracting one, so
                    // 60 appears as 59.
                    tvRegisterObtainCheckCode.setText("已发送(" + --count + ")");

                    // Each tick schedules the next one. The chain stops only when `count` reaches
                    // 0 or when message 1 is removed.
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    tvRegisterObtainCheckCode.setText("获取");

                    tvRegisterObtainCheckCode.setClickable(true);//获取按钮可点

                    count = 60;
                }

            } else if (msg.what == 2) {
                // Same reset as the end of the countdown, and it also re-enables the register
                // button that `register` disabled.
                tvRegisterObtainCheckCode.setText("获取");

                tvRegisterObtainCheckCode.setClickable(true);//获取按钮可点

                count = 60;
                btnRegister.setClickable(true);//注册按钮可点
            }
        }

    };

    @Override
    public void cancel() {
        // Does the same work as `submit` apart from the final login call. The values are copied
        // into the login fragment before this form is cleared, because the copy reads these
        // fields.
        registerDialogFragment.dismiss();
        FragmentLogin loginFragment= (FragmentLogin) FragmentFactory.createLoginAndRegisterFragment(0);
        if (loginFragment.etLoginPhoneNumber!=null){
            loginFragment.etLoginPhoneNumber.setText(etRegisterPhoneNumber.getText().toString().trim());
        }
        if (loginFragment.etLoginPassword!=null){
            loginFragment.etLoginPassword.setText(etRegisterPassword.getText().toString().trim());
        }
        etRegisterPhoneNumber.setText("");
        etRegisterCheckCode.setText("");
        etRegisterPassword.setText("");
        etRegisterConfirmPassword.setText("");
        etInvitationCode.setText("");
        ivCheck.setImageResource(R.drawable.check_protocol);
        isCheckedProtocol = false;
        LoginAndRegisterActivity activity= (LoginAndRegisterActivity) getActivity();
        activity.viewPager.setCurrentItem(0);
    }

    @Override
    public void submit() {
        registerDialogFragment.dismiss();
        FragmentLogin loginFragment= (FragmentLogin) FragmentFactory.createLoginAndRegisterFragment(0);
        if (loginFragment.etLoginPhoneNumber!=null){
            loginFragment.etLoginPhoneNumber.setText(etRegisterPhoneNumber.getText().toString().trim());
        }
        if (loginFragment.etLoginPassword!=null){
            loginFragment.etLoginPassword.setText(etRegisterPassword.getText().toString().trim());
        }
        etRegisterPhoneNumber.setText("");
        etRegisterCheckCode.setText("");
        etRegisterPassword.setText("");
        etRegisterConfirmPassword.setText("");
        etInvitationCode.setText("");
        ivCheck.setImageResource(R.drawable.check_protocol);
        isCheckedProtocol = false;
        LoginAndRegisterActivity activity= (LoginAndRegisterActivity) getActivity();
        activity.viewPager.setCurrentItem(0);
        // Runs last, after the phone number and password have been placed in the login fragment's
        // fields and the pager has moved to page 0.
        loginFragment.loginBuilding();
    }
}
