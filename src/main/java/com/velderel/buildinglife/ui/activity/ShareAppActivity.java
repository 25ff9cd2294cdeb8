/*
 * Invite screen that shows a server QR code image and fetches the user's invite code, then lets
 * the user share a download message containing that code. onCreate injects the views, starts the
 * image load and posts the saved token to the invite-code endpoint. A success response stores the
 * code in inviteCode and shows it in tv_code. share reads inviteCode, so it refuses to share until
 * that request has succeeded with a non-empty code. The back icon and the system back key both end
 * in jump2PrePage.
 */
package com.velderel.buildinglife.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.OnekeyShare;
import com.velderel.buildinglife.lib.volley.LruImageCache;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.base.BaseActivity;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareAppActivity extends BaseActivity {
	@InjectView(R.id.tv_title)
    TextView tvTitle;
	@InjectView(R.id.iv_share)
	ImageView ivShare;
	@InjectView(R.id.tv_code)
	TextView tv_code;
	@InjectView(R.id.et_content)
	EditText et_content;
	@InjectView(R.id.iv_pic)
	NetworkImageView iv_pic;
	/**
	 * Null until an invite-code response with code "10000" arrives. A success with an empty
	 * resultCode leaves it empty, and share treats both cases as a failure.
	 */
	private String inviteCode;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);
        // Must run after setContentView and before initView, because initView dereferences the
        // injected fields.
        ButterKnife.inject(this);
        initView();
        getInviteCode();
    }

	private void initView() {
		tvTitle.setText("邀请有奖");
    	// A new ImageLoader is built here, but it uses the application-wide request queue and the
    	// shared LruImageCache instance.
    	ImageLoader mImageLoader = new ImageLoader(BuildingApplication.getRequestQueue(), LruImageCache.instance());
		iv_pic.setImageUrl(MyUrlUtil.getFullURL(ServerConfig.QR_CODE), mImageLoader);
	}

	private void getInviteCode() {
		Map<String, String> map = new HashMap<>();
		map.put("token", SpUtil.get("token", ""));
		NormalPostRequest npr = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.INVITE_CODE), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtil.d("inviteCode", "----------------" + response.toString());
				try {
					// Only "10000" counts as success. Any other code toasts the server's message.
					// A response lacking "code" or "message" throws JSONException, which is only
					// logged and leaves tv_code unchanged.
					switch (response.getString("code")) {
						case "10000":
							inviteCode = response.getString("resultCode");
							if (TextUtils.isEmpty(inviteCode)) {
								tv_code.setText("获取验证码失败");
							} else {
								tv_code.setText("邀请码：" + inviteCode);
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
			public void onErrorResponse(VolleyError volleyError) {
				// Network failures are only logged. inviteCode stays null, so a later share shows
				// the network toast.
				LogUtil.e("VolleyError", "-----------" + volleyError.getMessage());
			}
		}, map);
		BuildingApplication.getRequestQueue().add(npr);
	}

	@OnClick(R.id.tv_share)
    public void share(){
    	// Guards against a tap before the invite-code request has completed or after it failed.
    	if (TextUtils.isEmpty(inviteCode)) {
    		ToastUtil.showShort("邀请码获取失败，请检查网络。");
    	} else {
    		// ShareSDK is initialised here, immediately before the OnekeyShare dialog is built.
    		ShareSDK.initSDK(this);
    		OnekeyShare oks = new OnekeyShare();
    		oks.disableSSOWhenAuthorize();
    		oks.isSharingApp = true;
    		oks.setDialogMode();
    		oks.setTitle("下载\"建遇良材\"APP送积分");
    		oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.velderel.buildinglife");
    		// The code is embedded between a label and the download link. For example, inviteCode
    		// "8F2K" yields text that starts with the label, then 8F2K, then the instructions and
    		// URL.
    		oks.setText("邀请码：" + inviteCode + "，点击下载APP，注册时填写邀请码送积分。http://a.app.qq.com/o/simple.jsp?pkgname=com.velderel.buildinglife");
    		oks.setImageUrl(MyUrlUtil.getFullURL("/resources/tuisong/ic_launcher.png"));
    		oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.velderel.buildinglife");
    		oks.setSite(getString(R.string.app_name));
    		oks.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.velderel.buildinglife");
    		oks.show(this);
    	}
    }
	
	@OnClick(R.id.iv_back)
	public void back(){
		AnimUtil.jump2PrePage(this);
	}
	
	/**
	 * Runs the default back handling first, then the same jump2PrePage step as the back icon.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimUtil.jump2PrePage(this);
	}
}
