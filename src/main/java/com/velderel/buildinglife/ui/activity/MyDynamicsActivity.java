/*
 * Paged list of the user's posts with pull-to-refresh, load-more on scroll, and a round trip to a
 * detail screen. beanList backs the adapter and is changed by every path: first load, refresh,
 * append, delete and update. requestData posts the token, status "3" and a page number, and
 * appends a non-empty page. It then sends SUCCESS to mHandler, which advances page and clears
 * isLoading. requestGeneration lets a refresh discard replies to requests sent before it.
 * onActivityResult applies the detail screen's delete or update to the clicked row.
 */
package com.velderel.buildinglife.ui.activity;

import android.content.Intent;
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
import com.velderel.buildinglife.bean.DynamicsBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.base.MyAppCompatActivity;
import com.velderel.buildinglife.ui.adapter.WorkerRecyclerAdapter;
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

public class MyDynamicsActivity extends MyAppCompatActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Built over beanList itself, so changes to that list show after a notify call.
     */
    private WorkerRecyclerAdapter myAdapter;
    private List<DynamicsBean> beanList = new ArrayList<>();
    private List<DynamicsBean> newList;
    /**
     * Starts true so the scroll listener cannot request a page before the first load finishes. It
     * is cleared by every reply that is not stale.
     */
    private boolean isLoading = true;
    private LinearLayoutManager mLayoutManager;
    /**
     * The next page to request. It goes back to 1 on reload or refresh and advances only in the
     * SUCCESS handler.
     */
    private int page = 1;
    /**
     * Incremented only by pull-to-refresh. Each request captures it, and a reply is dropped if it
     * has changed. For example, a page-3 request sent at generation 0 whose reply lands after a
     * refresh raised it to 1 is ignored, so old rows are not appended to the fresh list.
     */
    private int requestGeneration = 0;
    private final int SUCCESS = 2001;
    /**
     * The page increment goes through this handler. That way a refresh can cancel a pending
     * increment with removeMessages and keep page at 1.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // page advances only after a non-empty page, so an empty or failed load
                    // retries the same page next time.
                    page++;
                    myAdapter.notifyDataSetChanged();
                    isLoading = false;
                    break;
            }
        }
    };
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * -1 until a row is clicked. onActivityResult uses it as the index of the row the detail
     * screen was opened from.
     */
    private int currentClickedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamics);
        ButterKnife.inject(this);
        // This order matters: initRecyclerView creates myAdapter and initRefreshLayout sets up
        // swipeRefreshLayout, and reloading uses both.
        initView();
        initRecyclerView();
        initRefreshLayout();
        reloading();
    }

    private void initView(){
        tvTitle.setText("我的动态");
    }

    @OnClick(R.id.iv_back)
    public void back(){
        AnimUtil.jump2PrePage(this);
    }
    @Override
    public void onBackPressed() {
        // Calls super first and then plays the same exit transition the back icon uses.
        super.onBackPressed();
        AnimUtil.jump2PrePage(this);
    }

    private void initRecyclerView() {
        // The layout manager is created and attached only once.
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(null);
            recyclerView.setLayoutManager(mLayoutManager);
        }
        myAdapter = new WorkerRecyclerAdapter(beanList, this);
        recyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new WorkerRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The adapter index comes from the clicked view. It picks the bean to pass and is
                // stored for the result.
                currentClickedPosition = mLayoutManager.getPosition(view);
                Intent intent = new Intent(MyDynamicsActivity.this, DynamicsWorkerDetailActivity.class);
                intent.putExtra("dynamicsBean", beanList.get(currentClickedPosition));
                // Request code 2200 is the one case onActivityResult handles.
                startActivityForResult(intent, 2200);
                overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only once scrolling has stopped with the last row visible. For
                // example, with 20 rows and last visible index 19, 20 - 1 == 19 is true and the
                // next page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && beanList.size() - 1 == mLayoutManager.findLastVisibleItemPosition()
                        ) { //当滑动停止并且显示最后一个item时
                    // Blocks a second request while one is still waiting for its reply.
                    if (!isLoading) {
                        isLoading = true;
                        requestData(page);
                    }
                }
            }
        });
    }

    private void initRefreshLayout(){
        // Looks up the same view that ButterKnife already bound to this field.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // 刷新动作监听
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Clears the list, resets page, invalidates replies still in flight and
                        // cancels a pending page increment before asking for page 1 again.
                        beanList.clear();
                        myAdapter.notifyDataSetChanged();
                        page = 1;
                        requestGeneration++;
                        mHandler.removeMessages(SUCCESS);
                        requestData(page);
                        // Hides the spinner after 6000 ms whether or not a reply has arrived.
                        BuildingApplication.getMainThreadHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }, 6 * 1000);
                    }
                }
        );
    }

    /**
     * Shows the spinner and loads page 1 from an empty list. Unlike a pull-to-refresh, it leaves
     * requestGeneration unchanged.
     */
    public void reloading(){
        beanList.clear();
        myAdapter.notifyDataSetChanged();
        page = 1;
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }

    /**
     * The page parameter shadows the field, so the value is fixed when the request is built.
     */
    private void requestData(final int page) {
        // Records the generation at send time for the staleness checks in both listeners.
        final int generation = requestGeneration;
        Map<String, String> map = new HashMap<>();
        // Falls back to an empty token when none has been stored.
        map.put("token", SpUtil.get("token", ""));
        map.put("status", "3");
        map.put("page", String.valueOf(page));

        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.WORKMATE_DYNAMICS),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A stale reply returns before touching the list, isLoading or the
                        // spinner.
                        if (generation != requestGeneration) {
                            return;
                        }
                        try {
                            switch (response.getString("code")) {
                                case "10000":
                                    LogUtil.d("response", "----------------" + response.getString("resultCode"));
                                     // resultCode holds a JSON array of posts, which is parsed
                                     // into DynamicsBean objects through the Gson type token.
                                     newList = JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<DynamicsBean>>(){}.getType());
                                    // A null or empty page appends nothing and does not send
                                    // SUCCESS, so page stays the same.
                                    if (newList != null && newList.size() > 0){
                                        beanList.addAll(newList);
                                        myAdapter.notifyDataSetChanged();
                                        mHandler.sendEmptyMessage(SUCCESS);
                                    }

                                    break;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                        }finally {
                            // Runs for every reply that is not stale, including non-"10000" codes
                            // and parse errors, so load-more is re-enabled and the spinner stops.
                            isLoading = false;
                            if (isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("获取最新发布信息", "----------------" + error.getMessage());
                // Errors are logged before the staleness check, so stale failures still appear in
                // the log but change nothing else.
                if (generation != requestGeneration) {
                    return;
                }
                isLoading = false;
                if (isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, map);
        BuildingApplication.getRequestQueue().add(jor);
    }

    public boolean isRefreshing() {
        // Reports true when swipeRefreshLayout is null, otherwise the widget's own refreshing
        // state.
        return swipeRefreshLayout == null ? true : swipeRefreshLayout.isRefreshing();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 2200://删除了这个item或者更新了它
                // A missing isDeleted extra counts as not deleted.
                boolean isDeleted = data.getBooleanExtra("isDeleted", false);
                if (isDeleted){
                    // Removes by the index stored at click time, which shifts every later row up
                    // by one.
                    beanList.remove(currentClickedPosition);
                    myAdapter.notifyDataSetChanged();
                }else{
                    // The is_zan and praise strings are copied onto the row first. If a full bean
                    // also came back, the row is then replaced by it, which overrides those two
                    // values.
                    beanList.get(currentClickedPosition).is_zan = data.getStringExtra("is_zan");
                    beanList.get(currentClickedPosition).praise = data.getStringExtra("praise");
                    myAdapter.notifyItemChanged(currentClickedPosition);

                    DynamicsBean dynamicsBean = (DynamicsBean) data.getSerializableExtra("dynamicsBean");
                    if (dynamicsBean != null) {
                        beanList.set(currentClickedPosition, dynamicsBean);
                        myAdapter.notifyItemChanged(currentClickedPosition);
                    }
                }
                break;
        }
    }
}
