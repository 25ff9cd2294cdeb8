/*
 * Password-change screen where the user types a phone number, the old password and the new
 * password twice, then submits them to the server. onCreate inflates the layout and binds the
 * views, and the back icon and back key both return to the previous page. alter checks the inputs,
 * locks the button, shows a blocking progress dialog and posts the form through the application's
 * shared Volley queue. When the reply code is "10000", the new password is saved locally and the
 * screen closes. Any other outcome unlocks the button so the user can retry.
 */
package com.velderel.buildinglife.ui.activity;

import android.app.ProgressDialog;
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

public class ModifyPwdActivity extends MyAppCompatActivity{

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.et_alter_phoneNumber)
    EditText et_alter_phoneNumber;
    @InjectView(R.id.et_old_password)
    EditText et_old_password;
    @InjectView(R.id.et_alter_password)
    EditText et_alter_password;
    @InjectView(R.id.et_alter_confirm_password)
    EditText et_alter_confirm_password;
    @InjectView(R.id.btn_alter)
    Button btnAlter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        // Must come after setContentView so the views exist, and before initViews, which reads
        // tvTitle.
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews(){
        tvTitle.setText("修改密码");
    }

    @OnClick(R.id.iv_back)
    public void back(){
        AnimUtil.jump2PrePage(this);
    }

    /**
     * The back key takes the same AnimUtil path as the back icon and does not call super.
     */
    @Override
    public void onBackPressed() {
        AnimUtil.jump2PrePage(this);
    }

    @OnClick(R.id.btn_alter)
    public void alter(){
        String mobile = et_alter_phoneNumber.getText().toString().trim();
        String pass1 = et_old_password.getText().toString().trim();
        final String pass2 = et_alter_password.getText().toString().trim();
        String pass3 = et_alter_confirm_password.getText().toString().trim();

        // The checks run in order and the first failure shows its toast and stops. Inputs are
        // trimmed, so a field of only spaces counts as empty. For example, the 10-character mobile
        // "1380013800" passes the empty check, fails the length check, and the password fields are
        // never looked at.
        if (TextUtils.isEmpty(mobile)){
            ToastUtil.showShort("请输入手机号");
        }else if (mobile.length() != 11){
            ToastUtil.showShort("手机号码长度不正确");
        }else if (TextUtils.isEmpty(pass1)){
            ToastUtil.showShort("请输入登录密码");
        }else if (TextUtils.isEmpty(pass2)){
            ToastUtil.showShort("请输入新密码");
        }else if (TextUtils.isEmpty(pass3)){
            ToastUtil.showShort("请再次输入新密码");
        }else{
            // Stops repeat taps from sending duplicate requests. Every outcome except success
            // turns clicking back on.
            btnAlter.setClickable(false);
            // The last two arguments make the dialog non-indeterminate and not cancelable, so it
            // stays up until a listener dismisses it.
            final ProgressDialog progressDialog = ProgressDialog.show(this, "提示", "正在提交...", false, false);
            // pass1 is the old password, pass2 the new one and pass3 its repeat. All are sent
            // exactly as trimmed above.
            Map<String, String> map = new HashMap<>();
            map.put("mobile", mobile);
            map.put("pass1", pass1);
            map.put("pass2", pass2);
            map.put("pass3", pass3);

            NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig
                    .MODIFY_PWD),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            LogUtil.d("修改手机号", "----------------" + response.toString());
                            try {
                                // The code arrives as a string, and only "10000" counts as
                                // success.
                                switch (response.getString("code")) {
                                    case "10000":
                                        ToastUtil.showShort("修改成功");
                                        // pass2 is declared final so this callback can store the
                                        // new password under "password".
                                        SpUtil.put("password", pass2);
                                        AnimUtil.jump2PrePage(ModifyPwdActivity.this);
                                        break;

                                    default:
                                        // Shows the server's own message for a rejected request.
                                        ToastUtil.showShort(response.getString("message"));
                                        btnAlter.setClickable(true);
                                        break;
                                }
                            } catch (JSONException e) {
                                // A reply missing "code" or "message" is only logged, with no
                                // toast, and the button is unlocked.
                                LogUtil.e("JSONException", "-----------" + e.getMessage());
                                btnAlter.setClickable(true);
                            } finally {
                                // The finally block dismisses the dialog on every path through
                                // onResponse, including the JSONException path.
                                progressDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error is logged without a toast, and the button is
                    // unlocked for a retry.
                    LogUtil.e("修改手机号", "----------------" + error.getMessage());
                    btnAlter.setClickable(true);
                    progressDialog.dismiss();
                }
            }, map);
            // The request runs asynchronously, and one of the two listeners above finishes the
            // flow later.
            BuildingApplication.getRequestQueue().add(jor);
        }
    }


}
