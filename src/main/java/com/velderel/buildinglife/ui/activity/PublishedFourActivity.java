/*
 * Shows one published entry, looked up by the "pid" intent extra, and offers call, chat, report,
 * favourite, map and share actions on it. onCreate binds the views, sets the header and posts pid
 * plus the stored token. On code "10000" the first element of resultCode becomes bean, setupUi
 * fills the text views, and the picture pager is built only when bean.pic has items. bean is the
 * shared state: each action that reads it checks it first, so a click before the response arrives
 * shows a toast instead. Actions that need a login open LoginAndRegisterActivity when the token is
 * empty, and a successful login from the dial button reveals the full number.
 */
package com.velderel.buildinglife.ui.activity;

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

/**辅材购买*/
public class PublishedFourActivity extends BaseActivity{
	@InjectView(R.id.pics_pager)
	AutoScrollViewPager pics_pager;
	@InjectView(R.id.points)
	LinearLayout points;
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
	@InjectView(R.id.tv_service)
	TextView tv_service;
	@InjectView(R.id.tv_address)
	TextView tv_address;
	@InjectView(R.id.tv_content)
	TextView tv_content;
	@InjectView(R.id.tv_contact)
	TextView tv_contact;
	@InjectView(R.id.tv_mobile)
	TextView tv_mobile;
	@InjectView(R.id.pic_container)
	FixedFramelayout pic_container;
	/**
	 * Entry id from the launching intent. It is sent with the data and favourite requests and
	 * passed on to ReportActivity.
	 */
	private String pid;
	/**
	 * Parsed resultCode array, of which only the first element is used.
	 */
	private List<PublishDataBean> list ;
	/**
	 * Null until a successful response with a non-empty list arrives. The handlers test it to tell
	 * whether data has loaded.
	 */
	private PublishDataBean bean; 
	/**
	 * Created only when the entry has pictures, so the lifecycle forwards below test it for null.
	 */
	private TitleViewPager titleViewPager;
	/**
	 * Joined content pieces, kept after setupUi so showShare can use them as share text. It is
	 * null until setupUi runs.
	 */
	private String content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_published_four);
		// Must follow setContentView so that the injected views exist for initView and later
		// calls.
		ButterKnife.inject(this);
		pid = getIntent().getStringExtra("pid");
		initView();
		requestData();
	}
	
	/**
	 * The token may be empty for a visitor. For codes other than "10000" the server message is
	 * toasted. A JSONException or network error is only logged and leaves bean null, so the
	 * actions keep reporting that data has not loaded.
	 */
	public void requestData(){
		Map<String,String> map=new HashMap<String,String>();
		map.put("pid", pid);
		map.put("token", SpUtil.get("token", ""));
		LogUtil.d("pid","--------------------"+pid);
		NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH_DATA), 
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					switch (response.getString("code")) {
					case "10000":
						LogUtil.d("response","----------------"+response.getString("resultCode"));
						list = JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<PublishDataBean>>() {
						}.getType());
						// An empty or unparsable list leaves bean null and the screen unfilled.
						if(list == null || list.isEmpty()) break;
						bean = list.get(0);
						setupUi();
						// The picture container is shown only when there is at least one picture,
						// and setupPicsPager makes it visible.
						if(bean.pic!=null&&bean.pic.size()>0)setupPicsPager();
						break;
					default:
						ToastUtil.showShort(response.getString("message"));
						break;
					}
				} catch (JSONException e) {
					LogUtil.e("JSONException", "-----------"+e.getMessage());
				}
			}
		}, 
		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("获取辅材发布信息", "----------------" + error.getMessage());
			}
		}, map);
		BuildingApplication.getRequestQueue().add(jor);
	}
	
	/**数据绑定*/
	private void setupUi() {
		// Only the collected state changes the icon here; otherwise the icon stays as the layout
		// set it.
		if(bean.collect.equals("1"))ivCollect.setImageResource(R.drawable.collection);
		title.setText(bean.title);
		tv_add_time.setText(bean.addtime);
		// renzheng "0" and "2" share the unverified style. "1" picks its label by type: "1" gives
		// one label and any other type gives the other. Any other renzheng value leaves the flag
		// untouched.
		switch (bean.renzheng) {
			case "0":
			case "2":
				tv_authentication_flag.setBackgroundResource(R.drawable.shape_un_authentication);
				tv_authentication_flag.setText("未认证");
				break;
			case "1":
				tv_authentication_flag.setBackgroundResource(R.drawable.shape_authentication);
				if("1".equals(bean.type)){
					tv_authentication_flag.setText("个人认证");
				}else{
					tv_authentication_flag.setText("企业认证");
				}
				break;
		}
		String alcor = "";
		int i;
		// Joins the alcor names with commas and no leading comma, so A and B give "A,B". An empty
		// first name leaves alcor empty, so the next name starts without a comma.
		for(i=0;i<bean.alcor.size();i++){
			if("".equals(alcor)){
				alcor =bean.alcor.get(i).name;
			}else{
				alcor += ","+bean.alcor.get(i).name;
			}
		}
		tv_service.setText(alcor);
		String address="";
		// Area names are joined with no separator and the street address is appended, so X, Y and
		// "No. 5" give "XYNo. 5".
		for(i=0;i<bean.area.size();i++){
			address+=bean.area.get(i).area_name;
		}
		address+=bean.address;
		tv_address.setText(address);
		
		// The content arrives as pieces of HTML, which are joined and then rendered with
		// Html.fromHtml.
		content ="";
		for(i=0;i<bean.content.size();i++){
			content+=bean.content.get(i);
		}		
		tv_content.setText(Html.fromHtml(content));
		tv_contact.setText(bean.username);		
		// Without a token, only the first seven characters of the number are shown, followed by
		// four asterisks: 12345678901 shows as 1234567****.
		if(TextUtils.isEmpty(SpUtil.get("token",""))){
			tv_mobile.setText(bean.moblie.substring(0,7)+"****\n联系我时请说是在建遇良才看到的。");
		}else{
			tv_mobile.setText(bean.moblie+"\n联系我时请说是在建遇良才看到的。");
		}
	}
	
	/**为ViewPager添加图片*/
	private void setupPicsPager() {
		pic_container.setVisibility(View.VISIBLE);
		// Built on the application context with the pager and the dot indicator, then init loads
		// bean.pic.
		titleViewPager = new TitleViewPager(getApplicationContext(), pics_pager, points, false);
		titleViewPager.init(bean.pic);
	}
	
	/**初始化布局*/
	private void initView() {
		tvTitle.setText("辅材购买");
		ivShare.setVisibility(View.VISIBLE);
		ivCollect.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onResume() {
		// Forwarded only once the pager exists, which is after pictures have loaded.
		if(titleViewPager!=null)titleViewPager.onResume();
		super.onResume();
	}
	@Override
	public void onPause() {
		if(titleViewPager!=null)titleViewPager.onPause();
		super.onPause();
	}
	
	@OnClick(R.id.dial)
	public void checkPermissionToDial(){
		// Request code 2004 ties the login result to onActivityResult, which then shows the full
		// number.
		if(TextUtils.isEmpty(SpUtil.get("token",""))){
			startActivityForResult(new Intent(PublishedFourActivity.this, LoginAndRegisterActivity.class), 2004);
			overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
		}else{
			dial();
		}
	}
	
	@OnClick(R.id.iv_collect)
	public void collect(){
		if(TextUtils.isEmpty(SpUtil.get("token",""))){
			AnimUtil.jump2NextPage(PublishedFourActivity.this, LoginAndRegisterActivity.class);
		}else if(bean == null){
			ToastUtil.showShort("数据未加载完成");
		}else{
			Map<String,String> map=new HashMap<String,String>();
			map.put("token", SpUtil.get("token", ""));
			map.put("pid", pid);
			NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.FAVOR_ADD), 
					new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					try {
						switch (response.getString("code")) {
						case "10000":
							LogUtil.d("response","----------------"+response.getString("resultCode"));
							ToastUtil.showShort(response.getString("message"));
							// On success the local flag and icon flip: "0" becomes "1", and any
							// other value becomes "0".
							if(bean.collect.equals("0")){
								ivCollect.setImageResource(R.drawable.collection);
								bean.collect = "1";
							}else{
								ivCollect.setImageResource(R.drawable.collection_un);
								bean.collect = "0";
							}
							break;
						default:
							ToastUtil.showShort(response.getString("message"));
							break;
						}
					} catch (JSONException e) {
						LogUtil.e("JSONException", "-----------"+e.getMessage());
					}
				}
			}, 
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					LogUtil.e("收藏", "----------------" + error.getMessage());
				}
			}, map);
			BuildingApplication.getRequestQueue().add(jor);
		}
	}
	
	@OnClick(R.id.tv_report)
	public void report(){
		if(TextUtils.isEmpty(SpUtil.get("token",""))){
			AnimUtil.jump2NextPage(PublishedFourActivity.this, LoginAndRegisterActivity.class);
		}else{
			// Also needs a non-empty title, since it is passed to ReportActivity along with pid.
			// Request code 2009 has no case in onActivityResult.
			if(bean != null && !TextUtils.isEmpty(bean.title)){
				Intent intent = new Intent(PublishedFourActivity.this, ReportActivity.class);
				intent.putExtra("pid", pid);
				intent.putExtra("title", bean.title);
				startActivityForResult(intent, 2009);
			}else{
				ToastUtil.showShort("数据未加载完成");
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the dial login (2004) is handled. A successful login replaces the masked number
		// with the full one plus the same note, and a null bean leaves the text as it is.
		switch (requestCode) {
		case 2004:
			if(resultCode == RESULT_OK && bean != null){
				tv_mobile.setText(bean.moblie+"\n联系我时请说是在建遇良才看到的。");
			}
			break;
		}
	}	
	
	/**拨号*/
	private void dial(){
		if(bean == null){ToastUtil.showShort("数据未加载完成");return;}
		Intent intent = new Intent();
		// ACTION_CALL places the call directly instead of opening the dialer, which needs the call
		// permission. This is reached only through checkPermissionToDial, after the token check.
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + bean.moblie));
		startActivity(intent);
	}
	
	@OnClick(R.id.chat)
	public void jumpToChat(){
		if(TextUtils.isEmpty(SpUtil.get("token",""))){
			AnimUtil.jump2NextPage(PublishedFourActivity.this, LoginAndRegisterActivity.class);
		}else{
			if(bean == null){ToastUtil.showShort("数据未加载完成");return;}
			// bean.hxname is passed as the chat userId.
			startActivity(new Intent(PublishedFourActivity.this,ChatActivity.class).putExtra("userId", bean.hxname));
			overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
		}
	}
	
	@OnClick(R.id.location)
	public void location(){
		if(bean == null){ToastUtil.showShort("数据未加载完成");return;}
		Intent intent = new Intent(this,MapShowAddressActivity.class);
		// area must hold at least one entry. The second entry is the city unless it is missing or
		// its name is empty; then the first is used.
		if(bean.area.size() < 2 || TextUtils.isEmpty(bean.area.get(1).area_name)){
			intent.putExtra("city", bean.area.get(0).area_name);
		}else{
			intent.putExtra("city", bean.area.get(1).area_name);
		}
		intent.putExtra("address", bean.address);
		startActivity(intent);
		overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
	}
	
	@OnClick(R.id.iv_share)
	public void share(){
		if(TextUtils.isEmpty(SpUtil.get("token",""))){
			AnimUtil.jump2NextPage(PublishedFourActivity.this, LoginAndRegisterActivity.class);
		}else{
			showShare();
		}
	}
	
	private void showShare() {
		if(bean == null){ToastUtil.showShort("数据未加载完成");return;}
		// The share library is initialised on each share, before the dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 显示为Dialog模式
		oks.setDialogMode();
		// title标题
		oks.setTitle(bean.title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.velderel.buildinglife");
		// text是分享文本
		oks.setText(content);
		// imageUrl是网络图片的路径
		oks.setImageUrl(MyUrlUtil.getFullURL("/resources/tuisong/ic_launcher.png"));
		// url是分享链接
		oks.setUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.velderel.buildinglife");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.velderel.buildinglife");
		// 启动分享GUI
		oks.show(this);
	}
	
	@OnClick(R.id.iv_back)
	public void back(){
		// Ends the screen without setting a result for the caller.
		finish();
	}
}
