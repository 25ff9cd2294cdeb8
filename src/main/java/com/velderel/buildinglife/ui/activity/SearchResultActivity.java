/*
 * Shows paged results for the "keyword" extra. requestData posts the page, the keyword and a fixed
 * flag to the publish-data endpoint. On success, the parsed list is sent to mHandler tagged with
 * the page number it was requested for. The handler appends it only if that number equals the next
 * expected page, then advances page. Pull-to-refresh and reloading restart from page 1, and
 * scrolling to the end and stopping requests the current page. Tapping a row opens a detail screen
 * chosen by the item's status, passing its pid.
 */
package com.velderel.buildinglife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.velderel.buildinglife.ui.activity.base.MyAppCompatActivity;
import com.velderel.buildinglife.ui.adapter.FragmentHomeListAdapter;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.JsonUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果页
 */
public class SearchResultActivity extends MyAppCompatActivity {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.lv)
    ListView lv;

    /**
     * Used as Message.what for the success message; the handler acts on no other value.
     */
    private final int SUCCESS = 2001; // 请求服务端数据的请求码
    private FragmentHomeListAdapter myAdapter; // 发布信息的适配器
    /**
     * The adapter is built on this same instance, so the list is cleared and appended in place and
     * never reassigned.
     */
    private List<PublishDataBean> beanList = new ArrayList<>(); // 用于刷新的数据列表
    private List<PublishDataBean> newList; // 用于加载更多数据的数据列表(临时保存请求到的数据用)
    /**
     * One map is reused for every request; requestData overwrites its three keys each time.
     */
    private Map<String, String> map = new HashMap<>();

    private String keyword; // 搜索关键字
    /**
     * The next page expected from the server: 1 after a reset, incremented only when a page is
     * accepted.
     */
    private int page = 1; // 默认刷新的页码

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS: // 请求数据成功后的回调
                    // A page that is not the one expected next is dropped.
                    if (msg.arg1 != page) break;
                    // msg.obj is the newList parsed in the response callback.
                    beanList.addAll((List<PublishDataBean>) msg.obj);
                    myAdapter.notifyDataSetChanged(); // 更新适配器
                    page++;

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        ButterKnife.inject(this);

        keyword = getIntent().getStringExtra("keyword");

        // The adapter must exist before reloading, because the handler notifies it when the first
        // page arrives.
        initView();
        initListView();
        initRefreshLayout();
        reloading();
    }

    private void initView() {
        tvTitle.setText("搜索结果");
    }

    private void initListView() {
        myAdapter = new FragmentHomeListAdapter(beanList);

        lv.setAdapter(myAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();

                // Status strings "1" to "5" each map to one detail activity, and the mapping is
                // not in numeric order, e.g. "1" opens PublishedFiveActivity.
                switch (beanList.get(position).status) {
                    case "1":
                        intent.setClass(SearchResultActivity.this, PublishedFiveActivity.class);
                        break;
                    case "2":
                        intent.setClass(SearchResultActivity.this, PublishedTwoActivity.class);
                        break;
                    case "3":
                        intent.setClass(SearchResultActivity.this, PublishedThreeActivity.class);
                        break;
                    case "4":
                        intent.setClass(SearchResultActivity.this, PublishedOneActivity.class);
                        break;
                    case "5":
                        intent.setClass(SearchResultActivity.this, PublishedFourActivity.class);
                        break;
                }

                // The detail screen receives only the item's pid.
                intent.putExtra("pid", beanList.get(position).pid);
                startActivity(intent);
            }
        });

        // 设置加载更多
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Set when the last row becomes visible; a load fires only once scrolling then goes
            // idle, and the flag is cleared so the same stop does not fire twice.
            boolean isLastRow = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Requests the next expected page. Overlapping requests for the same page are
                    // possible here, and the handler keeps only the first one that arrives.
                    requestData(page);
                    isLastRow = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible 10, 5 visible, 15 total gives 10 + 5 == 15, so the end is
                // reached. The totalItemCount > 0 check stops an empty list from counting as its
                // end.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0)
                    isLastRow = true;
            }
        });
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R
                .color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Clears the old rows before resetting to page 1, so the first page accepted by
                // the handler is appended to an empty list.
                beanList.clear();
                myAdapter.notifyDataSetChanged();
                page = 1;
                requestData(page);
                // Hides the spinner after 6 seconds whether or not a response has arrived.
                BuildingApplication.getMainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 6000);
            }
        });
    }

    public void reloading() {
        // Clears keys left over in the reused parameter map before the first request.
        map.clear();
        beanList.clear();
        page = 1;
        // Shows the spinner; the response's finally block or the error listener hides it.
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }

    public void requestData(int page) {
        // A final copy for the callback, because the parameter shadows the page field. The handler
        // compares this value against the field.
        final int requestedPage = page;
        map.put("page", String.valueOf(page)); // 页码
        map.put("soso", keyword); // 查询内容
        map.put("show_long_int", "1");

        NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH_DATA),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d("response", "----------------" + response.toString());
                        try {
                            switch (response.getString("code")) {
                                case "10000": // 成功时
                                    LogUtil.d("response", "----------------" + response.getString("resultCode"));
                                    newList = JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<PublishDataBean>>(){}.getType());

                                    // An empty or null page only shows a toast. page is not
                                    // advanced, so the next scroll asks for the same page again.
                                    // The finally block still runs on this return.
                                    if (newList == null || newList.size() <= 0) {
                                        ToastUtil.showShort("已无更多信息");
                                        return;
                                    }

                                    // arg1 carries the requested page number, so the handler can
                                    // drop a response that is no longer the expected one.
                                    mHandler.obtainMessage(SUCCESS, requestedPage, 0, newList).sendToTarget();

                                    break;
                                default:
                                    ToastUtil.showShort(response.getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                        } finally {
                            // Runs on success, on an empty page and on a JSON failure alike, so
                            // the spinner stops after any parsed reply.
                            if (isRefreshing()) swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e("获取队找人发布信息", "----------------" + error.getMessage());
                        if (isRefreshing()) swipeRefreshLayout.setRefreshing(false);
                    }
                },
                map);

        BuildingApplication.getRequestQueue().add(request);
    }

    public boolean isRefreshing() {
        // Reports true when the layout view is null; otherwise returns the layout's own refreshing
        // state.
        return swipeRefreshLayout == null ? true : swipeRefreshLayout.isRefreshing();
    }

    @OnClick(R.id.iv_back)
    public void back() {
        // The back icon and the system back key both leave through the same AnimUtil transition.
        AnimUtil.jump2PrePage(this);
    }

    @Override
    public void onBackPressed() {
        AnimUtil.jump2PrePage(this);
    }
}
