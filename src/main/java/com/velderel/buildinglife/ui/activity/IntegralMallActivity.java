/*
 * Shows the points mall as a two-column grid of products, loaded page by page from the server,
 * with pull-to-refresh and load-more on scroll. onCreate binds the views, builds the grid and the
 * refresh layout, then calls reloading for page 1. requestData posts a page number, and a
 * non-empty reply is appended to beanList and posts SUCCESS to mHandler. mHandler then advances
 * page and clears isLoading, so the scroll listener may fetch the next page. requestGeneration
 * lets a pull-to-refresh discard replies to requests sent before it.
 */
package com.velderel.buildinglife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.velderel.buildinglife.bean.IntegralProductBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.base.MyAppCompatActivity;
import com.velderel.buildinglife.ui.adapter.IntegralMallRecyclerAdapter;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.JsonUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城
 */
public class IntegralMallActivity extends MyAppCompatActivity {

    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_title_right)
    TextView tv_title_right;

    /**
     * Backing list shared with the adapter; it is only appended to or cleared, and each change is
     * followed by notifyDataSetChanged.
     */
    private List<IntegralProductBean> beanList = new ArrayList<>();
    /**
     * Holds the most recently parsed page before it is appended to beanList.
     */
    private List<IntegralProductBean> newList = new ArrayList<>();

    private IntegralMallRecyclerAdapter myAdapter;
    private GridLayoutManager mLayoutManager;
    /**
     * Starts true so no scroll-triggered load can begin before the first page arrives. It is
     * cleared by a SUCCESS message or by a failed or non-10000 reply. An empty page leaves it
     * true, which stops further scroll loading.
     */
    private boolean isLoading = true;
    /**
     * Next page to request; it starts at 1 and is advanced only in mHandler after a non-empty
     * page.
     */
    private int page = 1;
    /**
     * Bumped on each pull-to-refresh so responses to requests sent before it are ignored.
     */
    private int requestGeneration = 0;
    /**
     * Message code posted to mHandler after a non-empty page has been appended.
     */
    private final int SUCCESS = 2001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_mall);
        ButterKnife.inject(this);

        // The order matters: initView and initRecyclerView need the injected views, and reloading
        // needs both myAdapter and swipeRefreshLayout to exist.
        initView();
        initRecyclerView();
        initRefreshLayout();

        reloading();
    }

    private void initRecyclerView() {
        if (mLayoutManager == null) {
            mLayoutManager = new GridLayoutManager(null, 2);
            recyclerView.setLayoutManager(mLayoutManager);
        }
        myAdapter = new IntegralMallRecyclerAdapter(beanList);
        recyclerView.setAdapter(myAdapter);

        myAdapter.setOnItemClickListener(new IntegralMallRecyclerAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view) {
                Intent intent = new Intent(IntegralMallActivity.this, IntegralProductExchangeActivity.class);
                // The clicked cell's position indexes beanList, because the adapter was built on
                // that same list; that item's pid is passed to the exchange screen.
                intent.putExtra("pid", beanList.get(mLayoutManager.getPosition(view)).pid);
                startActivity(intent);
                overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads more only when scrolling stops with the last item visible. For
                    // example, with 20 items a last visible position of 19 requests the current
                    // page value. isLoading blocks a second request until this one settles.
                    if ((beanList.size() - 1) == mLayoutManager.findLastVisibleItemPosition() && !isLoading) {
                        isLoading = true;
                        requestData(page);
                    }
                }
            }
        });
    }

    private void initRefreshLayout() {
        // Looked up again by id even though it was already injected; both references point at the
        // same view.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                beanList.clear();
                myAdapter.notifyDataSetChanged();
                // Invalidates replies still in flight and drops any queued SUCCESS message. This
                // keeps an old page from being appended after the clear, and keeps page from
                // advancing past 1.
                requestGeneration++;
                mHandler.removeMessages(SUCCESS);
                page = 1;
                requestData(page);
                // Hides the spinner after 6 seconds even if no reply has arrived.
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
     * Unlike pull-to-refresh, this does not bump requestGeneration, so replies already in flight
     * are still accepted.
     */
    public void reloading() {
        beanList.clear();
        myAdapter.notifyDataSetChanged();
        page = 1;
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }

    /**
     * The parameter shadows the page field; callers pass the field's current value.
     */
    private void requestData(int page) {

        // Captured at send time. Each callback compares it with the current requestGeneration and
        // returns early if a refresh has happened since.
        final int generation = requestGeneration;
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.INTEGRAL_MALL), new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (generation != requestGeneration) {
                            return;
                        }

                        try {
                            switch (response.getString("code")) {
                                case "10000":
                                    LogUtil.d("response", "----------------" + response.getString("resultCode"));
                                    newList.clear();
                                    // resultCode carries the product array as a JSON string; it is
                                    // parsed into a new list that replaces newList.
                                    newList = JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<IntegralProductBean>>() {
                                    }.getType());
                                    if (newList.size() > 0) {
                                        beanList.addAll(newList);
                                        myAdapter.notifyDataSetChanged();
                                        // page and isLoading are updated through mHandler rather
                                        // than here, so removeMessages in onRefresh can cancel the
                                        // update for a stale page.
                                        mHandler.sendEmptyMessage(SUCCESS);
                                    }
                                    break;

                                default:
                                    // A non-10000 code ends this load attempt, so a later scroll
                                    // may retry the same page.
                                    isLoading = false;
                                    break;
                            }
                        } catch (JSONException e) {
                            isLoading = false;
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                        } finally {
                            // Runs for every outcome of a current reply and stops the spinner
                            // started by reloading or a pull.
                            if (isRefreshing()) {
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
                LogUtil.e("获取积分详情", "----------------" + error.getMessage());
                isLoading = false;
                if (isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, map);
        BuildingApplication.getRequestQueue().add(jor);
    }

    /**
     * Bound to the looper of the thread that constructs the activity, so SUCCESS is handled there
     * after the appending code returns.
     */
    private Handler mHandler = new Handler() {

        @Override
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
        tvTitle.setText("积分商城");
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText("记录");
    }

    @OnClick(R.id.tv_title_right)
    public void jumpToHistory() {
        AnimUtil.jump2NextPage(this, IntegralExchangeHistoryActivity.class);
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
     * Reports true when swipeRefreshLayout is null, so callers treat a missing layout as
     * refreshing.
     */
    public boolean isRefreshing() {
        return swipeRefreshLayout == null ? true : swipeRefreshLayout.isRefreshing();
    }
}
