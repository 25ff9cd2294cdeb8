/*
 * Shows the user agreement screen. After the layout is inflated and views are bound, it titles the
 * page, makes the body scrollable and posts a request whose reply fills the body paragraph by
 * paragraph. The back icon closes the screen with no result. The bottom button closes it and
 * reports RESULT_OK to whatever activity started it for a result.
 */
package com.velderel.buildinglife.ui.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.base.BaseActivity;
import com.velderel.buildinglife.util.JsonUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协议
 * 
 */
public class ProtocolActivity extends BaseActivity {

	@InjectView(R.id.tv_title)
	TextView tvTitle;
	@InjectView(R.id.content)
	TextView content;

	private List<String> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		// Binding must follow setContentView because the views are looked up in the inflated
		// layout, and initView then relies on both fields being set.
		ButterKnife.inject(this);
		initView();
		requestData();

	}

	@OnClick(R.id.iv_back)
	public void back() {
		finish();
	}

	@OnClick(R.id.bt)
	public void submit() {
		// The caller only sees RESULT_OK through this button; back leaves the default
		// RESULT_CANCELED.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		tvTitle.setText("用户协议");
		// Lets the body TextView scroll by itself, so text appended beyond its height can still be
		// read.
		content.setMovementMethod(ScrollingMovementMethod.getInstance());

	}

	/**
	 * 请求网络数据
	 * */
	private void requestData() {

		NormalPostRequest npr = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PROTOCOL), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtil.d("注册协议", "----------------" + response.toString());
				try {
					switch (response.getString("code")) {
					case "10000":
						// On code "10000" the "resultCode" string is parsed as a JSON array of
						// strings; any other code leaves the body empty.
						list = (List<String>) JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<String>>() {
						}.getType());

						if (list != null) {
							for (int i = 0; i < list.size(); i++) {
								// Each entry is appended with an eight-space indent and a newline,
								// so ["a","b"] becomes two indented lines.
								content.append("        "+list.get(i)+"\n");
							}
						}
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					LogUtil.e("JSONException", "-----------" + e.getMessage());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("VolleyError", "-----------" + error.getMessage());
			}
		}, null);
		BuildingApplication.getRequestQueue().add(npr);
	}
}
