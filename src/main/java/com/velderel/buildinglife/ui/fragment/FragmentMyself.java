/*
 * Runs the personal-center screen. It shows the stored nickname, mobile and avatar, and shows
 * either a signed-in panel or a sign-in prompt depending on whether a token is stored in SpUtil.
 * Most menu handlers check that token and open LoginAndRegisterActivity when it is empty. The
 * authentication entry first copies the server's user profile into SpUtil, then picks a screen
 * from the stored status. The upgrade entry compares the server's version number with the
 * installed one and downloads the package while a Timer pushes progress into a notification; it
 * offers the installer only when the package name and signature set match the running app. Logout
 * signs out of the chat helper, wipes SpUtil and returns to the login screen.
 */
package com.velderel.buildinglife.ui.fragment;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.easemob.EMCallBack;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.AppInfoBean;
import com.velderel.buildinglife.bean.User;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.hx.HxHelper;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.AboutUsActivity;
import com.velderel.buildinglife.ui.activity.ChooseAuthenticationActivity;
import com.velderel.buildinglife.ui.activity.EditAuthenticationEnterpriseOrPersonalActivity;
import com.velderel.buildinglife.ui.activity.IntegralActivity;
import com.velderel.buildinglife.ui.activity.IntegralMallActivity;
import com.velderel.buildinglife.ui.activity.LoginAndRegisterActivity;
import com.velderel.buildinglife.ui.activity.MyFavorActivity;
import com.velderel.buildinglife.ui.activity.MyPublishActivity;
import com.velderel.buildinglife.ui.activity.PerfectUserInfoActivity;
import com.velderel.buildinglife.ui.activity.SafeActivity;
import com.velderel.buildinglife.ui.activity.ShareAppActivity;
import com.velderel.buildinglife.ui.activity.SuggestionActivity;
import com.velderel.buildinglife.ui.view.CircleImageView;
import com.velderel.buildinglife.ui.view.MyselfItemView;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.CommonUtil;
import com.velderel.buildinglife.util.FileUtils;
import com.velderel.buildinglife.util.JsonUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields are not private because FragmentMyself$$ViewInjector assigns them directly
 * during ButterKnife.inject in onCreateView.
 */
