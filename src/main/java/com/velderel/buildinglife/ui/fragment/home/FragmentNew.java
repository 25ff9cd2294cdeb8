/*
 * Shows a paged feed of published posts with pull-to-refresh and load-more on scroll. requestData
 * posts the page number, plus a stored token when there is one, through the shared request queue.
 * A non-empty success response is appended to beanList and shown, and then a SUCCESS message to
 * mHandler moves page forward and clears isLoadingMore. A refresh bumps requestGeneration and
 * cancels a pending SUCCESS, so replies to earlier requests cannot add items or advance the page.
 * Tapping a row opens a detail screen chosen by the row's status, passing its pid.
 */
package com.velderel.buildinglife.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.PublishDataBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.PublishedFiveActivity;
import com.velderel.buildinglife.ui.activity.PublishedFourActivity;
import com.velderel.buildinglife.ui.activity.PublishedOneActivity;
import com.velderel.buildinglife.ui.activity.PublishedThreeActivity;
import com.velderel.buildinglife.ui.activity.PublishedTwoActivity;
import com.velderel.buildinglife.ui.adapter.FragmentHomeListAdapter;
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
 * @title 最新发布界面
 */
public class FragmentNew extends Fragment {
    /**
     * Rows shown in the list; it is passed to the adapter in initListView, and every change to it
     * is followed by notifyDataSetChanged.
     */
    private List<PublishDataBean> beanList = new ArrayList<>();
    //当前第几页
    private int page = 1;
    //请求成功
    private final int SUCCESS = 2001;
    @InjectView(R.id.lv)
    ListView lv;
    /**
     * Holds the most recently parsed page of results.
     */
    private List<PublishDataBean> newList;
    private View rootView;
    private FragmentHomeListAdapter myAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean isFirstOpen = true;
    // Bumped on refresh; a response whose request started under an older value is dropped.
    private int requestGeneration = 0;
    /**
     * Set while a scroll-triggered request is in flight so that further idle scroll events at the
     * bottom do not start duplicate requests.
     */
    private boolean isLoadingMore = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built, bound and loaded only once; when the fragment's view is recreated,
        // the cached rootView is returned with its existing rows and no new request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new, container, false);
            ButterKnife.inject(this, rootView);
            initListView();
            initRefreshLayout();
            reloading();
        }
        return rootView;
    }

    private void initRefreshLayout() {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        //设置刷新时动画的颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light
                , android.R.color.holo_red_light
                , android.R.color.holo_orange_light
                , android.R.color.holo_green_light);
        // Refresh discards stale state before requesting page 1: the generation bump makes older
        // replies return early, and removing SUCCESS stops an already-queued page++ from applying
        // to the new list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestGeneration++;
                mHandler.removeMessages(SUCCESS);
                beanList.clear();
                myAdapter.notifyDataSetChanged();
                page = 1;
                requestData(page);
                // The spinner is also switched off after 6000 ms whatever happens to the request.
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
     * Shows the spinner before requesting, so the response or error handler's isRefreshing check
     * stops it when the reply arrives.
     */
    public void reloading() {
        beanList.clear();
        myAdapter.notifyDataSetChanged();
        page = 1;
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }

    /**
     * 请求数据
     */
    private void requestData(int page) {
        // Captures the generation in force when the request is made, for the comparison in
        // onResponse.
        final int generation = requestGeneration;
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("show_long_int", "1");
        // The token parameter is only sent when a non-empty token is stored.
        if (!TextUtils.isEmpty(SpUtil.get("token", ""))) {
            map.put("token", SpUtil.get("token", ""));
        }
        NormalPostRequest request = new NormalPostRequest(
                MyUrlUtil.getFullURL(ServerConfig.PUBLISH_DATA), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // A reply to a request made before the latest refresh is ignored entirely,
                // including the finally block, so it neither changes isLoadingMore nor stops the
                // spinner.
                if (generation != requestGeneration) {
                    return;
                }
                LogUtil.d("response", "----------------" + response.toString());
                try {
                    String code = response.getString("code");
                    switch (code) {
                        case "10000": // 获取最新发布信息成功
                            LogUtil.d("response", "----------------" + response.getString("resultCode"));
                            // The list is parsed from the string under "resultCode"; an empty or
                            // null result adds nothing and sends no SUCCESS, so page stays the
                            // same and the next load asks for that page again.
                            newList = (List<PublishDataBean>) JsonUtil.parseJsonToList(
                                    response.getString("resultCode"), new TypeToken<List<PublishDataBean>>() {
                                    }.getType());
                            if (null != newList && newList.size() > 0) {
                                beanList.addAll(newList);
                                myAdapter.notifyDataSetChanged();
                                // Items are appended and shown here; page++ happens in mHandler.
                                mHandler.sendEmptyMessage(SUCCESS);
                            }
                            break;
                        default:
                            if (isFirstOpen) {
                                isFirstOpen = false;
                            }
                            break;
                    }
                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                } finally {
                    // If no SUCCESS is pending (empty result, other code or JSON error), loading
                    // is released here; otherwise mHandler releases it after it increments page.
                    if (!mHandler.hasMessages(SUCCESS)) {
                        isLoadingMore = false;
                    }
                    if (isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("获取最新发布信息", "----------------" + error.getMessage());
                // Errors release the load-more guard without touching page, so the next idle
                // scroll at the bottom retries the same page.
                isLoadingMore = false;
                if (isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, map);
        BuildingApplication.getRequestQueue().add(request);
    }

    private void initListView() {
        myAdapter = new FragmentHomeListAdapter(beanList);
        lv.setAdapter(myAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The row's status string picks the detail screen, for example "1" opens
                // PublishedFiveActivity and "4" opens PublishedOneActivity; every status,
                // including unmatched ones, gets the row's pid as the "pid" extra.
                switch (beanList.get(position).status) {
                    case "1":
                        intent.setClass(getActivity(), PublishedFiveActivity.class);
                        break;
                    case "2":
                        intent.setClass(getActivity(), PublishedTwoActivity.class);
                        break;
                    case "3":
                        intent.setClass(getActivity(), PublishedThreeActivity.class);
                        break;
                    case "4":
                        intent.setClass(getActivity(), PublishedOneActivity.class);
                        break;
                    case "5":
                        intent.setClass(getActivity(), PublishedFourActivity.class);
                        break;
                    default:
                        break;
                }
                intent.putExtra("pid", beanList.get(position).pid);
                startActivity(intent);
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Set by onScroll when the last row is visible; it is cleared only once a load starts,
            // so it stays set until the list settles idle with no load in flight.
            private boolean isLastRow = false;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Loading starts when scrolling stops rather than during the scroll, requesting
                // the current page.
                if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoadingMore) {
                    isLoadingMore = true;
                    requestData(page);
                    isLastRow = false;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // For example, firstVisibleItem 7 plus visibleItemCount 3 equals totalItemCount
                // 10, so the last row is on screen; an empty list never qualifies.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                }
            }
        });
    }

    //更新页数的handler
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS://请求成功
                    // Page, the loading flag and the adapter are updated here after a successful
                    // non-empty page, which is why the finally block in onResponse skips the flag
                    // while this message is pending.
                    page++;
                    isLoadingMore = false;
                    myAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reports true when the refresh layout does not exist yet, which makes the response handlers
     * try to stop a spinner that is absent.
     */
    public boolean isRefreshing() {
        if (null == swipeRefreshLayout) {
            return true;
        } else {
            return swipeRefreshLayout.isRefreshing();
        }
    }

}
