/*
 * Shows one published listing, fetched from the server using the pid passed in the launching
 * intent. onCreate binds the views, sets the header, and sends a POST with pid and the stored
 * token. On a success code, the first parsed entry becomes bean, and setupUi fills the text views
 * from it. setupUi also builds content, which sharing reuses later. The share, collect, report,
 * chat and dial handlers send a user without a token to login. All of them except report, plus
 * location, act only once bean is set. The login started from dial returns through
 * onActivityResult, which then shows the full mobile number.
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

public class PublishedTwoActivity extends BaseActivity {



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
	@InjectView(R.id.tv_project_type)
	TextView tv_project_type;
	@InjectView(R.id.tv_price)
	TextView tv_price;
	@InjectView(R.id.tv_address)
	TextView tv_address;
	@InjectView(R.id.tv_content)
	TextView tv_content;
	@InjectView(R.id.tv_contact)
	TextView tv_contact;
	@InjectView(R.id.tv_mobile)
	TextView tv_mobile;

	/**
	 * Listing id from the launching intent. It is sent with both the detail request and the
	 * favourite request, and it is passed on to the report screen.
	 */
	private String pid;
	private List<PublishDataBean> list;
	/**
	 * Stays null until a response succeeds with a non-empty list. dataLoaded and report check it
	 * before they use the listing.
	 */
	private PublishDataBean bean;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_published_two);
		ButterKnife.inject(this);

		// Must be read before requestData, which sends it.
		pid = getIntent().getStringExtra("pid");


		initView();

		requestData();

	}

	public void requestData() {


		Map<String, String> map = new HashMap<>();
		map.put("pid", pid);
		// An empty token is sent when the user is not logged in. In that case setupUi masks the
		// phone number.
		map.put("token", SpUtil.get("token", ""));
		map.put("show_long_int","1");
		LogUtil.d("pid","--------------------" + pid);

		NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH_DATA), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// Any code other than "10000" shows the server's message and leaves bean
					// unset.
					switch (response.getString("code")) {
						case "10000":
							LogUtil.d("response", "----------------" + response.getString("resultCode"));


							// resultCode holds a JSON array of entries, and only the first entry
							// is used. Later handlers read the bean and check that it is set.
							list = JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<PublishDataBean>>() {
							}.getType());
							// An empty result leaves bean null, so the action handlers keep
							// showing the not-loaded toast.
							if (list == null || list.isEmpty()) {
								break;
							}
							bean = list.get(0);

							setupUi();

							break;
						default:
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
				// Network errors are only logged, and bean stays null.
				LogUtil.e("获取活找队发布信息", "----------------" + error.getMessage());

			}
		}, map);

		// The request runs asynchronously, so the buttons can be clicked before bean is set.
		BuildingApplication.getRequestQueue().add(jor);


	}

	private void setupUi() {

		// A collect value of "1" switches the favourite icon to its filled drawable. Any other
		// value keeps the image from the layout.
		if (bean.collect.equals("1")) {
			ivCollect.setImageResource(R.drawable.collection);
		}
		title.setText(bean.title);
		tv_add_time.setText(bean.addtime);

		// renzheng values "0" and "2" share the same badge. For "1", the label depends on whether
		// type is "1". Any other value leaves the badge as it is in the layout.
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

		// Joins the names with commas and no leading comma, so names A and B give "A,B".
		String mold = "";
		for (int i = 0; i < bean.mold.size(); i++) {
			if ("".equals(mold)) {
				mold = bean.mold.get(i).name;
			} else {
				mold = mold + "," + bean.mold.get(i).name;
			}
		}
		tv_project_type.setText(mold);


		// The exact values "1000000" and "0" get fixed labels. Any other price drops its last four
		// characters and gets a ten-thousand unit, so "250000" becomes "25" plus the unit.
		if ("1000000".equals(bean.price)) {
			tv_price.setText("100万以上");
		}
		else if ("0".equals(bean.price)) {
			tv_price.setText("0万");
		}else {
			tv_price.setText(bean.price.substring(0,bean.price.length()-4) + "万");
		}

		// Area names are joined with no separator, and then the street address is appended.
		String address = "";
		for (int i = 0; i < bean.area.size(); i++) {
			address = address + bean.area.get(i).area_name;
		}

		address = address + bean.address;
		tv_address.setText(address);


		String craft = "";
		for (int i = 0; i < bean.craft.size(); i++) {
			if ("".equals(craft)) {
				craft = bean.craft.get(i).name;
			} else {
				craft = craft + "," + bean.craft.get(i).name;
			}
		}

		tv_craft.setText(craft);


		// Stored in the content field because showShare uses the same text as its share text.
		content = "";
		for (int i = 0; i < bean.content.size(); i++) {
			content += bean.content.get(i);
		}
		// The pieces are joined in order, and the result is rendered as HTML.
		tv_content.setText(Html.fromHtml(content));

		tv_contact.setText(bean.username);
		// Without a token, only the first seven characters of the number are shown, followed by a
		// mask. After a login started from dial, onActivityResult restores the full number.
		if (TextUtils.isEmpty(SpUtil.get("token", ""))) {
			tv_mobile.setText(bean.moblie.substring(0, 7) + "****\n联系我时请说是在建遇良才看到的。");
		} else {
			tv_mobile.setText(bean.moblie + "\n联系我时请说是在建遇良才看到的。");

		}


	}

	/**
	 * Returns whether bean is set, and shows a toast when it is not.
	 */
	private boolean dataLoaded() {
		if (bean == null) {
			ToastUtil.showShort("数据未加载完成");
			return false;
		}
		return true;
	}

	/**
	 * Runs after inject, so the fields are already bound. The share and collect icons are made
	 * visible here.
	 */
	private void initView() {
		tvTitle.setText("活找队");
		ivShare.setVisibility(View.VISIBLE);
		ivCollect.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.dial)
	public void checkPermissionToDial() {
		// Login is started for result with request code 2004 so that onActivityResult can reveal
		// the number. Dialing itself waits for the user to tap again.
		if (TextUtils.isEmpty(SpUtil.get("token", ""))) {
			startActivityForResult(new Intent(this, LoginAndRegisterActivity.class), 2004);
			overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
		} else if (dataLoaded()) {
			dial();
		}
	}

	@OnClick(R.id.iv_collect)
	public void collect() {
		if (TextUtils.isEmpty(SpUtil.get("token", ""))) {
			AnimUtil.jump2NextPage(this, LoginAndRegisterActivity.class);
		} else if (dataLoaded()) {
			// The request is the same whether the item is being favourited or not. On success,
			// bean.collect flips between "0" and "1", and the icon follows the new value.
			Map<String, String> map = new HashMap<>();
			map.put("token", SpUtil.get("token", ""));
			map.put("pid", pid);

			NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.FAVOR_ADD), new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					try {
						switch (response.getString("code")) {
							case "10000":
								LogUtil.d("response", "----------------" + response.getString("resultCode"));
								ToastUtil.showShort(response.getString("message"));
								if (bean.collect.equals("0")) {
									ivCollect.setImageResource(R.drawable.collection);
									bean.collect = "1";
								} else {
									ivCollect.setImageResource(R.drawable.collection_un);
									bean.collect = "0";
								}


								break;
							default:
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

			BuildingApplication.getRequestQueue().add(jor);
		}

	}

	@OnClick(R.id.tv_report)
	public void report() {
		if (TextUtils.isEmpty(SpUtil.get("token", ""))) {
			AnimUtil.jump2NextPage(this, LoginAndRegisterActivity.class);
		} else {
			// This checks bean and its title directly instead of calling dataLoaded, so a loaded
			// listing with an empty title also gets the not-loaded toast.
			if (bean != null && !TextUtils.isEmpty(bean.title)) {

				Intent intent = new Intent(this, ReportActivity.class);
				intent.putExtra("pid", pid);
				intent.putExtra("title", bean.title);
				// Request code 2009 has no case in onActivityResult.
				startActivityForResult(intent, 2009);
			}else {
				ToastUtil.showShort("数据未加载完成");
			}
		}


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 2004:
				// Only code 2004, the login started in checkPermissionToDial, is handled. The bean
				// check covers a detail request that has not finished yet.
				if (resultCode == RESULT_OK && bean != null) {
					tv_mobile.setText(bean.moblie + "\n联系我时请说是在建遇良才看到的。");

				}
				break;
		}


	}

	private void dial() {

		// Uses the number as the server sent it, not the masked text from the view.
		Intent intent = new Intent();
		//直接拨打电话的action
		intent.setAction(Intent.ACTION_CALL);
		//需要拨打的电话号码
		intent.setData(Uri.parse("tel:" + bean.moblie));
		startActivity(intent);
	}

	@OnClick(R.id.chat)
	public void jumpToChat() {

		if (TextUtils.isEmpty(SpUtil.get("token", ""))) {
			AnimUtil.jump2NextPage(this, LoginAndRegisterActivity.class);
		} else if (dataLoaded()) {
			// hxname is passed as the chat partner's user id.
			startActivity(new Intent(this, ChatActivity.class).putExtra("userId", bean.hxname));
			overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
		}


	}

	@OnClick(R.id.location)
	public void location() {
		if (!dataLoaded()) {
			return;
		}
		Intent intent = new Intent(this, MapShowAddressActivity.class);
		// The second area entry is preferred as the city, falling back to the first when it is
		// empty or absent.
		if (bean.area.size() < 2 || TextUtils.isEmpty(bean.area.get(1).area_name)) {
			intent.putExtra("city", bean.area.get(0).area_name);

		} else {
			intent.putExtra("city", bean.area.get(1).area_name);
		}

		// The street address goes along without the area names that setupUi prepends for display.
		intent.putExtra("address", bean.address);
		startActivity(intent);
		overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
	}

	@OnClick(R.id.iv_share)
	public void share() {
		if (TextUtils.isEmpty(SpUtil.get("token", ""))) {
			AnimUtil.jump2NextPage(this, LoginAndRegisterActivity.class);
		} else if (dataLoaded()) {
			showShare();
		}
	}

	private void showShare() {
		// ShareSDK is initialised on every share, before the dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 设置为对话框模式
		oks.setDialogMode();

		// title标题
		oks.setTitle(bean.title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.velderel.buildinglife");
		// text是分享文本
		oks.setText(content);
		// 图片的网络地址
		oks.setImageUrl(MyUrlUtil.getFullURL("/resources/tuisong/ic_launcher.png"));

		// url是分享的链接
		oks.setUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.velderel.buildinglife");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.velderel.buildinglife");

		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * Built in setupUi and read by showShare. It stays null until setupUi has run, and dataLoaded
	 * keeps share from reaching showShare before then.
	 */
	private String content;

	@OnClick(R.id.iv_back)
	public void back() {
		// Closes the screen without setting a result.
		finish();
	}

}
