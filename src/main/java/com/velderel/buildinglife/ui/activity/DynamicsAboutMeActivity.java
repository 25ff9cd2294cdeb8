/*
 * Shows a paged list of dynamics related to the user and lets the user reply to one of them.
 * onCreate binds views, builds the recycler view over the shared list, sets up pull-to-refresh and
 * then reloads from page 1. Each page request posts the token and page number; a successful
 * non-empty page is appended to the list, and a SUCCESS message makes mHandler advance page and
 * refresh the adapter. Restarts clear the list and reset page, and isLoading stops the scroll
 * listener from starting a load while one is pending. submitReply posts the typed text to the
 * adapter's chosen target and reloads on success.
 */
package com.velderel.buildinglife.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.velderel.buildinglife.ui.adapter.DynamicsAboutMeAdapter;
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

public class DynamicsAboutMeActivity extends MyAppCompatActivity {


    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    private Intent intent = new Intent();
    private List<DynamicsBean> list = new ArrayList<>();


    private DynamicsAboutMeAdapter myAdapter;

    private LinearLayoutManager mLayoutManager;

    /**
     * True while a page request is outstanding; the scroll listener requests the next page only
     * when it is false. It starts true, and every restart sets it true again.
     */
    private boolean isLoading = true;
    /**
     * Next page to request. Only the SUCCESS handler increments it, so an empty, failed or
     * non-success page leaves it unchanged and the same page is asked for again.
     */
    private int page = 1;
    /**
     * Bumped whenever the list restarts from page 1, so responses to older requests are dropped.
     */
    private int requestGeneration = 0;

    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Message code that the response listener posts to mHandler after appending a non-empty page.
     */
    private final int SUCCESS = 2001;
    private ProgressDialog progressDialog;
    public InputMethodManager imm;

