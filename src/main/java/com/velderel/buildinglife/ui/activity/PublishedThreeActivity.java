/*
 * Shows one published listing, identified by the pid passed in the starting intent. onCreate sets
 * the layout, injects the views, fills the static header, then posts a request; the response
 * handler stores the first returned record in bean, and setupUi copies it into the views. Each
 * action handler (dial, collect, report, chat, share) first sends a user with no saved token to
 * the login screen, then refuses with a toast while bean is still null. The saved token also
 * decides whether the phone number is shown masked.
 */
package com.velderel.buildinglife.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.PublishDataBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.hx.ui.ChatActivity;
import com.velderel.buildinglife.lib.OnekeyShare;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.base.BaseActivity;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.JsonUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @描述: 队找活
 * 
 */
public class PublishedThreeActivity extends BaseActivity {
	@InjectView(R.id.tv_title)
	TextView tvTitle;
	@InjectView(R.id.iv_share)
	ImageView ivShare;
	@InjectView(R.id.iv_collect)
	ImageView ivCollect;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.tv_add_time)
	TextView tv_add_time;
	@InjectView(R.id.tv_authentication_flag)
	TextView tv_authentication_flag;
	@InjectView(R.id.tv_craft)
	TextView tv_craft;
	@InjectView(R.id.tv_person_number)
	TextView tv_person_number;
	@InjectView(R.id.tv_content)
	TextView tv_content;
	@InjectView(R.id.tv_contact)
	TextView tv_contact;
	@InjectView(R.id.tv_mobile)
	TextView tv_mobile;

	/**
	 * Listing id from the intent extra "pid"; it is sent with the load, collect and report
	 * requests.
	 */
	private String pid;
	private List<PublishDataBean> list;
	/**
	 * First record of the response; it stays null until a successful load returns a non-empty
	 * list, which is the "not loaded yet" state the handlers test.
	 */
	private PublishDataBean bean;
	/**
	 * Built in setupUi by concatenating the content parts; share uses this same raw HTML string as
	 * its share text.
	 */
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_published_three);
		// Must run after setContentView and before initView, because initView writes to injected
		// fields.
		ButterKnife.inject(this);
		pid = getIntent().getStringExtra("pid");
		initView();
		requestData();
	}

	// 服务器交互
	public void requestData() {
		// 向服务器请求数据
		Map<String, String> map = new HashMap<String, String>();
		map.put("pid", pid);
		// An empty token is still sent when the user is not logged in.
		map.put("token", SpUtil.get("token", ""));

		LogUtil.d("pid", "--------------------" + pid);

		NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH_DATA),
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							// Only code "10000" counts as success; any other code just shows the
							// server's message as a toast.
							switch (response.getString("code")) {
							case "10000":// 成功
								LogUtil.d("response",
										"----------------" + response.getString("resultCode"));

								list = JsonUtil.parseJsonToList(response.getString("resultCode"),
										new TypeToken<List<PublishDataBean>>() {
								}.getType());

								// An empty or unparsable result leaves bean null, so the views
								// keep their layout defaults and the handlers keep refusing.
								if (list == null || list.isEmpty()) {
									break;
								}
								bean = list.get(0);

								setupUi();

								break;
							default:// 默认操作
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
						LogUtil.e("获取队找活发布信息", "----------------" + error.getMessage());
					}
				}, map);

		// 加入到请求队列中
		BuildingApplication.getRequestQueue().add(request);
	}

	private void setupUi() {

		// Only the collected state changes the icon; "0" keeps whatever image the layout sets.
		if (bean.collect.equals("1")) {// 已收藏
			ivCollect.setImageResource(R.drawable.collection);
		}

		title.setText(bean.title);
		tv_add_time.setText(bean.addtime);

		// A renzheng value other than "0", "1" or "2" leaves the flag view untouched.
		switch (bean.renzheng) {
		case "0":
		case "2":
			tv_authentication_flag.setBackgroundResource(R.drawable.shape_un_authentication);
			tv_authentication_flag.setText("未认证");
			break;
		case "1":
			tv_authentication_flag.setBackgroundResource(R.drawable.shape_authentication);
			// For verified users, type "1" picks the personal label and any other type, including
			// null, picks the company label.
			if ("1".equals(bean.type)) {
				tv_authentication_flag.setText("个人认证");
			} else {
				tv_authentication_flag.setText("企业认证");
			}
			break;
		default:
			break;
		}

		// Joins the craft names with commas and no trailing separator, e.g. names A and B give
		// "A,B".
		String craft = "";
		for (int i = 0; i < bean.craft.size(); i++) {
			if ("".equals(craft)) {
				craft = bean.craft.get(i).name;
			} else {
				craft = craft + "," + bean.craft.get(i).name;
			}
		}
		tv_craft.setText(craft);
		tv_person_number.setText(bean.num + " 人");
		content = "";
		for (int i = 0; i < bean.content.size(); i++) {
			content = content + bean.content.get(i);
		}
		// The parts are joined with no separator and rendered as HTML, so markup inside them is
		// formatted.
		tv_content.setText(Html.fromHtml(content));
		tv_contact.setText(bean.username);

		if (TextUtils.isEmpty(SpUtil.get("token", ""))) {
			// Logged-out users see only the first seven characters followed by "****", e.g.
			// "12345678901" becomes "1234567****"; onActivityResult reveals the full number after
			// login.
			tv_mobile.setText(bean.moblie.substring(0, 7) + "****\n" + "联系我时请说是在建遇良才看到的。");
		} else {
			tv_mobile.setText(bean.moblie + "\n" + "联系我时请说是在建遇良才看到的。");
		}

	}

	private void initView() {
		tvTitle.setText("队找活");

		ivShare.setVisibility(View.VISIBLE);
		ivCollect.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * 未登录时先跳转到登录页面，已登录则直接拨打电话
	 */
	@OnClick(R.id.dial)
	public void checkPermissionToDial() {

		if (TextUtils.isEmpty(SpUtil.get("token", ""))) {
			Intent intent = new Intent(this, LoginAndRegisterActivity.class);
			// Request code 2004 lets onActivityResult unmask the number when login succeeds,
			// without reloading the data.
			startActivityForResult(intent, 2004);
			this.overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
		} else if (bean == null) {
			ToastUtil.showShort("数据未加载完成");
		} else {
			dial();
		}
	}

	/**
	 * 
	 * @功能描述:收藏
	 */
	@OnClick(R.id.iv_collect)
	public void collect() {

		if (TextUtils.isEmpty(SpUtil.get("token", ""))) {
			// Unlike dial, this login jump starts no activity for result, so coming back does not
			// unmask the phone number.
			AnimUtil.jump2NextPage(this, LoginAndRegisterActivity.class);
		} else if (bean == null) {
			ToastUtil.showShort("数据未加载完成");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", SpUtil.get("token", ""));
			map.put("pid", pid);

			NormalPostRequest normalPostRequest = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.FAVOR_ADD),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								switch (response.getString("code")) {
								case "10000":// 成功
									LogUtil.d("response",
											"----------------" + response.getString("resultCode"));

									ToastUtil.showShort(response.getString("message"));

									// The same endpoint is called in both states, and on each
									// success the local flag and icon flip, e.g. "0" becomes "1"
									// with the collected icon.
									if (bean.collect.equals("0")) {
										ivCollect.setImageResource(R.drawable.collection);
										bean.collect = "1";
									} else {
										ivCollect.setImageResource(R.drawable.collection_un);
										bean.collect = "0";
									}

									break;
								default:// 默认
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
							LogUtil.e("收藏", "----------------" + error.getMessage());
						}
					}, map);
			BuildingApplication.getRequestQueue().add(normalPostRequest);
		}
	}

	/**
	 * 
	 * @功能描述:举报
	 */
	@OnClick(R.id.tv_report)
	public void report() {

		if (TextUtils.isEmpty(SpUtil.get("token", ""))) {
			AnimUtil.jump2NextPage(this, LoginAndRegisterActivity.class);
		} else {
			// Also requires a non-empty title, because the report screen receives it as an extra.
			if (bean != null && !TextUtils.isEmpty(bean.title)) {
				Intent intent = new Intent(this, ReportActivity.class);

				intent.putExtra("pid", pid);
				intent.putExtra("title", bean.title);

				// Request code 2009 has no case in onActivityResult, so the report screen's result
				// is ignored.
				startActivityForResult(intent, 2009);
			} else {
				ToastUtil.showShort("数据未加载完成");
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 2004:// 登录并注册界面返回
			// bean is checked because the load may not have finished when login returns.
			if (resultCode == RESULT_OK && bean != null) {
				tv_mobile.setText(bean.moblie + "\n" + "联系我时请说是在建遇良才看到的。");
			}

			break;
		}
	}

	private void dial() {
		// 拨打电话
		Intent callIntent = new Intent();
		// ACTION_CALL places the call directly instead of opening the dialer.
		callIntent.setAction("android.intent.action.CALL");
		callIntent.setData(Uri.parse("tel:" + bean.moblie));
		startActivity(callIntent);
	}

	/**
	 * 
	 * @功能描述:点击后跳转到聊天页面
	 */
	@OnClick(R.id.chat)
	public void jumpToChat() {
		if (TextUtils.isEmpty(SpUtil.get("token", ""))) {
			AnimUtil.jump2NextPage(PublishedThreeActivity.this, LoginAndRegisterActivity.class);
		} else if (bean == null) {
			ToastUtil.showShort("数据未加载完成");
		} else {
			// Chat is opened by the listing's hxname, not its pid or phone number.
			startActivity(new Intent(this, ChatActivity.class).putExtra("userId", bean.hxname));
			overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
		}
	}

	/**
	 * 
	 * @功能描述:分享
	 */
	@OnClick(R.id.iv_share)
	public void share() {
		if (TextUtils.isEmpty(SpUtil.get("token", ""))) {
			AnimUtil.jump2NextPage(PublishedThreeActivity.this, LoginAndRegisterActivity.class);
		} else if (bean == null) {
			ToastUtil.showShort("数据未加载完成");
		} else {
			showShare();
		}
	}

	// 分享
	private void showShare() {
		// The sharing library is initialised on every share before the dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setDialogMode();
		// title标题
		oks.setTitle(bean.title);
		// titleUrl 标题跳转链接
		oks.setTitleUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.velderel.buildinglife");
		// text是分享文本
		oks.setText(content);
		// imageUrl是在网络上获取的图片的网络地址
		oks.setImageUrl(MyUrlUtil.getFullURL("/resources/tuisong/ic_launcher.png"));
		// url是点击信息后跳转的网页地址
		oks.setUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.velderel.buildinglife");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.velderel.buildinglife");

		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * Only finishes this activity, returning to whatever screen started it.
	 */
	@OnClick(R.id.iv_back)
	public void back() {
		// 结束本页面，返回之前的页面
		finish();
	}

}
