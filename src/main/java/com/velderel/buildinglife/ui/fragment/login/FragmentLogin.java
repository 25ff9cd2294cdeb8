/*
 * Signs a user in either by phone number and password or through a QQ, Weibo or WeChat account,
 * then logs the same user into the chat server and leaves the screen. Button clicks set
 * isThirdLogin and then either validate the inputs or authorize the platform. Platform callbacks
 * post to handler, which calls loginBuilding with the platformId, userId and userName fields.
 * loginBuilding posts a form to the login URL; a reply with code "10000" keeps the parsed User and
 * calls loginHX. When loginHX succeeds, it saves the account through saveUserMessage, loads chat
 * data and navigates away. Every failure path re-enables the login button and dismisses the
 * progress dialog.
 */
package com.velderel.buildinglife.ui.fragment.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.umeng.analytics.MobclickAgent;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.User;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.hx.HxHelper;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.ForgetPwdActivity;
import com.velderel.buildinglife.ui.activity.LoginAndRegisterActivity;
import com.velderel.buildinglife.ui.activity.MainActivity;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.CommonUtil;
import com.velderel.buildinglife.util.JsonUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录Fragment
 */
public class FragmentLogin extends Fragment implements PlatformActionListener {
    @InjectView(R.id.btn_login)
    Button btnLogin;
    @InjectView(R.id.et_login_phoneNumber)
    EditText etLoginPhoneNumber;
    @InjectView(R.id.et_login_password)
    EditText etLoginPassword;
    // 是否通过第三方登录
    private boolean isThirdLogin = false;
    /**
     * Set when the view is first inflated; read after chat login to choose between opening the
     * main screen and returning a result to the caller.
     */
    private LoginAndRegisterActivity activity;
    private String mobile;
    private String pass;
    private ProgressDialog progressDialog;
    private User user;
    private View rootView = null;
    /**
     * Fixed chat-server password sent with every account's chat login; only the chat user name
     * comes from the server reply.
     */
    private String hxPass = "HX_PASSWORD_PLACEHOLDER";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and kept across view recreation. Injection still
        // runs on every call because onDestroyView clears the bound fields.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_login, null);
            activity = (LoginAndRegisterActivity) getActivity();
        }
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @OnClick(R.id.btn_login)
    public void login() {
        // Clears the third-party flag first, so loginBuilding takes the phone branch even after an
        // earlier platform attempt.
        isThirdLogin = false;
        loginBuilding();
    }

    //登录精都生活而不是环信
    public void loginBuilding() {
        Map<String,String> map;
        // This branch relies on platformId, userId and userName having been set by authorize or
        // onComplete before the call. Ids 1, 4 and 7 each pick a different key for the user id,
        // and any other id sends no user-id key at all.
        if (isThirdLogin){/*使用第三方平台登录*/
            map = new HashMap<>();
            switch (platformId) {
                case 1:
                    map.put("wuid", userId);
                    break;
                case 4:
                    map.put("cuid", userId);
                    break;
                case 7:
                    map.put("quid", userId);
                    break;
            }
            map.put("userName", userName);
            map.put("version", CommonUtil.getVersionName());
            map.put("terminal", "android");
        }else {/*手机号登录*/
            // Both inputs are trimmed, and the checks stop at the first failure. For example,
            // "13800" has length 5, so it fails the length check and shows a toast without sending
            // a request. Only an exact length of 11 passes, and the characters themselves are not
            // checked.
            mobile = etLoginPhoneNumber.getText().toString().trim();
            pass = etLoginPassword.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtil.showShort("请输入手机号");
                return;
            }
            if (mobile.length()!=11){
                ToastUtil.showShort("手机号码长度不正确");
                return;
            }
            if (TextUtils.isEmpty(pass)) {
                ToastUtil.showShort("请输入密码");
                return;
            }
            // Disabled before the request so a second tap cannot send a duplicate; each failure
            // path below re-enables it.
            btnLogin.setClickable(false);
            map = new HashMap<>();
            map.put("mobile", mobile);
            map.put("pass", pass);
            map.put("version", CommonUtil.getVersionName());
            map.put("terminal", "android");
        }

        // The dialog cannot be cancelled by the user (last argument false), so each outcome must
        // dismiss it. The failure paths here do so; on success it stays open until loginHX
        // finishes.
        progressDialog = ProgressDialog.show(getActivity(), "提示", "正在登录中...", false, false);
        LogUtil.d("login", "----------------version=" + CommonUtil.getVersionName());
        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.LOGIN), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // 响应中含有token，只记录返回码
                LogUtil.d("login", "----------------" + response.optString("code"));
                try {
                    // Only code "10000" counts as success. The user is parsed from the resultCode
                    // field, and hxname is stored before loginHX because loginHX reads it back
                    // from SpUtil.
                    switch (response.getString("code")) {
                        case "10000":
                            user = JsonUtil.parseJsonToBean(response.getString("resultCode"), User.class);
                            SpUtil.put("hxname", user.hxname);
                            // A positive points value is kept in jifen to be announced after chat
                            // login; zero or a negative value leaves jifen unchanged.
                            if (Integer.valueOf(user.jifen) > 0) {
                                jifen = Integer.valueOf(user.jifen);
                            }
                            loginHX();
                            break;
                        default:
                            ToastUtil.showShort(response.getString("message"));
                            btnLogin.setClickable(true);
                            progressDialog.dismiss();
                            break;
                    }
                } catch (JSONException e) {
                    // A reply missing code, resultCode or message lands here and unlocks the form
                    // the same way a rejected login does.
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                    btnLogin.setClickable(true);
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures only log and unlock the form; no toast is shown.
                LogUtil.e("登录", "----------------" + error.getMessage());
                btnLogin.setClickable(true);
                progressDialog.dismiss();
            }
        }, map);
        BuildingApplication.getRequestQueue().add(jor);
    }



    private void loginHX() {
        // Logs into the chat server with the hxname saved from the reply. Both callbacks wrap
        // their work in runOnUIThread so the dialog, the button and navigation are touched on the
        // UI thread.
        EMChatManager.getInstance().login(SpUtil.get("hxname", ""), hxPass, new EMCallBack() {
            @Override
            public void onSuccess() {
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Account data is saved before the chat data loads and before navigation,
                        // so the screens opened next find token and uid in SpUtil.
                        saveUserMessage();
                        LogUtil.d("login", "------------登陆聊天服务器成功！");
                        HxHelper.getInstance().registerGroupAndContactListener();//注册群组和联系人监听
                        // 加载所有群组到内存
                        EMGroupManager.getInstance().loadAllGroups();
                        //初始化chatmanager 并加载回话列表到内存中
                        EMChatManager.getInstance().loadAllConversations();
                        // 更新当前用户的nickname
                        boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(BuildingApplication.currentUserNick.trim());
                        if (!updatenick) {
                            Log.e("LoginActivity", "------------update current user nick fail");
                        }
                        //从应用服务器获取昵和头像
                        HxHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

                        progressDialog.dismiss();
                        LogUtil.d("LoginFragment","-------activity.isHomePage="+activity.isHomePage);
                        // When opened from the home page, any existing main activity is finished
                        // and a fresh one is started in its place. Otherwise the caller gets
                        // RESULT_OK and the screen returns to it.
                        if (activity.isHomePage) {
                            if (BuildingApplication.mainActivity != null) {
                                BuildingApplication.mainActivity.finish();
                            }
                            startActivity(new Intent(activity, MainActivity.class));
                            activity.overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
                            activity.finish();
                        } else {
                            activity.setResult(Activity.RESULT_OK);
                            AnimUtil.jump2PrePage(activity);
                        }
                        // The points toast appears once. Resetting jifen to 0 keeps a later login
                        // from repeating it unless the next reply brings new points.
                        if (jifen > 0) {
                            ToastUtil.showLong("每日签到成功，恭喜您获得" + jifen + "积分");
                            jifen = 0;
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed chat login only unlocks the form. Nothing is saved, because
                        // saveUserMessage runs only in onSuccess.
                        progressDialog.dismiss();
                        btnLogin.setClickable(true);
                        LogUtil.d("main", "--------------登陆聊天服务器失败！" + message);
                    }
                });
            }
        });
    }

    /**
     * 保存用户信息
     */
    private void saveUserMessage() {
        // Stores the reply's account fields together with pass. is_third_login and the platform
        // fields record how the account was signed in.
        SpUtil.put("token", user.token);
        SpUtil.put("uid", user.uid);
        SpUtil.put("mobile", user.mobile);
        SpUtil.put("head", user.pic);
        SpUtil.put("nickname", user.nickname);
        SpUtil.put("password", pass);

        SpUtil.put("is_third_login", isThirdLogin);
        if (isThirdLogin) {
            SpUtil.put("platformId", platformId);
            SpUtil.put("platform_userid", userId);
            SpUtil.put("platform_username", userName);
            // The analytics sign-in label follows platformId: 1 reports "sina", 4 reports "wechat"
            // and 7 reports "qq". Any other id records no sign-in.
            switch (platformId) {
                case 1:
                    MobclickAgent.onProfileSignIn("sina", user.uid);
                    break;
                case 4:
                    MobclickAgent.onProfileSignIn("wechat", user.uid);
                    break;
                case 7:
                    MobclickAgent.onProfileSignIn("qq", user.uid);
                    break;
            }
        } else {
            // Phone logins report the uid with no provider label.
            MobclickAgent.onProfileSignIn(user.uid);
        }
    }

    @OnClick(R.id.login_qq)
    public void loginQQ() {
        // Each platform button sets the flag before authorize, so the later loginBuilding call
        // takes the third-party branch.
        isThirdLogin = true;
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        authorize(qq);
    }

    @OnClick(R.id.login_sina)
    public void loginSina() {
        isThirdLogin = true;
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        authorize(sina);
    }

    @OnClick(R.id.login_wechat)
    public void loginWechat() {
        isThirdLogin = true;
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        authorize(wechat);
    }

    /**
     * Platform callbacks hand their results to this Handler, so the toasts and the login request
     * run on the thread whose looper the Handler was created with.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTH_CANCEL:
                    ToastUtil.showShort("取消授权");
                    break;
                case MSG_AUTH_ERROR:
                    ToastUtil.showShort("授权失败");
                    break;
                case MSG_AUTH_COMPLETE:
                    ToastUtil.showShort("授权成功");
                    // objs holds the platform name and the raw profile map from onComplete, and
                    // both are only logged. loginBuilding instead reads the identity fields that
                    // onComplete set before posting.
                    Object[] objs = (Object[]) msg.obj;
                    String platform = (String) objs[0];
                    HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                    Set<String> keySet = res.keySet();
                    for (String key : keySet) {
                        LogUtil.d("third_part_login", key + "-----------------" + res.get(key));
                    }

                    loginBuilding();
                    break;

            }
        }
    };

    /**
     * Points carried from the login reply to the success toast in loginHX; 0 means there is
     * nothing to announce.
     */
    private int jifen = 0;
    private void authorize(Platform plat) {
        if (plat == null) {
            ToastUtil.showShort("登录错误，平台为空");
            return;
        }

        // A still-valid authorization with a stored user id skips the platform prompt and goes
        // straight to loginBuilding. A null user id falls through to full authorization.
        if (plat.isAuthValid()) {
            String userId = plat.getDb().getUserId();
            if (userId != null) {
                ToastUtil.showShort("已经授权");
                LogUtil.d("ddd", "-----------platform name=" + plat.getName());
                LogUtil.d("ddd", "-----------platform id=" + plat.getId());
                LogUtil.d("ddd", "-----------UserId=" + plat.getDb().getUserId());
                LogUtil.d("ddd", "-----------UserName=" + plat.getDb().getUserName());
                platformId = plat.getId();
                this.userId = userId;
                userName = plat.getDb().getUserName();
                loginBuilding();
                return;
            }
        }

        // The listener must be registered before showUser, whose result arrives in onComplete,
        // onError or onCancel.
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        // 获取用户资料
        plat.showUser(null);
    }

    /**
     * Platform identity filled by authorize or onComplete and read by loginBuilding and
     * saveUserMessage; null until a platform login starts.
     */
    private Integer platformId = null;
    private String userId = null;
    private String userName = null;

    /**
     * Message codes for handler; these three are the only ones it handles.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;

    @Override
    public void onComplete(Platform platform, int action, final HashMap<String, Object> res) {
        // Only the user-profile action is acted on. The fields are assigned before the message is
        // sent, so handler finds them set when it calls loginBuilding.
        if (action == Platform.ACTION_USER_INFOR) {
            LogUtil.d("onComplete", "-----------platform name=" + platform.getName());
            LogUtil.d("onComplete", "-----------platform id=" + platform.getId());
            LogUtil.d("onComplete", "-----------UserId=" + platform.getDb().getUserId());
            LogUtil.d("onComplete", "-----------UserName=" + platform.getDb().getUserName());
            platformId = platform.getId();
            userId = platform.getDb().getUserId();
            userName = platform.getDb().getUserName();
            LogUtil.d("onComplete", "-----------login start");

            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[]{platform.getName(), res};
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Only a profile failure shows a toast; the stack trace is printed for any action.
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Cancelling the profile request shows a toast and leaves the form usable, since no
        // request was sent.
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    @OnClick(R.id.tv_forget)
    public void alterPwd() {
        // Opens the password-recovery screen without touching any login state.
        AnimUtil.jump2NextPage(getActivity(), ForgetPwdActivity.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected views while rootView stays cached, so the next onCreateView injects
        // into the same layout again.
        ButterKnife.reset(this);
    }

}
