/*
 * Shows the user's own published records in a pull-to-refresh list, loads them one page at a time
 * through NormalPostRequest, and lets the user open, edit or delete them. requestData appends each
 * parsed page to beanList, which the adapter renders. A handler message after every non-empty page
 * advances page, so the next scroll to the end fetches the following page. A long press toggles
 * delete mode, which swaps the list's item click listener between opening a detail screen and
 * toggling isChecked. Both the multi-select delete and the adapter's per-row delete confirm
 * through showDlg before submit posts the pids and reloads.
 */
package com.velderel.buildinglife.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.PublishDataBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.base.BaseActivity;
import com.velderel.buildinglife.ui.adapter.ActivityMyPublishListAdapter;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.JsonUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPublishActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.tv_title)
	TextView tvTitle;
	@InjectView(R.id.iv_delete)
	ImageView iv_delete;
	@InjectView(R.id.swipe_refresh)
	SwipeRefreshLayout swipeRefreshLayout;
	@InjectView(R.id.lv)
	ListView lv;

	// 是否是刚刚打开app
	private boolean isFirstOpen = true;

	/**
	 * Inflated on the first add tap and reused afterwards, together with the popup and its six
	 * click targets.
	 */
	private View mPopupHeadView;
	private LinearLayout one, two, three, four, five;
	private FrameLayout root;

	private PopupWindow mHeadPopup;

	private ActivityMyPublishListAdapter myAdapter;
	/**
	 * Passed to the adapter. Positions from list and adapter callbacks are used directly as
	 * indexes into it, and every change is followed by notifyDataSetChanged.
	 */
	private List<PublishDataBean> beanList = new ArrayList<PublishDataBean>();
	/**
	 * Holds only the most recently parsed page, whose items are then appended to beanList.
	 */
	private List<PublishDataBean> newList;

	/**
	 * Parameters shared by all list requests: token and userid are set once in initRefreshLayout,
	 * while page and show_long_int are overwritten before each request.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Next page to fetch. It resets to 1 on reload and grows only after a non-empty page, so an
	 * empty reply leaves it unchanged and the next scroll asks for the same page again.
	 */
	private int page = 1;
	/**
	 * Attached to every list request so that starting a new one cancels any still queued or in
	 * flight.
	 */
	private final Object listRequestTag = new Object();

	/**
	 * Message code posted after a page that returned at least one record.
	 */
	private final int SUCCESS = 2001;
	/**
	 * Request code for the edit screens; a RESULT_OK reply reloads the list.
	 */
	private final int REQUEST_EDIT = 2002;

	/**
	 * Both item-click listeners are kept in fields so the delete-mode toggles can swap between
	 * them without rebuilding them.
	 */
	private AdapterView.OnItemClickListener jumpToDetailListener;
	private AdapterView.OnItemClickListener deleteModeListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_publish);

		// Views must be injected first, because the init steps touch tvTitle, lv and
		// swipeRefreshLayout directly.
		ButterKnife.inject(this);
		initView();
		initListView();
		initRefreshLayout();

		// Runs last because it needs myAdapter from initListView and the token and userid that
		// initRefreshLayout puts into map.
		reloading();
	}

	private void initRefreshLayout() {
		// Read once here, so a token stored later is not sent until the activity is created again.
		map.put("token", SpUtil.get("token", ""));
		map.put("userid", SpUtil.get("uid", ""));
		// 设置官方的“下拉刷新”进度条的颜色
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		// 设置官方的“下拉刷新”监听器
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 加载最新数据
				beanList.clear();
				myAdapter.notifyDataSetChanged();
				// Clearing the rows and resetting the page before the request keeps refreshed data
				// from being appended after stale rows.
				page = 1;
				requestData(page);
				// 几秒后取消更新中的进度条
				BuildingApplication.getMainThreadHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(false);
					}
				}, 6000);
			}
		});
	}

	/**
	 * Same as a pull refresh but turns the spinner on itself. Used on first load, after an edit
	 * returns RESULT_OK, and after a successful delete.
	 */
	public void reloading() {
		beanList.clear();
		myAdapter.notifyDataSetChanged();
		page = 1;
		swipeRefreshLayout.setRefreshing(true);
		requestData(page);
	}

	private void requestData(int page) {
		// Drops any earlier list request so only the latest one can append rows.
		BuildingApplication.getRequestQueue().cancelAll(listRequestTag);
		map.put("page", String.valueOf(page));
		map.put("show_long_int","1");

		NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH_DATA),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.d("response", "----------------" + response.toString());
						try {
							// Only code "10000" counts as success. Any other code falls to
							// default, which shows the server message once.
							switch (response.getString("code")) {
								case "10000":
									LogUtil.d("response", "----------------" + response.getString("resultCode"));
									// resultCode carries the records as a JSON string, parsed into
									// PublishDataBean objects.
									newList = (List<PublishDataBean>) JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<PublishDataBean>>() {
									}.getType());
									// A null or empty page shows a "no more" toast and does not
									// advance page. For example, after pages 1 and 2 load, page is
									// 3, and an empty reply leaves it at 3.
									if (newList != null && newList.size() > 0) {
										beanList.addAll(newList);
										myAdapter.notifyDataSetChanged();
										// page is advanced when mHandler handles this message, not
										// inside this callback.
										mHandler.sendEmptyMessage(SUCCESS);
									} else {
										ToastUtil.showShort("已无更多信息");
									}
									isFirstOpen = false;
									break;

								default:
									// The server message is shown only while no response has yet
									// been handled, so later failures stay silent.
									if (isFirstOpen) {
										isFirstOpen = false;
										ToastUtil.showShort(response.getString("message"));
									}
									break;
							}

						} catch (JSONException e) {
							LogUtil.e("JSONException", "-----------" + e.getMessage());
						} finally {
							// The finally block stops the spinner after success, an error code, or
							// a JSON parse failure alike.
							if (isRefreshing()) {
								swipeRefreshLayout.setRefreshing(false);
							}
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors are only logged; the user sees the spinner stop and
						// nothing else.
						LogUtil.e("获取最新发布信息", "----------------" + error.getMessage());
						if (isRefreshing()) {
							swipeRefreshLayout.setRefreshing(false);
						}
					}
				}, map);
		request.setTag(listRequestTag);
		BuildingApplication.getRequestQueue().add(request);
	}

	private void initListView() {
		// 点击跳转到发布详情
		jumpToDetailListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("pid", beanList.get(position).pid);
				// Maps status to a detail screen: "1" to Five, "2" to Two, "3" to Three, "4" to
				// One, "5" to Four.
				switch (beanList.get(position).status) {
					case "1":
						intent.setClass(MyPublishActivity.this, PublishedFiveActivity.class);
						break;
					case "2":
						intent.setClass(MyPublishActivity.this, PublishedTwoActivity.class);
						break;
					case "3":
						intent.setClass(MyPublishActivity.this, PublishedThreeActivity.class);
						break;
					case "4":
						intent.setClass(MyPublishActivity.this, PublishedOneActivity.class);
						break;
					case "5":
						intent.setClass(MyPublishActivity.this, PublishedFourActivity.class);
						break;
				}
				startActivity(intent);
			}
		};

		// 删除模式下，点击切换item的选择状态
		deleteModeListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only flips the row's flag; delete later collects the flagged rows.
				if (beanList.get(position).isChecked) {
					beanList.get(position).isChecked = false;
					myAdapter.notifyDataSetChanged();
				} else {
					beanList.get(position).isChecked = true;
					myAdapter.notifyDataSetChanged();
				}
			}
		};

		myAdapter = new ActivityMyPublishListAdapter(beanList);
		myAdapter.setOnClickForEditListener(new ActivityMyPublishListAdapter.OnClickForEditListener() {
			@Override
			public void onClickForEdit(int position) {
				Intent intent = new Intent();
				intent.putExtra("pid", beanList.get(position).pid);
				// Uses the same status mapping to choose the edit screens. Status "5" also picks
				// the vendor screen for ptype "0" or the business screen for ptype "1".
				switch (beanList.get(position).status) {
					case "1":
						intent.setClass(MyPublishActivity.this, EditPublishFiveActivity.class);
						break;
					case "2":
						intent.setClass(MyPublishActivity.this, EditPublishTwoActivity.class);
						break;
					case "3":
						intent.setClass(MyPublishActivity.this, EditPublishThreeActivity.class);
						break;
					case "4":
						intent.setClass(MyPublishActivity.this, EditPublishOneActivity.class);
						break;
					case "5":
						switch (beanList.get(position).ptype) {
							case "0":
								intent.setClass(MyPublishActivity.this, EditPublishFourVenderActivity.class);
								break;
							case "1":
								intent.setClass(MyPublishActivity.this, EditPublishFourBusinessActivity.class);
								break;
						}
						// The "5" branch starts the screen itself and returns, so the shared start
						// below does not run a second time.
						startActivityForResult(intent, REQUEST_EDIT);
						return;
				}
				startActivityForResult(intent, REQUEST_EDIT);
			}
		});

		myAdapter.setOnClickForDeleteListener(new ActivityMyPublishListAdapter.OnClickForDeleteListener() {
			@Override
			public void onClickForDelete(int position) {
				// A single-row delete goes through the same confirmation as the multi-select
				// delete, with just one pid.
				showDlg(beanList.get(position).pid);
			}
		});

		lv.setAdapter(myAdapter);

		lv.setOnItemClickListener(jumpToDetailListener);

		// 长按列表条目，切换多选删除模式
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Three things change together: iv_delete visibility, the list's item listener and
				// the adapter mode. onBackPressed and a successful submit reset the same three.
				// Returning true consumes the long press, so no item click follows it.
				if (myAdapter.isDeleteMode()) {
					iv_delete.setVisibility(View.GONE);
					lv.setOnItemClickListener(jumpToDetailListener);
					myAdapter.setDeleteMode(false);
				} else {
					iv_delete.setVisibility(View.VISIBLE);
					lv.setOnItemClickListener(deleteModeListener);
					myAdapter.setDeleteMode(true);
				}
				return true;
			}
		});

		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Set while the last row is visible; loading waits until scrolling stops, so a fling
			// triggers one fetch rather than one per scroll event.
			boolean isLastRow = false;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (isLastRow && (scrollState == SCROLL_STATE_IDLE)) {
					// Uses the page field, which already holds the next page because the SUCCESS
					// message advanced it.
					requestData(page);
					isLastRow = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// For example, with rows 8 and 9 of 10 on screen, 8 + 2 == 10, so the end is
				// reached. The totalItemCount > 0 check keeps an empty list from counting as the
				// end.
				if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > 0) {
					isLastRow = true;
				}
			}
		});
	}

	/**
	 * Bound to the thread that constructs the activity, so handleMessage runs there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SUCCESS:
					page++;
					myAdapter.notifyDataSetChanged();
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only REQUEST_EDIT is handled here; every request code still reaches super.
		switch (requestCode) {
			case REQUEST_EDIT:
				// 如果保存成功
				if (resultCode == RESULT_OK) {
					// 再次刷新
					reloading();
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public boolean isRefreshing() {
		return swipeRefreshLayout == null ? true : swipeRefreshLayout.isRefreshing();
	}

	private void initView() {
		tvTitle.setText("我的发布记录");
	}

	@OnClick(R.id.iv_delete)
	public void delete() {
		// Joins the pids of checked rows in list order with commas. For example, checked pids "7"
		// and "9" give "7,9". An empty result means nothing is checked and shows a prompt instead
		// of the dialog.
		String pid = "";
		for (int i = 0; i < beanList.size(); i++) {
			if (beanList.get(i).isChecked) {
				if ("".equals(pid)) {
					pid = beanList.get(i).pid;
				} else {
					pid += "," + beanList.get(i).pid;
				}
			}
		}
		if ("".equals(pid)) {
			ToastUtil.showShort("请选择要删除的发布记录");
		} else {
			showDlg(pid);
		}
	}

	/**
	 * Only the confirm button calls submit; cancel just closes the dialog.
	 */
	private void showDlg(final String pid) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("是否确认删除所选内容？");
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						submit(pid);
						dialog.dismiss();
					}
				});
		builder.show();
	}

	private void submit(final String pid) {
		// The delete icon is disabled and a non-cancelable progress dialog is shown. Both are
		// restored in the finally block or in the error listener.
		iv_delete.setClickable(false);
		final ProgressDialog progressDialog = ProgressDialog.show(MyPublishActivity.this, "提示", "正在删除...", false, false);

		// This local map shadows the field, so the list request parameters are untouched. Only
		// token and the pid string are sent.
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", SpUtil.get("token", ""));
		map.put("pid", pid);

		NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH_DEL),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.d(this.getClass().getSimpleName(), "----------------" + response.toString());
						try {
							switch (response.getString("code")) {
								case "10000":
									ToastUtil.showShort("删除成功");
									// Success leaves delete mode the same way onBackPressed does,
									// then reloads from page 1, which also drops the old checked
									// rows.
									iv_delete.setVisibility(View.GONE);
									lv.setOnItemClickListener(jumpToDetailListener);
									myAdapter.setDeleteMode(false);
									reloading();
									break;

								default:
									ToastUtil.showShort(response.getString("message"));
									break;
							}
						} catch (JSONException e) {
							LogUtil.e("JSONException", "-----------" + e.getMessage());
						} finally {
							iv_delete.setClickable(true);
							progressDialog.dismiss();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.e("删除我的发布", "----------------" + error.getMessage());
						iv_delete.setClickable(true);
						progressDialog.dismiss();
					}
				}, map);
		BuildingApplication.getRequestQueue().add(request);
	}

	@OnClick(R.id.add_publish)
	public void addPublish() {
		popupHeadWindow();
	}

	private void popupHeadWindow() {
		// The popup and its listeners are built once and reused on later taps.
		if (mPopupHeadView == null) {
			mPopupHeadView = View.inflate(this, R.layout.dlg_home_publish, null);

			one = (LinearLayout) mPopupHeadView.findViewById(R.id.one);
			two = (LinearLayout) mPopupHeadView.findViewById(R.id.two);
			three = (LinearLayout) mPopupHeadView.findViewById(R.id.three);
			four = (LinearLayout) mPopupHeadView.findViewById(R.id.four);
			five = (LinearLayout) mPopupHeadView.findViewById(R.id.five);
			root = (FrameLayout) mPopupHeadView.findViewById(R.id.root);
			one.setOnClickListener(this);
			two.setOnClickListener(this);
			three.setOnClickListener(this);
			four.setOnClickListener(this);
			five.setOnClickListener(this);
			root.setOnClickListener(this);

			// The popup fills the screen. A background drawable together with outside-touchable
			// and focusable lets touches outside the popup or the back key dismiss it.
			mHeadPopup = new PopupWindow(mPopupHeadView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, false);
			// An alpha of 200 out of 255 makes the popup's background partly see-through.
			mPopupHeadView.getBackground().setAlpha(200);
			mHeadPopup.setBackgroundDrawable(new BitmapDrawable());
			mHeadPopup.setOutsideTouchable(true);
			mHeadPopup.setFocusable(true);
		}
		mHeadPopup.showAtLocation(mPopupHeadView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Tapping root only closes the popup. Each option closes it and then starts its own
		// publish screen, with one to PublishOneActivity through five to PublishFiveActivity.
		switch (v.getId()) {
			case R.id.root:
				mHeadPopup.dismiss();
				break;
			case R.id.one:
				mHeadPopup.dismiss();
				startActivity(new Intent(MyPublishActivity.this, PublishOneActivity.class));
				break;
			case R.id.two:
				mHeadPopup.dismiss();
				startActivity(new Intent(MyPublishActivity.this, PublishTwoActivity.class));
				break;
			case R.id.three:
				mHeadPopup.dismiss();
				startActivity(new Intent(MyPublishActivity.this, PublishThreeActivity.class));
				break;
			case R.id.four:
				mHeadPopup.dismiss();
				startActivity(new Intent(MyPublishActivity.this, PublishFourActivity.class));
				break;
			case R.id.five:
				mHeadPopup.dismiss();
				startActivity(new Intent(MyPublishActivity.this, PublishFiveActivity.class));
				break;
		}
	}

	@OnClick(R.id.iv_back)
	public void back() {
		AnimUtil.jump2PrePage(this);
	}

	@Override
	public void onBackPressed() {
		// The first back press only leaves delete mode and restores the detail listener; a further
		// press leaves the page.
		if (myAdapter.isDeleteMode()) {
			myAdapter.setDeleteMode(false);
			iv_delete.setVisibility(View.GONE);
			lv.setOnItemClickListener(jumpToDetailListener);
		} else {
			AnimUtil.jump2PrePage(this);
		}
	}
}