    @InjectView(R.id.input_container)
    LinearLayout input_container;
    @InjectView(R.id.et_sendmessage)
    EditText et_sendmessage;
    @InjectView(R.id.btn_send)
    Button btn_send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamics_about_me);
        ButterKnife.inject(this);

        initView();

        // The adapter must exist before reloading calls notifyDataSetChanged, and the refresh
        // layout must be set up before reloading shows its indicator, hence this order.
        initRecyclerView();

        initRefreshLayout();
        reloading();
    }

    // 初始化刷新控件
    private void initRefreshLayout() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // 为刷新控件设置滚动颜色变化
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        /* 设置刷新控件被触发的操作，同时这里的swipeRefreshLayout.setRefreshing(true)只是改变刷新图标的显示状态，不会触发刷新事件 */
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset as reloading minus setRefreshing(true), because the pull gesture
                // already shows the indicator.
                list.clear();
                myAdapter.notifyDataSetChanged();

                page = 1;
                requestGeneration++;
                // Drops a queued SUCCESS from the superseded request so it cannot bump page past 1
                // after the reset.
                mHandler.removeMessages(SUCCESS);
                isLoading = true;
                requestData(page);

                // Fallback that hides the indicator after six seconds even if no response comes; a
                // response can hide it sooner.
                BuildingApplication.getMainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 6 * 1000);
            }
        });
    }


    /**
     * Clears the list and starts again from page 1; used at startup and after a successful reply
     * so the new reply shows.
     */
    public void reloading() {
        list.clear();
        myAdapter.notifyDataSetChanged();

        page = 1;
        requestGeneration++;
        mHandler.removeMessages(SUCCESS);
        isLoading = true;
        //下拉刷新，下拉指示器显示
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }


    private void requestData(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        map.put("page", String.valueOf(page));
        // Captured now; if a restart bumps requestGeneration before this response arrives, both
        // listeners return early and the stale page is never appended.
        final int generation = requestGeneration;

        NormalPostRequest normalPostRequest = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.DYNAMICS_ABOUT_ME),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        LogUtil.d("获取与我相关数据", "----------------" + response.toString());
                        try {
                            // Codes other than 10000 are ignored here without a message, but
                            // finally still clears the loading state.
                            switch (response.getString("code")) {
                                case "10000":
                                    List<DynamicsBean> newList = JsonUtil.parseJsonToList(response.getString("resultCode"),
                                            new TypeToken<List<DynamicsBean>>() {
                                            }.getType());
                                    // A null or empty page appends nothing and sends no SUCCESS,
                                    // so page does not advance.
                                    if (newList != null && newList.size() > 0) {
                                        list.addAll(newList);
                                        // The list grows now, but page advances and the adapter is
                                        // notified only when the handler processes the message.
                                        // For example, if page 1 brings 10 items, the list size
                                        // becomes 10, the handler sets page to 2, and the next
                                        // load asks for page 2.
                                        mHandler.sendEmptyMessage(SUCCESS);
                                    }

                                    break;
                            }
                        } catch (JSONException e) {
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                        } finally {
                            // Placed in finally so a parse error still frees the scroll listener
                            // to retry.
                            isLoading = false;//下拉刷新事件完毕
                            if (isRefreshing()) {
                                //下拉刷新，下拉指示器取消显示
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (generation != requestGeneration) {
                    return;
                }
                isLoading = false;//下拉刷新事件完毕
                if (isRefreshing()) {
                    //下拉刷新，下拉指示器取消显示
                    swipeRefreshLayout.setRefreshing(false);
                }

                LogUtil.e("获取与我相关数据", "----------------" + error.getMessage());
            }
        }, map);
        BuildingApplication.getRequestQueue().add(normalPostRequest);

    }


    public boolean isRefreshing() {
        return swipeRefreshLayout == null ? true : swipeRefreshLayout.isRefreshing();
    }

    /**
     * Created with the no-argument constructor while the activity is being constructed, so
     * messages are handled on the main thread's looper.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    page++;
                    myAdapter.notifyDataSetChanged();
                    isLoading = false;
                    break;
                default:
                    break;
            }
        }
    };

    private void initView() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        tvTitle.setText("与我相关");
    }

    @OnClick(R.id.iv_back)
    public void back() {
        // The on-screen back view and the system back key both go through AnimUtil.jump2PrePage,
        // so they leave the same way.
        AnimUtil.jump2PrePage(this);
    }

    @Override
    public void onBackPressed() {
        AnimUtil.jump2PrePage(this);
    }

    /*
    * 初始化RecyclerView
    * */
    private void initRecyclerView() {
        // The layout manager is created and attached once; later calls reuse it.
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(null);
            recyclerView.setLayoutManager(mLayoutManager);
        }

        // The adapter holds the same list instance, so appends and clears made here show up after
        // a notify without passing in a new list.
        myAdapter = new DynamicsAboutMeAdapter(list, this);
        recyclerView.setAdapter(myAdapter);

        /*
        * 设置条目点击监听
        * */
        myAdapter.setOnItemClickListener(new DynamicsAboutMeAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Item clicks only toast the clicked row's adapter position.
                ToastUtil.showShort("" + mLayoutManager.getPosition(view));
            }
        });

        // 滑动到最后一条且停止时加载下一页
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more when scrolling stops with the last item visible. For example, with 10
                // items, index 9 visible and no request pending, the current page is requested.
                // With an empty list both sides are -1, so an idle stop still sends a request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (list.size() - 1 == mLayoutManager.findLastVisibleItemPosition()) {
                        if (!isLoading) {
                            // Set before the call so a second idle event cannot start a duplicate
                            // request for the same page.
                            isLoading = true;
                            requestData(page);
                        }
                    }

                }
            }
        });
    }

    /**
     * 设置输入框hint文本
     */
    public void setMessageHint(String name) {
        // Focuses the input and names the person being replied to in its hint.
        et_sendmessage.requestFocus();
        et_sendmessage.setHint("回复 " + name + " ：");
    }


    @OnClick(R.id.btn_send)
    public void submitReply() {

        // A reply needs a target wid from the adapter; it is set to null after a successful reply,
        // so each reply needs a new choice of target.
        if (TextUtils.isEmpty(myAdapter.wid)) {
            ToastUtil.showShort("请选择回复对象");
            return;
        }

        String content = et_sendmessage.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("请输入回复内容");
            return;
        }
        // The button stays unclickable and the non-cancelable dialog stays up until either
        // listener restores them, which blocks double submission.
        btn_send.setClickable(false);
        progressDialog = ProgressDialog.show(this, "提示", "正在提交回复...", false, false);

        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        map.put("wid", myAdapter.wid);
        map.put("content", content);
        // pid is sent only when the adapter holds one; otherwise only token, wid and content go
        // out.
        if (myAdapter.prepareToReplyId != null) {
            map.put("pid", myAdapter.prepareToReplyId);
        }

        NormalPostRequest normalPostRequest = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.WORKMATE_REPLY),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d("reply", "----------------" + response.toString());
                        try {
                            switch (response.getString("code")) {
                                case "10000":
                                    ToastUtil.showShort(response.getString("message"));
                                    et_sendmessage.getText().clear();
                                    et_sendmessage.setHint("");
                                    myAdapter.wid = null;
                                    hideSoftKeyboard();
                                    // Reloading from page 1 brings in the new reply and shows the
                                    // refresh indicator.
                                    reloading();
                                    break;
                                default:
                                    ToastUtil.showShort(response.getString("message"));
                            }
                        } catch (JSONException e) {
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                        } finally {
                            // Placed in finally so the dialog closes and the button works again on
                            // every outcome of the success listener.
                            progressDialog.dismiss();
                            btn_send.setClickable(true);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure shows nothing to the user; it only logs, closes the dialog and
                // restores the button.
                LogUtil.e("reply", "----------------" + error.getMessage());
                progressDialog.dismiss();
                btn_send.setClickable(true);
            }
        }, map);
        BuildingApplication.getRequestQueue().add(normalPostRequest);
    }


    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        // Hides the keyboard only when the window's soft input mode is not STATE_HIDDEN and some
        // view has focus to supply the window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
