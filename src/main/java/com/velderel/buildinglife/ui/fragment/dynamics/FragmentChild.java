/*
 * Shows a paged list of DynamicsBean items fetched by POST with status 2, with pull to refresh and
 * load more on scroll. onCreateView inflates once, injects the views, wires the adapter and
 * refresh layout, then calls reloading for page 1. requestData tags each request with
 * requestGeneration, and reloading and refresh both bump it and clear the list, so late replies
 * meant for an older list are dropped. A non-empty page is appended, then a SUCCESS message
 * advances page and clears isLoading. Clicks record currentClickedPosition, which updateZan and
 * updateDynamics later use to patch that row.
 */
package com.velderel.buildinglife.ui.fragment.dynamics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.DynamicsBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.DynamicsChildDetailActivity;
import com.velderel.buildinglife.ui.adapter.ChildRecyclerAdapter;
import com.velderel.buildinglife.util.JsonUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentChild extends Fragment {
    private View rootView;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private ChildRecyclerAdapter myAdapter;
    /**
     * Passed to the adapter when it is built; every change here is followed by a notify call on
     * myAdapter so the list redraws.
     */
    private List<DynamicsBean> beanList = new ArrayList<>();
    /**
     * Holds only the most recently parsed page, which is merged into beanList.
     */
    private List<DynamicsBean> newList;

    /**
     * Stops the scroll listener from starting another page load; it starts true and is cleared by
     * the SUCCESS message or by a failed or non-10000 reply.
     */
    private boolean isLoading = true;//默认正在加载
    /**
     * Next page to request, 1-based; reset to 1 on reload or refresh and advanced only in the
     * SUCCESS handler.
     */
    private int page = 1;
    /**
     * Bumped whenever the list is restarted, so responses to earlier requests are ignored.
     */
    private int requestGeneration = 0;
    private final int SUCCESS = 2001;
    /**
     * Bound to the looper of the thread that constructs the fragment. Example: page 1 arrives,
     * this message raises page to 2, so the next scroll load asks for page 2.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view recreation, so inflation, injection and the first load happen
        // once per fragment instance; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_child, null);
            ButterKnife.inject(this, rootView);
            initRecyclerView();
            initRefreshLayout();

            // Must come after both init methods, because it uses myAdapter and swipeRefreshLayout,
            // which they set up.
            reloading();
        }
        return rootView;
    }

    private void initRecyclerView() {
        // The layout manager is created once, while the adapter is replaced on every call.
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(null);
            recyclerView.setLayoutManager(mLayoutManager);
        }
        myAdapter = new ChildRecyclerAdapter(beanList, getActivity());
        recyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new ChildRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The clicked row's position is saved for the update methods that run after the
                // detail screen returns.
                currentClickedPosition = mLayoutManager.getPosition(view);
                Intent intent = new Intent(getActivity(), DynamicsChildDetailActivity.class);
                intent.putExtra("dynamicsBean", (Serializable) beanList.get(currentClickedPosition));
                // Started from the activity with request code 2300, so the result arrives in the
                // activity's onActivityResult, not in this fragment's.
                getActivity().startActivityForResult(intent, 2300);
                getActivity().overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
            }
        });
        //加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page when scrolling stops with the last row visible and no load
                // pending. Example: with 10 rows and last visible position 9, page is requested;
                // setting isLoading first blocks a second request before the reply.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && beanList.size() - 1 == mLayoutManager.findLastVisibleItemPosition() && !isLoading) {
                    isLoading = true;
                    requestData(page);
                }
            }
        });
    }

    private void initRefreshLayout() {
        // Reads the same view id that injection already bound into this field.
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Invalidates replies to earlier requests and drops a queued SUCCESS, so an old
                // page increment cannot land after page is reset to 1.
                requestGeneration++;
                mHandler.removeMessages(SUCCESS);
                beanList.clear();
                myAdapter.notifyDataSetChanged();
                page = 1;
                requestData(page);

                //6秒超时
                BuildingApplication.getMainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 6000);
            }
        });
    }

    //用于首次加载数据
    public void reloading() {
        // Same reset as pull to refresh, but it shows the spinner itself because no swipe started
        // it.
        requestGeneration++;
        mHandler.removeMessages(SUCCESS);
        beanList.clear();
        myAdapter.notifyDataSetChanged();
        page = 1;
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }

    private void requestData(int page) {
        // Captured when the request is sent; both listeners compare it with the current value to
        // decide whether the reply still belongs to this list.
        final int generation = requestGeneration;
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        // FragmentWorker sends status 1 to the same endpoint; this list uses 2.
        map.put("status", "2");
        map.put("page", String.valueOf(page));
        NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.WORKMATE_DYNAMICS),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A refresh or reload since sending makes this reply stale, so it is
                        // ignored without touching isLoading or the spinner.
                        if (generation != requestGeneration) {
                            return;
                        }
                        LogUtil.d("response", "----------------" + response.toString());

                        try {
                            // Only code 10000 counts as success; any other code just ends the
                            // loading state.
                            switch (response.getString("code")) {
                                case "10000":
                                    LogUtil.d("response", "----------------" + response.getString("resultCode"));
                                    // The page's items come as JSON text in the resultCode field
                                    // and are parsed into DynamicsBean objects.
                                    newList = (List<DynamicsBean>) JsonUtil.parseJsonToList(response.getString("resultCode"),
                                            new TypeToken<List<DynamicsBean>>() {
                                            }.getType());
                                    // An empty or null page changes nothing here: page is not
                                    // advanced and isLoading keeps its value.
                                    if (newList != null && newList.size() > 0) {
                                        //数据处理
                                        beanList.addAll(newList);
                                        myAdapter.notifyDataSetChanged();

                                        // Advancing page and clearing isLoading are left to
                                        // mHandler.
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
                            // Runs on each path past the staleness check, parse errors included,
                            // so a handled reply always ends an active spinner.
                            if (isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Logged before the staleness check, so errors from discarded requests are
                        // still recorded.
                        LogUtil.e("获取最新发布信息", "----------------" + error.getMessage());
                        if (generation != requestGeneration) {
                            return;
                        }
                        isLoading = false;
                        if (isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, map);

        BuildingApplication.getRequestQueue().add(request);
    }

    public boolean isRefreshing() {
        // Reports true while the view is not bound.
        return swipeRefreshLayout == null ? true : swipeRefreshLayout.isRefreshing();
    }

    /**
     * Holds -1 until a row is clicked; the update methods index beanList with it, so they need a
     * prior click and an unchanged list.
     */
    private int currentClickedPosition = -1;

    //接收子activity传递的数据
    public void updateZan(String is_zan, String praise) {
        // Patches the like state and count of the clicked bean in place, then redraws only that
        // row.
        beanList.get(currentClickedPosition).is_zan = is_zan;
        beanList.get(currentClickedPosition).praise = praise;
        myAdapter.notifyItemChanged(currentClickedPosition);
    }

    public void updateDynamics(DynamicsBean dynamicsBean) {
        // Replaces the clicked bean with the given one and redraws only that row; the position
        // must still be valid in beanList.
        beanList.set(currentClickedPosition, dynamicsBean);
        myAdapter.notifyItemChanged(currentClickedPosition);
    }
}
