/*
 * Splash screen that initialises analytics encryption, push and ShareSDK, then chooses how to
 * reach MainActivity. With saved third-party or mobile credentials it auto-logs in, stores token,
 * mobile and hxname, and records the sign-in with MobclickAgent. It then opens MainActivity no
 * sooner than one second after init started. Without usable credentials it opens MainActivity
 * after a fixed 1000 ms. A non-success login code, unreadable JSON or a network error opens
 * MainActivity at once. The fields start, end, user and jifen carry state from init through the
 * login callback into sleepMoment.
 */
package com.velderel.buildinglife.ui.activity;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.User;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.base.BaseActivity;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.CommonUtil;
import com.velderel.buildinglife.util.JsonUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪屏界面
 */
public class SplashActivity extends BaseActivity {
	/**
	 * Set when init begins. Together with end, it decides how long sleepMoment waits.
	 */
	private long start;
	private long end;
	private View root;
	/**
	 * Assigned only by a successful login response. sleepMoment reads it, so sleepMoment must run
	 * only after that assignment.
	 */
	private User user;
	/**
	 * Holds the sign-in points to announce, and is reset to 0 once the toast is shown.
	 */
	private int jifen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 友盟统计数据加密
		AnalyticsConfig.enableEncrypt(true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_splash);
		//个推
		PushManager.getInstance().initialize(this.getApplicationContext());
		//ShareSDK
		ShareSDK.initSDK(this);

		root = findViewById(R.id.root);
		init();
	}

	/**
	 * 获取手机设备信息
	 *
	 * @param context
	 * @return json
	 */
	public static String getDeviceInfo(Context context) {
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			// Example: if the telephony id is empty but the MAC is present, device_id becomes the
			// MAC, and ANDROID_ID is read only when that is empty too.
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void startAnimation() {
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setFillAfter(true);
		aa.setDuration(1000);

		AnimationSet as = new AnimationSet(false);
		as.addAnimation(aa);

		root.startAnimation(as);

		as.setAnimationListener(new MyAnimationListener());
	}

	class MyAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			init();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}

	private void init() {
		start = System.currentTimeMillis();
		// The third-party path needs both a platformId other than -1 and a non-empty
		// platform_userid. Otherwise no login is attempted.
		if (SpUtil.get("is_third_login", false)) {
			int platformId = SpUtil.get("platformId", -1);
			String platform_userid = SpUtil.get("platform_userid", "");
			if (platformId == -1 || TextUtils.isEmpty(platform_userid)) {
				jumpToHome();
			} else {
				//进入登录流程
				autoLogin();
			}
		} else {
			String mobile = SpUtil.get("mobile", "");
			String password = SpUtil.get("password", "");
			// Both mobile and password must be saved. If either is empty, the app goes straight
			// home.
			if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
				jumpToHome();
			} else {
				autoLogin();
			}
		}
	}

	/**
	 * Waits a fixed 1000 ms on the main thread before opening MainActivity. finish removes the
	 * splash so it is not returned to.
	 */
	private void jumpToHome() {
		BuildingApplication.getMainThreadHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				AnimUtil.jump2NextPage(SplashActivity.this, MainActivity.class);
				finish();
			}
		}, 1000);
	}

	/**
	 * The caller computes delay so that the total splash time is at least one second. Only a
	 * positive parsed user.jifen replaces jifen, and a positive value shows a single toast before
	 * moving on.
	 */
	private void sleepMoment(long delay) {
		BuildingApplication.getMainThreadHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (Integer.valueOf(user.jifen) > 0) {
					jifen = Integer.valueOf(user.jifen);
				}
				if (jifen > 0) {
					ToastUtil.showLong("每日签到成功，恭喜您获得" + jifen + "积分");
					jifen = 0;
				}
				AnimUtil.jump2NextPage(SplashActivity.this, MainActivity.class);
				finish();
			}
		}, delay);
	}

	/**
	 * 用已保存的账号信息自动登录
	 */
	private void autoLogin() {
		Map<String, String> map = new HashMap<>();
		if (SpUtil.get("is_third_login", false)) {
			// Reads platformId with default 0, unlike init's -1. Ids 1, 4 and 7 send the user id
			// as wuid, cuid or quid. Any other id sends no platform user id.
			switch (SpUtil.get("platformId", 0)) {
				case 1://新浪微博
					map.put("wuid", SpUtil.get("platform_userid", ""));
					break;
				case 4://微信
					map.put("cuid", SpUtil.get("platform_userid", ""));
					break;
				case 7://qq
					map.put("quid", SpUtil.get("platform_userid", ""));
					break;
			}
			// Both paths send version and terminal so the server receives the same client details
			// either way.
			map.put("userName", SpUtil.get("platform_username", ""));
			map.put("version", CommonUtil.getVersionName());
			map.put("terminal", "android");
		} else {
			map.put("mobile", SpUtil.get("mobile", ""));
			map.put("pass", SpUtil.get("password", ""));
			map.put("version", CommonUtil.getVersionName());
			map.put("terminal", "android");
		}
		LogUtil.d("login", "----------------version="+CommonUtil.getVersionName());
		NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.LOGIN), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// 响应中含有token，只记录返回码
				LogUtil.d("login", "----------------" + response.optString("code"));
				try {
					switch (response.getString("code")) {
						case "10000":
							// resultCode holds the user JSON. The parsed bean goes into the field
							// so sleepMoment can read its points later.
							user = JsonUtil.parseJsonToBean(response.getString("resultCode"), User.class);
							//存储登录信息
							SpUtil.put("token", user.token);
							SpUtil.put("mobile", user.mobile);
							SpUtil.put("hxname", user.hxname);
							//统计登录账号
							if (SpUtil.get("is_third_login", false)) {
								switch (SpUtil.get("platformId", 0)) {
									case 1://新浪微博
										MobclickAgent.onProfileSignIn("sina", user.uid);
										break;
									case 4://微信
										MobclickAgent.onProfileSignIn("wechat", user.uid);
										break;
									case 7://qq
										MobclickAgent.onProfileSignIn("qq", user.uid);
										break;
								}
							} else {
								MobclickAgent.onProfileSignIn(user.uid);
							}
							//最短1秒
							end = System.currentTimeMillis();
							// Example: a response 400 ms after start gives sleepMoment(600),
							// opening MainActivity 1000 ms after init. A response after 1500 ms
							// gives sleepMoment(0).
							if (end - start < 1000) {
								sleepMoment(1000 - (end - start));
							} else {
								sleepMoment(0);
							}
							break;
						// A non-success code skips the minimum wait and opens MainActivity
						// immediately. The saved credentials are left untouched.
						default:
							AnimUtil.jump2NextPage(SplashActivity.this, MainActivity.class);
							finish();
							break;
					}
				} catch (JSONException e) {
					LogUtil.e("JSONException", "-----------" + e.getMessage());
					// A JSON error still moves on, so the splash never stays stuck on a bad
					// response.
					AnimUtil.jump2NextPage(SplashActivity.this, MainActivity.class);
					finish();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				LogUtil.e("登录", "----------------" + volleyError.getMessage());
				// A network error also continues to MainActivity without logging the user in.
				AnimUtil.jump2NextPage(SplashActivity.this, MainActivity.class);
				finish();
			}
		}, map);
		BuildingApplication.getRequestQueue().add(jor);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
