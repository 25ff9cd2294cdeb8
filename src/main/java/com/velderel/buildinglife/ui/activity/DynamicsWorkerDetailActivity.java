/*
 * Shows one DynamicsBean with its replies and lets the user post a reply. onCreate reads the bean
 * from the launching intent, binds the views and hands the bean to the adapter. submitReply posts
 * the typed text, adding the adapter's recorded reply target when there is one, and on success
 * swaps in the server's refreshed bean and redraws the list. The shared intent field gathers the
 * updated bean plus is_zan, praise and isDeleted, and both back paths return it to the caller as
 * RESULT_OK.
 */
package com.velderel.buildinglife.ui.activity;

import android.app.Activity;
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
import com.velderel.buildinglife.ui.adapter.DynamicsWorkerDetailRecyclerAdapter;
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
 * 动态详情页面
 */
public class DynamicsWorkerDetailActivity extends MyAppCompatActivity {

	@InjectView(R.id.tv_title)
	TextView tvTitle;
	@InjectView(R.id.recyclerView)
	RecyclerView recyclerView;
	// 回复容器
	@InjectView(R.id.input_container)
	LinearLayout input_container;
	@InjectView(R.id.et_sendmessage)
	EditText et_sendmessage;
	@InjectView(R.id.btn_send)
	Button btn_send;
	
	private LinearLayoutManager mLayoutManager;
	private DynamicsWorkerDetailRecyclerAdapter mAdapter;

	private DynamicsBean dynamicsBean;

	// 键盘管理器对象
	public InputMethodManager imm;

	// 全局变量，传递上一页面值
	private Intent intent = new Intent();

	// 是否删除
	public boolean isDeleted;
	/**
	 * Start as the bean's like state and are sent back on exit; being public, changes made from
	 * outside this class also reach the result.
	 */
	public String is_zan;
	public String praise;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamics_worker_detail);
		ButterKnife.inject(this);
		// The caller must put a DynamicsBean under "dynamicsBean"; without it the field reads
		// below throw NullPointerException.
		dynamicsBean = (DynamicsBean) getIntent().getSerializableExtra(
				"dynamicsBean");
		is_zan = dynamicsBean.is_zan;
		praise = dynamicsBean.praise;
		LogUtil.d("dynamicsBean", "-------------" + dynamicsBean.toString());
		initView();
		initRecyclerView();
	}

	private void initView() {
		imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		tvTitle.setText("动态详情");

	}

	@OnClick(R.id.iv_back)
	public void back() {
		// After a successful reply the same intent also carries the refreshed bean under
		// "dynamicsBean".
		intent.putExtra("is_zan", is_zan);
		intent.putExtra("praise", praise);
		intent.putExtra("isDeleted", isDeleted);
		setResult(Activity.RESULT_OK, intent);
		AnimUtil.jump2PrePage(this);
	}

	/**
	 * Overridden so the system back key returns the same result as the back view, instead of
	 * finishing with no result set.
	 */
	@Override
	public void onBackPressed() {
		intent.putExtra("is_zan", is_zan);
		intent.putExtra("praise", praise);
		intent.putExtra("isDeleted", isDeleted);
		setResult(Activity.RESULT_OK, intent);
		AnimUtil.jump2PrePage(this);
	};

	private void initRecyclerView() {
		// The layout manager is created only once, while the adapter is rebuilt on every call.
		if (mLayoutManager == null) {
			mLayoutManager = new LinearLayoutManager(null);
			recyclerView.setLayoutManager(mLayoutManager);
		}
		mAdapter = new DynamicsWorkerDetailRecyclerAdapter(dynamicsBean, this);
		recyclerView.setAdapter(mAdapter);

		mAdapter.setOnItemClickListener(new DynamicsWorkerDetailRecyclerAdapter.OnRecyclerViewItemClickListener() {

			@Override
			public void onItemClick(View view) {
				// Maps the clicked item view back to its adapter position, which is only shown as
				// a toast.
				int position = mLayoutManager.getPosition(view);
				ToastUtil.showShort(position + "");
			}

		});
	}

	/**
	 * Only focuses the field and changes its hint; the reply target itself comes from
	 * mAdapter.prepareToReplyId.
	 */
	public void setMessageHint(String name) {
		et_sendmessage.requestFocus();
		et_sendmessage.setHint("回复 " + name + " ：");
	}

	@OnClick(R.id.btn_send)
	public void submitReply() {
		final String content = et_sendmessage.getText().toString().trim();
		// Because of trim, input made only of spaces is rejected just like empty input.
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showShort("请输入回复内容");
		} else {
			// Disabling the button and showing a non-cancelable dialog blocks a second submit
			// until one of the listeners below restores them.
			btn_send.setClickable(false);
			progressDialog = ProgressDialog.show(DynamicsWorkerDetailActivity.this,
					"提示", "正在提交回复...", false, false);
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", SpUtil.get("token", ""));
			map.put("wid", dynamicsBean.wid);
			map.put("content", content);
			// pid is sent only when the adapter has recorded a reply target.
			if (mAdapter.prepareToReplyId != null) {
				map.put("pid", mAdapter.prepareToReplyId);
			}

			NormalPostRequest request = new NormalPostRequest(
					MyUrlUtil.getFullURL(ServerConfig.WORKMATE_REPLY),
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							LogUtil.d("reply", "----------------"
									+ response.toString());
							try {
								// "10000" marks success; any other code only shows the server's
								// message and leaves the text in place.
								switch (response.getString("code")) {
								case "10000":
									// resultCode holds a JSON list whose first element is the
									// server's refreshed bean, which replaces the current one.
									List<DynamicsBean> beanList = JsonUtil
											.parseJsonToList(
													response.getString("resultCode"),
													new TypeToken<List<DynamicsBean>>() {
													}.getType());
									dynamicsBean = beanList.get(0);
									ToastUtil.showShort(response
											.getString("message"));
									mAdapter.updateData(dynamicsBean);
									// Stored so that leaving the screen hands the updated bean
									// back to the caller.
									intent.putExtra("dynamicsBean", dynamicsBean);
									et_sendmessage.getText().clear();
									et_sendmessage.setHint("");
									hideSoftKeyboard();
									// 加完评论，输入键盘消失
									break;
								default:
									ToastUtil.showShort(response
											.getString("message"));
									break;
								}

							} catch (JSONException e) {
								LogUtil.e("JSONException",
										"-----------" + e.getMessage());
							} finally {
								// Runs on success, on other codes and on JSONException, so the
								// dialog always closes and the button comes back.
								progressDialog.dismiss();
								btn_send.setClickable(true);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							LogUtil.e("reply", "----------------"
									+ error.getMessage());
							// Network or server failures are only logged; the typed text stays so
							// the user can send again.
							progressDialog.dismiss();
							btn_send.setClickable(true);
						}
					}, map);
			// The request runs asynchronously; Volley calls the listeners later on the main
			// thread.
			BuildingApplication.getRequestQueue().add(request);
		}
	}

	public void hideSoftKeyboard() {
		// Skips hiding when the window's soft input mode is already the hidden state, and needs a
		// focused view to supply the window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
