/*
 * Shows one equipment-rental post, fetched by the post id passed in the "pid" extra, and offers
 * actions on it. onCreate binds views, sets the fixed header and starts an asynchronous POST; its
 * callback stores the first returned post in bean, fills the text views and, when there are
 * pictures, builds the picture carousel. Until that callback runs bean is null, so each action
 * that reads it returns early or shows a toast. Login state is judged by whether a "token" is
 * saved in preferences: without one, most actions open the login screen, and the phone number
 * stays masked until a login started from the dial button returns RESULT_OK.
 */
package com.velderel.buildinglife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.velderel.buildinglife.ui.view.FixedFramelayout;
import com.velderel.buildinglife.ui.view.scrollViewPager.AutoScrollViewPager;
import com.velderel.buildinglife.ui.view.scrollViewPager.TitleViewPager;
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

public class PublishedFiveActivity extends BaseActivity {
	@InjectView(R.id.pics_pager)
	AutoScrollViewPager pics_pager;// 图片切换控件
	@InjectView(R.id.points)
	LinearLayout points;// 图片指示点
	@InjectView(R.id.tv_title)
	TextView tvTitle;// 标题
	@InjectView(R.id.iv_share)
	ImageView ivShare;// 分享图标
	@InjectView(R.id.iv_collect)
	ImageView ivCollect;// 收藏图标
	@InjectView(R.id.title)
	TextView title;// 信息标题
	@InjectView(R.id.tv_add_time)
	TextView tv_add_time;// 发布时间
	@InjectView(R.id.tv_authentication_flag)
	TextView tv_authentication_flag;// 认证标志
	@InjectView(R.id.tv_device_number)
	TextView tv_device_number;// 设备数量
	@InjectView(R.id.tv_standard)
	TextView tv_standard;// 规格
	@InjectView(R.id.tv_address)
	TextView tv_address;// 位置
	@InjectView(R.id.tv_content)
	TextView tv_content;// 设备说明
	@InjectView(R.id.tv_contact)
	TextView tv_contact;// 联系人
	@InjectView(R.id.tv_mobile)
	TextView tv_mobile;// 电话
	/**
	 * The loaded post; null until requestData's success callback finds a non-empty list, and read
	 * by every click handler.
	 */
	private PublishDataBean bean;
	private List<PublishDataBean> list;
	private String pid;
	@InjectView(R.id.pic_container)
	FixedFramelayout pic_container;// 图片
	// 轮播控件
	private TitleViewPager titleViewPager;// 图片切换控件
	/**
	 * HTML built in setupUi from the post's content pieces; shown in tv_content and reused as the
	 * share text.
	 */
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_published_five);
		// Views must be bound before initView touches tvTitle and the icons.
		ButterKnife.inject(this);
		pid = getIntent().getStringExtra("pid");
		initView();
		requestData();
	}

	/**
	 * 获取设备出租发布信息
	 */
	public void requestData() {
		// 设置请求参数
		Map<String, String> map = new HashMap<String, String>();
		map.put("pid", pid);
		// An empty string is sent when no token is stored, so the request is still made for
		// logged-out users.
		map.put("token", (String) SpUtil.get("token", ""));
		LogUtil.d("pid", "--------------------" + pid);
		// 创建获取设备出租发布信息的请求任务
		NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH_DATA), new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					// Only code "10000" counts as success; any other code shows the server's
					// message instead.
					switch (response.getString("code")) {
					case "10000":// 请求成功
						LogUtil.d("response", "----------------" + response.getString("resultCode"));
						// The "resultCode" value is a JSON string parsed into a list; only its
						// first element is used.
						list = (List<PublishDataBean>) JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<PublishDataBean>>() {
						}.getType());
						// An empty or unparseable result leaves bean null, so the page stays blank
						// and the actions stay inert.
						if (list == null || list.isEmpty()) {
							break;
						}
						bean = list.get(0);
						setupUi();
						// The carousel is only built when pictures exist, so titleViewPager may
						// stay null for the whole lifetime of the activity.
						if (bean.pic != null && bean.pic.size() > 0) {
							setupPicsPager();
						}
						break;
					default:
						ToastUtil.showShort(response.getString("message"));// 提示用户
						break;
					}
				} catch (JSONException e) {
					LogUtil.e("JSONException", "-----------" + e.getMessage());
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {// 请求失败
				LogUtil.e("获取设备出租发布信息", "----------------" + error.getMessage());
			}
		}, map);
		BuildingApplication.getRequestQueue().add(request); // 将任务添加到请求队列
	}

	/**
	 * 设置控件数据
	 */
	private void setupUi() {
		// Only the collected state sets an icon here; other values leave the icon unchanged.
		if (bean.collect.equals("1")) {
			ivCollect.setImageResource(R.drawable.collection);
		}
		title.setText(bean.title);
		tv_add_time.setText(bean.addtime);
		// "0" and "2" both show the unverified badge; "1" shows a verified badge labelled by type
		// ("1" for personal, otherwise enterprise). Any other value leaves the badge untouched.
		switch (bean.renzheng) {
		case "0":
		case "2":
			tv_authentication_flag.setBackgroundResource(R.drawable.shape_un_authentication);
			tv_authentication_flag.setText("未认证");
			break;
		case "1":
			tv_authentication_flag.setBackgroundResource(R.drawable.shape_authentication);
			if ("1".equals(bean.type)) {
				tv_authentication_flag.setText("个人认证");
			} else {
				tv_authentication_flag.setText("企业认证");
			}
			break;
		}
		tv_device_number.setText(bean.num);
		tv_standard.setText(bean.model);
		String address = "";
		// Area names and the street address are joined with no separator, e.g. areas "A" and "B"
		// with address "C" give "ABC".
		for (int i = 0; i < bean.area.size(); i++) {
			address += bean.area.get(i).area_name;
		}
		address += bean.address;
		tv_address.setText(address);
		content = "";
		for (int i = 0; i < bean.content.size(); i++) {
			content += bean.content.get(i);
		}
		tv_content.setText(Html.fromHtml(content));
		tv_contact.setText(bean.username);
		// Logged-out users see the first seven characters plus four asterisks, e.g. "13812345678"
		// becomes "1381234****".
		if (TextUtils.isEmpty((String) SpUtil.get("token", ""))) {
			tv_mobile.setText(bean.moblie.substring(0, 7) + "****" + "\n联系我时请说是在建遇良才看到的。");
		} else {
			tv_mobile.setText(bean.moblie + "\n联系我时请说是在建遇良才看到的。");
		}
	}

	/**
	 * 图片轮播
	 */
	private void setupPicsPager() {
		pic_container.setVisibility(View.VISIBLE);
		// The carousel object drives pics_pager and the points indicator with the post's picture
		// list.
		titleViewPager = new TitleViewPager(getApplicationContext(), pics_pager, points, false);
		titleViewPager.init(bean.pic);
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		tvTitle.setText("设备出租");
		ivShare.setVisibility(View.VISIBLE);
		ivCollect.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		// 继续
		if (titleViewPager != null) {
			// Carousel auto-scroll is resumed and paused with the activity; the null check covers
			// posts without pictures and the time before data arrives.
			titleViewPager.onResume();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (titleViewPager != null) {
			titleViewPager.onPause();
		}
		super.onPause();
	}

	@OnClick(R.id.dial)
	public void checkPermissionToDial() {
		// Logged-out users are sent to login with request code 2004; onActivityResult uses that
		// code to unmask the number, but the call itself is not placed automatically.
		if (TextUtils.isEmpty((String) SpUtil.get("token", ""))) {// 用户未登录
			startActivityForResult(new Intent(this, LoginAndRegisterActivity.class), 2004);
			overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
		} else {
			dial();
		}
	}

	/**
	 * 收藏
	 */
	@OnClick(R.id.iv_collect)
	public void collect() {
		if (TextUtils.isEmpty((String) SpUtil.get("token", ""))) {// 用户未登录
			AnimUtil.jump2NextPage(PublishedFiveActivity.this, LoginAndRegisterActivity.class);
			return;
		}
		// Requires a loaded post, because the success callback reads and flips bean.collect.
		if (bean == null) {
			return;
		}
		// 设置请求参数
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", (String) SpUtil.get("token", ""));
		map.put("pid", pid);
		// 创建收藏请求任务
		NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.FAVOR_ADD), new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					switch (response.getString("code")) {
					case "10000":// 请求成功
						LogUtil.d("response", "----------------" + response.getString("resultCode"));
						ToastUtil.showShort(response.getString("message"));
						// The same request is sent for both states; the local flag and icon are
						// flipped on each success, so they only track the server if every request
						// succeeds in order.
						if(bean.collect.equals("0")){
							ivCollect.setImageResource(R.drawable.collection);
							bean.collect ="1";
						}else{
							ivCollect.setImageResource(R.drawable.collection_un);
							bean.collect="0";
						}
						break;
					default:
						ToastUtil.showShort(response.getString("message"));// 提示用户
						break;
					}
				} catch (JSONException e) {
					LogUtil.e("JSONException", "-----------" + e.getMessage());
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {// 请求失败
				LogUtil.e("收藏", "----------------" + error.getMessage());
			}
		}, map);
		BuildingApplication.getRequestQueue().add(request); // 将任务添加到请求队列
	}

	/**
	 * 查看该用户的其他发布信息
	 */
	@OnClick(R.id.other)
	public void other() {
		// The publisher's uid comes from the loaded post, so nothing happens before it arrives.
		if (bean == null) {
			return;
		}
		Intent intent = new Intent(this, OtherPublishActivity.class);
		intent.putExtra("userid", bean.uid);
		startActivity(intent);
		overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
	}

	/**
	 * 举报信息
	 */
	@OnClick(R.id.tv_report)
	public void report() {
		if (TextUtils.isEmpty((String) SpUtil.get("token", ""))) {// 用户未登录
			AnimUtil.jump2NextPage(PublishedFiveActivity.this, LoginAndRegisterActivity.class);
			return;
		}
		// A missing post or an empty title is taken to mean the post has not loaded yet.
		if (bean == null || TextUtils.isEmpty(bean.title)) {
			ToastUtil.showShort("数据未加载完成");
		}else{
			Intent intent = new Intent(this, ReportActivity.class);
			intent.putExtra("pid", pid);
			intent.putExtra("title", bean.title);
			startActivityForResult(intent, 2009);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2004:
			// Only a successful login that was started from the dial button reveals the full
			// number.
			if (resultCode == Activity.RESULT_OK && bean != null) {
				tv_mobile.setText(bean.moblie + "\n联系我时请说是在建遇良才看到的。");
			}
			break;
		}
	}

	/**
	 * 拨打电话
	 */
	private void dial() {
		if (bean == null) {
			return;
		}
		Intent intent = new Intent();
		// ACTION_CALL places the call directly rather than opening the dialer.
		intent.setAction("android.intent.action.CALL");
		intent.setData(Uri.parse("tel:" + bean.moblie));
		startActivity(intent);
	}

	/**
	 * 和发布者聊天
	 */
	@OnClick(R.id.chat)
	public void jumpToChat() {
		if (TextUtils.isEmpty((String) SpUtil.get("token", ""))) {// 用户未登录
			AnimUtil.jump2NextPage(PublishedFiveActivity.this, LoginAndRegisterActivity.class);
			return;
		}
		if (bean == null) {
			return;
		}
		// The chat screen is keyed by the post's hxname, not its uid.
		startActivity(new Intent(this, ChatActivity.class).putExtra("userId", bean.hxname));
		overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
	}

	/**
	 * 显示联系人地址信息
	 */
	@OnClick(R.id.location)
	public void location() {
		if (bean == null) {
			return;
		}
		Intent intent = new Intent(this, MapShowAddressActivity.class);
		// The second area entry's name is preferred as the city. The first is used when the second
		// is missing or empty.
		if (bean.area.size() < 2 || TextUtils.isEmpty(bean.area.get(1).area_name)) {
			intent.putExtra("city", bean.area.get(0).area_name);
		} else {
			intent.putExtra("city", bean.area.get(1).area_name);
		}
		intent.putExtra("address", bean.address);
		startActivity(intent);
		overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
	}

	/**
	 * 分享
	 */
	@OnClick(R.id.iv_share)
	public void share() {
		// Sharing is also limited to logged-in users; showShare still returns silently while bean
		// is null.
		if (TextUtils.isEmpty((String) SpUtil.get("token", ""))) {// 用户未登录
			AnimUtil.jump2NextPage(PublishedFiveActivity.this, LoginAndRegisterActivity.class);
		} else {
			showShare();
		}
	}

	/**
	 * 分享的内容
	 */
	private void showShare() {
		if (bean == null) {
			return;
		}
		// 初始化分享sdk
		ShareSDK.initSDK(this);
		// Title and text come from the loaded post; content is already filled because setupUi runs
		// right after bean is set.
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 以对话框的形式弹出
		oks.setDialogMode();

		// 标题的内容
		oks.setTitle(bean.title);
		// 标题的超链接
		oks.setTitleUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.velderel.buildinglife");
		// text是分享文本，所有平台都需要这个字段
		oks.setText(content);
		// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
		oks.setImageUrl(MyUrlUtil.getFullURL("/resources/tuisong/ic_launcher.png"));
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.velderel.buildinglife");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.velderel.buildinglife");

		// 启动分享GUI
		oks.show(this);
	}

	@OnClick(R.id.iv_back)
	public void back() {
		// Closing the activity returns to the previous screen; no result is set for the caller.
		finish();
	}
}
