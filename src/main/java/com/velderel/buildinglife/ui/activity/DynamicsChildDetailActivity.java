/*
 * Shows one post's detail in a RecyclerView and lets the user post a reply to it. onCreate takes
 * the DynamicsBean from the launching intent and copies its is_zan and praise values, then binds
 * the views and builds the adapter. submitReply posts token, wid, content and an optional pid
 * through Volley. On code "10000" it replaces the bean with the server's copy and refreshes the
 * adapter. Both exit paths put is_zan and praise into a shared result intent and return it with
 * RESULT_OK, along with any updated bean stored there earlier.
 */
package com.velderel.buildinglife.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.DynamicsBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.base.MyAppCompatActivity;
import com.velderel.buildinglife.ui.adapter.DynamicsChildDetailRecyclerAdapter;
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

public class DynamicsChildDetailActivity extends MyAppCompatActivity {


	@InjectView(R.id.tv_title)
	TextView tvTitle;
	@InjectView(R.id.recyclerView)
	RecyclerView recyclerView;

	@InjectView(R.id.input_container)
	LinearLayout input_container;
	@InjectView(R.id.et_sendmessage)
	EditText et_sendmessage;
	@InjectView(R.id.btn_send)
	Button btn_send;
	private LinearLayoutManager mLayoutManager;
	private DynamicsChildDetailRecyclerAdapter mAdapter;
	public InputMethodManager imm;
	private DynamicsBean dynamicsBean;
	private ProgressDialog progressDialog;
	/**
	 * One intent is kept for the whole screen, so the bean put here after a reply is still present
	 * when back or onBackPressed later sets it as the result.
	 */
	private Intent intent = new Intent();
	public String is_zan; // 判断是否喜欢
	public String praise; // 喜欢的数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamics_child_detail);
		// Must follow setContentView, since binding looks the ids up in the inflated layout.
		ButterKnife.inject(this);
		dynamicsBean = (DynamicsBean) getIntent().getSerializableExtra("dynamicsBean"); // 获取当前点击的item
		// The bean extra is dereferenced at once, so the caller must always supply "dynamicsBean".
		is_zan = dynamicsBean.is_zan; // 判断是否喜欢
		praise = dynamicsBean.praise; // 喜欢的数量
		LogUtil.d("dynamicsBean", "-------------" + dynamicsBean.toString());
        initView();
		initRecyclerView();
	}

    private void initView() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        tvTitle.setText("子女教育详情");
    }

    @OnClick(R.id.iv_back)
	public void back(){
		intent.putExtra("is_zan", is_zan);
		intent.putExtra("praise", praise);
		setResult(RESULT_OK, intent);
		AnimUtil.jump2PrePage(this);
	}

	@Override
	public void onBackPressed() {
		intent.putExtra("is_zan", is_zan);
		intent.putExtra("praise", praise);
		setResult(RESULT_OK, intent);
		AnimUtil.jump2PrePage(this);
	}

	private void initRecyclerView() {

		// The manager is created and attached once; a repeated call only swaps in a fresh adapter.
		if (mLayoutManager == null) {
			mLayoutManager = new LinearLayoutManager(null);
			recyclerView.setLayoutManager(mLayoutManager);
		}

		mAdapter = new DynamicsChildDetailRecyclerAdapter(dynamicsBean, this);
		recyclerView.setAdapter(mAdapter);

		// 设置Item点击监听
		mAdapter.setOnItemClickListener(new DynamicsChildDetailRecyclerAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view) {
				// Toasts the adapter position of the clicked item view.
				ToastUtil.showShort(mLayoutManager.getPosition(view) + "");
			}
		});
	}

	//  点击回复评论
	public void setMessageHint(String name) {
		et_sendmessage.requestFocus();
		et_sendmessage.setHint("回复 " + name + " ：");
	}

	// 点击回复按钮
	@OnClick(R.id.btn_send)
	public void submitReply() {
		final String content = et_sendmessage.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showShort("请输入回复内容");
		} else {
			// Disabled until the request finishes, so a second tap cannot send a duplicate reply;
			// both the success finally block and the error listener turn it back on.
			btn_send.setClickable(false);
			// The final false makes the dialog non-cancelable, so it stays up until a callback
			// dismisses it.
			progressDialog = ProgressDialog.show(DynamicsChildDetailActivity.this, "提示", "正在提交回复...", false, false);
			Map<String, String> map = new HashMap<>();
			map.put("token", SpUtil.get("token", ""));
			map.put("wid", dynamicsBean.wid); //  动态id
			map.put("content", content);   // 回复内容
			// pid is added only when the adapter has a reply target set; otherwise the request
			// carries no pid.
			if (mAdapter.prepareToReplyId != null) {
				map.put("pid", mAdapter.prepareToReplyId); // 回复某人id
			}
			NormalPostRequest request = new NormalPostRequest(
					MyUrlUtil.getFullURL(ServerConfig.WORKMATE_REPLY),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							LogUtil.d("reply", "----------------" + response.toString());
							try {
								switch (response.getString("code")) {
									case "10000":
										// resultCode holds a JSON array, and its first element
										// becomes the current bean.
										dynamicsBean = (DynamicsBean) JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<DynamicsBean>>() {}.getType()).get(0);
										ToastUtil.showShort(response.getString("message"));

										// 更新
										mAdapter.updateData(dynamicsBean);
										// Stores the refreshed bean for the previous page to read
										// on return.
										intent.putExtra("dynamicsBean", dynamicsBean);
										// 清空输入框、清空提示、隐藏键盘
										et_sendmessage.getText().clear();

										et_sendmessage.setHint("");
										hideSoftKeyboard();
										break;
									// Any other code only shows the server message; the typed text
									// and the hint stay as they were.
									default:
										ToastUtil.showShort(response.getString("message"));
										break;
								}

							} catch (JSONException e) {
								LogUtil.e("JSONException", "-----------" + e.getMessage());
							} finally {
								progressDialog.dismiss();
								btn_send.setClickable(true);
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							LogUtil.e("reply", "----------------" + error.getMessage());
							// A network or server error only logs, then restores the UI the same
							// way as the finally block.
							progressDialog.dismiss();
							btn_send.setClickable(true);
						}
					}, map);
			// Volley delivers both listeners on the main thread, so they can touch views directly.
			BuildingApplication.getRequestQueue().add(request);
		}
	}

	// 隐藏软键盘
	public void hideSoftKeyboard() {
		// Skips hiding when the window already declares a hidden soft-input state. A focused view
		// is needed to supply the window token, and HIDE_NOT_ALWAYS leaves a keyboard shown with
		// SHOW_FORCED in place.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