public class FragmentMyself extends Fragment {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_name)
    TextView tv_name;
    @InjectView(R.id.iv_head)
    CircleImageView iv_head;
    @InjectView(R.id.root_personal_information)
    LinearLayout rootPersonalInformation;
    @InjectView(R.id.root_personal_information_unlogin)
    LinearLayout rootPersonalInformationUnlogin;
    @InjectView(R.id.tv_mobile)
    TextView tvMobile;
    @InjectView(R.id.item_upgrade)
    MyselfItemView item_upgrade;

    /**
     * Created only after the logout confirmation. Both logout callbacks dismiss it, so it must
     * exist before logoutHX runs.
     */
    private ProgressDialog progressDialog;

    /**
     * Cached so the layout is inflated, bound and set up once per fragment instance, even if
     * onCreateView is called again.
     */
    private View rootView;
    /**
     * builder and mNotificationManager are set by notificationInit and then shared by the download
     * callbacks and the timer task. They stay null until the first download starts.
     */
    private NotificationCompat.Builder builder;
    private NotificationManager mNotificationManager = null;
    private Notification mNotification;
    /**
     * timer is replaced on each download. num holds the last reported percentage (0-100):
     * inProgress writes it and the timer task reads it.
     */
    private Timer timer;
    private int num;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the same cached view, so ButterKnife.inject and initView do not run
        // twice on one instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_myself, null);
            ButterKnife.inject(this, rootView);
            initView(rootView);
        }

        return rootView;
    }

    private void initView(View rootView) {
        tvTitle.setText("个人中心");
        ivBack.setVisibility(View.INVISIBLE);

        setupView();
    }

    /**
     * 根据用户是否登录以及登录的用户信息
     * 改变界面样式
     */
    public void setupView() {
        // Values are read with an empty-string default. An empty value leaves the current text
        // untouched rather than clearing it.
        if (!TextUtils.isEmpty((String) SpUtil.get("nickname", ""))) {
            tv_name.setText((String) SpUtil.get("nickname", ""));
        }
        if (!TextUtils.isEmpty((String) SpUtil.get("mobile", "")))
            tvMobile.setText((String) SpUtil.get("mobile", ""));
        // The avatar loads asynchronously and only when a head path is stored.
        if (!TextUtils.isEmpty((String) SpUtil.get("head", "")))
            refreshHead();
        // Which panel is shown depends only on whether a token is stored, not on the name or
        // mobile values.
        if (TextUtils.isEmpty((String) SpUtil.get("token", ""))) {
            rootPersonalInformation.setVisibility(View.GONE);
            rootPersonalInformationUnlogin.setVisibility(View.VISIBLE);
        } else {
            rootPersonalInformation.setVisibility(View.VISIBLE);
            rootPersonalInformationUnlogin.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.root_personal_information_unlogin)
    public void login() {
        jumpToLogin();
    }


    /**
     * Resolves the stored head path to a full URL and queues a Volley ImageRequest. Max width and
     * height of 0 ask Volley not to scale the bitmap down. On success the bitmap goes into iv_head
     * and the nickname is applied again. On failure the error is only logged and the current image
     * stays.
     */
    public void refreshHead() {
        LogUtil.d("refresh", "---------" + MyUrlUtil.getFullURL((String) SpUtil.get("head", "")));
        ImageRequest imageRequest = new ImageRequest(MyUrlUtil.getFullURL((String) SpUtil.get("head", "")),
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        iv_head.setImageBitmap(response);
                        tv_name.setText((String) SpUtil.get("nickname", ""));
                    }
                }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e("errorResponse", "error");
                    }
                });
        BuildingApplication.getRequestQueue().add(imageRequest);
    }

    /**
     * 跳转至登录页面
     */
    private void jumpToLogin() {
        Intent mIntent = new Intent(getActivity(), LoginAndRegisterActivity.class);
        // This uses the same extra and slide animation as the path that runs after logout
        // succeeds.
        mIntent.putExtra("isHomePage", true);
        startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
    }

    /**
     * 我发布的
     */
    @OnClick(R.id.item_publish)
    public void publish() {
        if (TextUtils.isEmpty((String) SpUtil.get("token", "")))
            jumpToLogin();
        else
            AnimUtil.jump2NextPage(getActivity(), MyPublishActivity.class);
    }

    /**
     * 完善用户资料
     */
    @OnClick(R.id.item_datum)
    public void datum() {
        if (TextUtils.isEmpty((String) SpUtil.get("token", "")))
            jumpToLogin();
        else {
            Intent intent = new Intent(getActivity(), PerfectUserInfoActivity.class);
            // Request code 4001 is matched in onActivityResult to reload the avatar and name once
            // this screen returns RESULT_OK.
            startActivityForResult(intent, 4001);
            getActivity().overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
        }
    }

    /**
     * 认证信息
     */
    @OnClick(R.id.item_authentication)
    public void authentication() {
        if (TextUtils.isEmpty((String) SpUtil.get("token", ""))) {
            jumpToLogin();
        } else {
            // The only parameter posted is the stored token.
            Map<String, String> postParams = new HashMap<>();
            postParams.put("token", (String) SpUtil.get("token", ""));
            NormalPostRequest request = new NormalPostRequest(
                    MyUrlUtil.getFullURL(ServerConfig.GET_USER_MESSAGE),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Code "10000" means success. resultCode holds a JSON array of
                                // User objects, and only the first element is read and copied into
                                // SpUtil. Any other code shows the server's message as a toast.
                                switch (response.getString("code")) {
                                    case "10000":
                                        LogUtil.d("response", "----------------" + response.getString("resultCode"));
                                        List<User> mList = (List<User>) JsonUtil.
                                                parseJsonToList(response.getString("resultCode"),
                                                        new TypeToken<List<User>>() {
                                                        }.getType());

                                        SpUtil.put("uid", mList.get(0).uid);
                                        SpUtil.put("idcard", mList.get(0).idcard);
                                        SpUtil.put("name", mList.get(0).name);
                                        SpUtil.put("head", mList.get(0).pic);
                                        SpUtil.put("renzheng", mList.get(0).renzheng);
                                        SpUtil.put("type", mList.get(0).type);

                                        // The three picture keys are overwritten only when the
                                        // server sends a non-empty value, so pictures stored
                                        // earlier survive an empty field.
                                        if (!TextUtils.isEmpty(mList.get(0).enterprisepic))
                                            SpUtil.put("business_licence", mList.get(0).enterprisepic);
                                        if (!TextUtils.isEmpty(mList.get(0).cardzpic))
                                            SpUtil.put("idcard_z", mList.get(0).cardzpic);
                                        if (!TextUtils.isEmpty(mList.get(0).cardfpic))
                                            SpUtil.put("idcard_f", mList.get(0).cardfpic);
                                        break;
                                    default:
                                        ToastUtil.showShort(response.getString("message"));
                                        break;
                                }
                            } catch (JSONException e) {
                                LogUtil.e("JSONException", "-----------" + e.getMessage());
                            } finally {
                                // 等待网络请求返回以后在进行操作 如果没有用户信息 以下方法获取不到认证信息
                                // 特别注意
                                showToast();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error path also ends in showToast, so navigation still happens, based on
                    // whatever status is already cached.
                    showToast();
                    LogUtil.e("获取个人资料", "----------------" + error.getMessage());
                }
            }, postParams);
            BuildingApplication.getRequestQueue().add(request);
        }
    }

    /**
     * Chooses a reaction from the stored "renzheng" value, which defaults to "0". "1" shows a
     * toast and opens the edit screen. "2" shows a toast and opens the choose screen. "3" shows a
     * toast and does not navigate. Any other value, including "0", opens the choose screen without
     * a toast. default appears first, but Java still matches the explicit cases before falling
     * back to it.
     */
    private void showToast() {
        switch ((String) SpUtil.get("renzheng", "0")) {
            default:
                AnimUtil.jump2NextPage(getActivity(), ChooseAuthenticationActivity.class);
                break;
            case "1":
                ToastUtil.showShort("您已认证通过。");
                AnimUtil.jump2NextPage(getActivity(), EditAuthenticationEnterpriseOrPersonalActivity.class);
                break;
            case "2":
                ToastUtil.showShort("您的认证信息审核未通过，请重新认证。");
                AnimUtil.jump2NextPage(getActivity(), ChooseAuthenticationActivity.class);
                break;
            case "3":
                ToastUtil.showShort("您的认证信息审核中。");
                break;
        }
    }

    /**
     * 安全认证
     */
    @OnClick(R.id.item_safe)
    public void safe() {
        if (TextUtils.isEmpty((String) SpUtil.get("token", "")))
            jumpToLogin();
        else
            AnimUtil.jump2NextPage(getActivity(), SafeActivity.class);
    }

    /**
     * 积分明细
     */
    @OnClick(R.id.item_integral)
    public void integral() {
        if (TextUtils.isEmpty((String) SpUtil.get("token", "")))
            jumpToLogin();
        else
            AnimUtil.jump2NextPage(getActivity(), IntegralActivity.class);
    }

    /**
     * 我的收藏
     */
    @OnClick(R.id.item_favor)
    public void favor() {
        if (TextUtils.isEmpty((String) SpUtil.get("token", "")))
            jumpToLogin();
        else
            AnimUtil.jump2NextPage(getActivity(), MyFavorActivity.class);
    }

    /**
     * 意见反馈
     */
    @OnClick(R.id.item_suggestion)
    public void suggestion() {
        if (TextUtils.isEmpty((String) SpUtil.get("token", "")))
            jumpToLogin();
        else
            AnimUtil.jump2NextPage(getActivity(), SuggestionActivity.class);
    }

    /**
     * 关于我们
     */
    @OnClick(R.id.item_about)
    public void aboutUs() {
        AnimUtil.jump2NextPage(getActivity(), AboutUsActivity.class);
    }

    /**
     * 邀请分享
     */
    @OnClick(R.id.item_share)
    public void shareApp() {
        if (TextUtils.isEmpty((String) SpUtil.get("token", "")))
            jumpToLogin();
        else
            AnimUtil.jump2NextPage(getActivity(), ShareAppActivity.class);
    }

    /**
     * 检查版本更新
     */
    @OnClick(R.id.item_upgrade)
    public void upgrade() {
        // The entry stays disabled until the response or error handler turns it back on, so
        // repeated taps cannot start several checks at once.
        item_upgrade.setClickable(false);

        // The version check posts no parameters.
        final Map<String, String> postParams = new HashMap<>();
        NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.UPGRADE),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d("检查版本更新", "----------------" + response.toString());
                        try {
                            switch (response.getString("code")) {
                                case "10000":
                                    final AppInfoBean appInfo = JsonUtil.parseJsonToBean(response.getString("resultCode"), AppInfoBean.class);
                                    CommonUtil.getVersionCode();
                                    // Worked example: with installed code 12, a server versions
                                    // value of "13" gives 12 < 13 and shows the download dialog. A
                                    // value of "12" shows the already-latest toast instead.
                                    if (CommonUtil.getVersionCode() < Integer.parseInt(appInfo.versions)) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setTitle("发现最新版本");
                                        builder.setMessage("是否立即下载最新版本？");
                                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The download path from appInfo is resolved to a
                                                // full URL inside downloadApp.
                                                downloadApp(appInfo.download);
                                            }
                                        });
                                        builder.show();
                                    } else {
                                        ToastUtil.showShort("当前已是最新版本");
                                    }
                                    break;
                                default:
                                    ToastUtil.showShort(response.getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                        } finally {
                            // Runs even after a JSONException, so the entry is always re-enabled
                            // once a response arrives.
                            item_upgrade.setClickable(true);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("检查版本更新", "----------------" + error.getMessage());
                item_upgrade.setClickable(true);
            }
        }, postParams);

        BuildingApplication.getRequestQueue().add(request);
    }

    /**
     * notificationInit must run first, because both the timer task and onResponse use builder and
     * mNotificationManager. Each file name carries the current time in milliseconds, so every
     * download writes a new file.
     */
    private void downloadApp(String download) {
        notificationInit();
        OkHttpUtils
                .get()
                .url(MyUrlUtil.getFullURL(download))
                .build()
                .execute(new FileCallBack(FileUtils.getFilePath(), "building_" + System.currentTimeMillis() + ".apk") {

                    @Override
                    public void inProgress(float progress) {
                        // progress is a fraction from 0 to 1, so 0.375 becomes 37 after
                        // truncation.
                        num = (int) (progress * 100);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtil.showShort("下载失败");
                        timer.cancel();
                        LogUtil.e("download", e.getMessage());
                    }

                    @Override
                    public void onResponse(File response) {
                        // A package that fails the check is deleted and the progress timer is
                        // stopped. No install notification or installer is shown.
                        if (!hasSameSignature(response)) {
                            timer.cancel();
                            response.delete();
                            ToastUtil.showShort("下载失败");
                            LogUtil.e("download", "package check failed :" + response.getAbsolutePath());
                            return;
                        }
                        ToastUtil.showShort("下载成功");
                        LogUtil.e("download", "onResponse :" + response.getAbsolutePath());
                        Uri uri = Uri.fromFile(response);
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                        // The finished notification reuses id 0, so it replaces the progress
                        // notification. Tapping it opens the installer, and FLAG_AUTO_CANCEL
                        // removes it on that tap. The installer is also started directly below.
                        PendingIntent contentIntent = PendingIntent.getActivity(getActivity(), 0, installIntent, 0);
                        mNotification = new Notification.Builder(getActivity()).setSmallIcon(R.drawable.ic_launcher).setContentTitle("100%").setContentText("下载完成,点击安装。").setContentIntent(contentIntent).build();
                        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                        mNotification.defaults = Notification.DEFAULT_SOUND;
                        mNotificationManager.notify(0, mNotification);
                        timer.cancel();
                        startActivity(installIntent);
                    }
                });

        timer = new Timer();
        num = 0;
        // The task runs at once and then every 2 seconds. It posts the current num into the
        // notification with id 0.
        TimerTask task = new TimerTask() {
            public void run() {
                // Once num reaches 100 the timer is cancelled, but this run still posts one last
                // update.
                if (num >= 100) {
                    builder.setAutoCancel(true);
                    timer.cancel();
                }
                // The third argument true makes the bar indeterminate, so the percentage appears
                // only in the content text.
                builder.setProgress(100, num, true);
                builder.setContentText(num + "%");
                mNotificationManager.notify(0, builder.build()); // 通过通知管理器发送通知
            }
        };
        timer.schedule(task, 0, 2000); // 立即启动任务，以后每2秒执行一次
    }

    /**
     * Returns true only when the downloaded archive parses and has at least one signature. It must
     * also carry the running app's package name and have exactly the same signature set as the
     * installed app. Comparing HashSets ignores order and duplicates. A detached fragment (null
     * activity), a null file or a missing installed package all give false.
     */
    private boolean hasSameSignature(File apk) {
        Context context = getActivity();
        if (context == null || apk == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Uses getActivity(), so it needs the fragment attached. Each call makes a fresh builder with
     * a 0% text and a start ticker, discarding the previous one.
     */
    private void notificationInit() {
        mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(getActivity());
        builder.setContentText("0%").setTicker("开始下载").setWhen(System.currentTimeMillis()).setPriority(android.app.Notification.PRIORITY_DEFAULT).setSmallIcon(R.drawable.ic_launcher);
    }

    /**
     * 退出登录
     */
    @OnClick(R.id.btn_logout)
    public void logout() {
        // This is a two-step flow. The negative button only closes the dialog. The positive button
        // shows a progress dialog that touches outside cannot dismiss, then calls logoutHX.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("是否确认退出登录？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                progressDialog = new ProgressDialog(getActivity());
                progressDialog.getWindow().addFlags(1048576);
                progressDialog.setTitle("提示");
                progressDialog.setMessage("正在退出登录...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                logoutHX();
            }
        });
        builder.show();
    }

    /**
     * The callbacks may arrive off the main thread, so their UI work is posted through
     * CommonUtil.runOnUIThread. On success the analytics profile is signed off and all SpUtil data
     * is removed. is_first_start is then written back as false, because removeAll also drops it.
     * Finally the login screen opens and the host activity finishes. On error the stored data is
     * kept and only a toast is shown.
     */
    private void logoutHX() {
        HxHelper.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        MobclickAgent.onProfileSignOff();
                        SpUtil.removeAll();
                        SpUtil.put("is_first_start", false);
                        progressDialog.dismiss();
                        Intent mIntent = new Intent(getActivity(), LoginAndRegisterActivity.class);
                        mIntent.putExtra("isHomePage", true);
                        startActivity(mIntent);
                        getActivity().overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
                        getActivity().finish();
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        ToastUtil.showShort("退出登录失败");
                    }
                });
            }
        });
    }

    /**
     * 积分兑换
     */
    @OnClick(R.id.fab)
    public void integralExchange() {
        // The floating button follows the same token check as the other signed-in entries.
        if (TextUtils.isEmpty((String) SpUtil.get("token", "")))
            jumpToLogin();
        else
            AnimUtil.jump2NextPage(getActivity(), IntegralMallActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 4001 from datum() is handled; other request codes are ignored.
        switch (requestCode) {
            case 4001:
                if (resultCode == Activity.RESULT_OK) {
                    // Both values are re-read from SpUtil: the avatar from the stored head path
                    // and the name from the stored nickname.
                    refreshHead();
                    tv_name.setText((String) SpUtil.get("nickname", ""));
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the superclass state is saved. num, timer and the dialogs are not kept across
        // recreation.
        super.onSaveInstanceState(outState);
    }
}
