/*
 * Shows the records parsed as IntegralDetailBean as a paged list that grows as the user scrolls
 * and can be reloaded by pulling down. onCreate binds the views, sets up the list and the refresh
 * layout, then calls reloading() to ask for page 1. requestData posts the stored token and a page
 * number. A successful non-empty reply is appended to beanList, and a SUCCESS message then
 * advances page and clears isLoading on the main thread. isLoading gates the scroll listener so
 * one next-page request runs at a time, and refreshCount lets a pull-to-refresh discard replies to
 * requests sent before it.
 */
package com.velderel.buildinglife.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.IntegralDetailBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.base.MyAppCompatActivity;
import com.velderel.buildinglife.ui.adapter.IntegralDetailRecyclerAdapter;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.JsonUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分详情页
 */
public class IntegralDetailActivity extends MyAppCompatActivity {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    private IntegralDetailRecyclerAdapter myAdapter;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_detail);
        ButterKnife.inject(this);

        initView();

        initRecyclerView();

        initRefreshLayout();

        reloading();
    }

    private void initView() {
        tvTitle.setText("积分详情");
    }

    @OnClick(R.id.iv_back)
    public void back() {
        AnimUtil.jump2PrePage(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.jump2PrePage(this);
    }

    /**
     * This is the adapter's backing list. onResponse appends to it and tells the adapter at once.
     */
    private List<IntegralDetailBean> beanList = new ArrayList<>();
    /**
     * Holds only the last parsed page; rows reach the screen through beanList.
     */
    private List<IntegralDetailBean> newList = new ArrayList<>();

    private void initRecyclerView() {
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(null);
            recyclerView.setLayoutManager(mLayoutManager);
        }

        myAdapter = new IntegralDetailRecyclerAdapter(beanList);
        recyclerView.setAdapter(myAdapter);

        // Item taps are accepted but do nothing.
        myAdapter.setOnItemClickListener(new IntegralDetailRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Fires when scrolling stops with the last loaded item visible, e.g. 10 items
                    // and last visible position 9; isLoading blocks a second request while one is
                    // pending or until the previous page's SUCCESS message has run.
                    if (beanList.size() - 1 == mLayoutManager.findLastVisibleItemPosition() && !isLoading) {//滑动到最后一项时
                        //请求下一页信息
                        isLoading = true;
                        requestData(page);
                    }
                }
            }
        });
    }

    private void initRefreshLayout() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        //设置刷新控件动画的颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        //监听刷新动作
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the list before the reply arrives so the new page 1 does not follow the
                // old rows.
                beanList.clear();
                myAdapter.notifyDataSetChanged();
                // Drops a queued SUCCESS from the old list so it cannot bump page after page is
                // reset to 1 below.
                mHandler.removeMessages(SUCCESS);
                // Replies to requests sent earlier now return without touching the list, e.g. a
                // page-3 reply that captured count 0 is ignored once refreshCount is 1.
                refreshCount++;
                // Keeps the scroll listener from asking for another page until this refresh's
                // page-1 reply is handled.
                isLoading = true;

                page = 1;
                //获取最新数据
                requestData(page);
                //延迟关闭刷新动画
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
     * Starts true so the scroll listener cannot request before the first page is handled. It is
     * cleared by the SUCCESS message, a non-10000 code, a JSON error or a network error, but a
     * successful empty page leaves it set, so scrolling then requests no further pages.
     */
    private boolean isLoading = true;
    private int page = 1;//当前列表的页数
    /**
     * Counts pull-to-refresh actions; each request captures its value when sent.
     */
    private int refreshCount;

    /**
     * Starts the list over from page 1 with the spinner showing; unlike a pull-to-refresh it does
     * not change refreshCount.
     */
    public void reloading() {
        beanList.clear();
        myAdapter.notifyDataSetChanged();

        page = 1;
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }

    private final int SUCCESS = 2001;

    /**
     * Created on the main thread, so page++ and the isLoading reset run after onResponse returns,
     * in message order.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // page becomes the next page to request, e.g. after page 1 arrives it is 2 for
                    // the next scroll to the end.
                    page++;
                    myAdapter.notifyDataSetChanged();

                    isLoading = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取积分详情
     */
    private void requestData(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        map.put("page", String.valueOf(page));
        // Captures the refresh count at send time; both listeners compare it with the current
        // value to reject stale replies.
        final int count = refreshCount;

        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.INTEGRAL_DETAIL), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jo) {
                if (count != refreshCount) return;
                try {
                    // Only code 10000 counts as success; any other code just clears isLoading.
                    switch (jo.getString("code")) {
                        case "10000"://请求成功
                            //解析内部数据
                            LogUtil.d("response", "----------------" + jo.getString("resultCode"));
                            // resultCode carries the JSON array of records, which JsonUtil turns
                            // into a list of beans.
                            newList = (List<IntegralDetailBean>) JsonUtil.parseJsonToList(jo.getString("resultCode"), new TypeToken<java.util.List<IntegralDetailBean>>() {
                            }.getType());
                            // A null or empty page adds nothing and sends no SUCCESS, so page does
                            // not advance.
                            if (newList != null && newList.size() > 0) {
                                beanList.addAll(newList);
                                myAdapter.notifyDataSetChanged();
                                mHandler.sendEmptyMessage(SUCCESS);
                            }
                            break;
                        default:
                            isLoading = false;
                            break;
                    }
                } catch (JSONException e) {
                    isLoading = false;
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                } finally {
                    // The spinner is stopped on every handled path, including a JSON error.
                    if (isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (count != refreshCount) return;
                LogUtil.e("获取积分详情", "----------------" + error.getMessage());
                isLoading = false;

                if (isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }
        }, map);
        BuildingApplication.getRequestQueue().add(jor);
    }

    /**
     * Reports the refresh layout's spinner state, or true when the layout field is null.
     */
    public boolean isRefreshing() {
        return swipeRefreshLayout == null ? true : swipeRefreshLayout.isRefreshing();
    }
}
