/*
 * Shows a paged list of DynamicsBean items fetched by POST with status 1, with pull to refresh and
 * load more on scroll. onCreateView builds the view once, wires the adapter and refresh layout,
 * then loads page 1 through reloading. requestData tags each request with requestSerial, which
 * only pull to refresh bumps, so replies sent before a refresh are dropped. A non-empty page is
 * appended, then a SUCCESS message advances page and clears isLoading. Row clicks record
 * currentClickedPosition, which the delete and update methods later use on the detail screen's
 * result.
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
import com.velderel.buildinglife.ui.activity.DynamicsWorkerDetailActivity;
import com.velderel.buildinglife.ui.adapter.WorkerRecyclerAdapter;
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

public class FragmentWorker extends Fragment {
    private View rootView;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private WorkerRecyclerAdapter myAdapter;
    /**
     * Passed to the adapter when it is built; every change here is followed by a notify call on
     * myAdapter.
     */
    private List<DynamicsBean> beanList = new ArrayList<>();
    /**
     * Holds only the last parsed page before it is appended to beanList.
     */
    private List<DynamicsBean> newList;

    /**
     * Guards the scroll listener against overlapping loads; starts true and is cleared by the
     * SUCCESS message or by a failed or non-10000 reply.
     */
    private boolean isLoading = true;//默认正在加载
    /**
     * 1-based page to request next; reset to 1 on reload or refresh and advanced only by the
     * SUCCESS message.
     */
    private int page = 1;
    /**
     * Bumped on pull to refresh; replies to requests sent before that are dropped.
     */
    private int requestSerial = 0;
    private final int SUCCESS = 2001;
    /**
     * Bound to the looper of the thread that constructs the fragment. Example: the page 1 reply
     * posts SUCCESS, page becomes 2, and the next scroll load asks for page 2.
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
        // The view is built and the first load runs only once per fragment instance; later calls
        // return the cached rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_worker, null);
            ButterKnife.inject(this, rootView);

            // The init calls must precede reloading, which uses the adapter and the refresh layout
            // they set up.
            initRecyclerView();
            initRefreshLayout();

            //第一次进入加载数据
            reloading();
        }
        return rootView;
    }

    private void initRecyclerView() {
        // The layout manager is created once, while a new adapter is attached on each call.
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(null);
            recyclerView.setLayoutManager(mLayoutManager);
        }
        myAdapter = new WorkerRecyclerAdapter(beanList, getActivity());
        recyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new WorkerRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The clicked row's position is saved for the delete and update methods used after
                // the detail screen.
                currentClickedPosition = mLayoutManager.getPosition(view);
                Intent intent = new Intent(getActivity(), DynamicsWorkerDetailActivity.class);
                intent.putExtra("dynamicsBean", (Serializable) beanList.get(currentClickedPosition));
                // Request code 2200 is used from the activity, so the result reaches the
                // activity's onActivityResult.
                getActivity().startActivityForResult(intent, 2200);
                getActivity().overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
            }
        });
        //加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Requests the next page once scrolling stops with the last row showing and no
                // load pending. Example: 8 rows, last visible position 7, so page is requested and
                // isLoading blocks repeats until a reply.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && beanList.size() - 1 == mLayoutManager.findLastVisibleItemPosition() && !isLoading) {
                    isLoading = true;
                    requestData(page);
                }
            }
        });
    }

    private void initRefreshLayout() {
        // Re-reads the same view id that injection already bound into this field.
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                beanList.clear();
                myAdapter.notifyDataSetChanged();
                page = 1;
                // Bumping the serial drops replies to older requests; removing SUCCESS stops a
                // queued increment from moving page off 1.
                requestSerial++;
                mHandler.removeMessages(SUCCESS);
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
        // Unlike pull to refresh, this leaves requestSerial and any queued SUCCESS message as they
        // are, and it shows the spinner itself.
        beanList.clear();
        myAdapter.notifyDataSetChanged();
        page = 1;
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }

    private void requestData(final int page) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        // FragmentChild sends status 2 to the same endpoint; this list uses 1.
        map.put("status", "1");
        map.put("page", String.valueOf(page));
        // Captured at send time and compared in both listeners to detect a refresh that happened
        // in between.
        final int serial = requestSerial;
        NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.WORKMATE_DYNAMICS),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A stale reply returns early, leaving isLoading and the spinner
                        // untouched.
                        if (serial != requestSerial) {
                            return;
                        }
                        try {
                            // Only code 10000 is success; other codes just end the loading state.
                            switch (response.getString("code")) {
                                case "10000":
                                    LogUtil.d("response", "----------------" + response.getString("resultCode"));
                                    // The page's items come as JSON text in resultCode and are
                                    // parsed into DynamicsBean objects.
                                    newList = (List<DynamicsBean>) JsonUtil.parseJsonToList(response.getString("resultCode"),
                                            new TypeToken<List<DynamicsBean>>() {
                                            }.getType());
                                    // A null or empty page neither advances page nor changes
                                    // isLoading.
                                    if (newList != null && newList.size() > 0) {
                                        //数据处理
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
                            // Runs on every path after the staleness check, so a handled reply
                            // ends an active spinner.
                            if (isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logging happens before the staleness check, so dropped requests still log their
                // errors.
                LogUtil.e("获取工友圈动态", "----------------" + error.getMessage());
                if (serial != requestSerial) {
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
        // Treats an unbound view as refreshing.
        return swipeRefreshLayout == null ? true : swipeRefreshLayout.isRefreshing();
    }

    /**
     * Stays -1 until a row is clicked; the methods below index beanList with it, so a prior click
     * and an unchanged list are required.
     */
    private int currentClickedPosition = -1;

    public void deleteCurrentClickedPositionBean() {
        // Removing shifts later rows up, so the whole list is redrawn rather than a single row.
        beanList.remove(currentClickedPosition);
        myAdapter.notifyDataSetChanged();
    }

    //接收子activity传递的数据
    public void updateZan(String is_zan, String praise) {
        // Updates the like state and count of the clicked bean in place and redraws just that row.
        beanList.get(currentClickedPosition).is_zan = is_zan;
        beanList.get(currentClickedPosition).praise = praise;
        myAdapter.notifyItemChanged(currentClickedPosition);
    }

    public void updateDynamics(DynamicsBean dynamicsBean) {
        // Swaps in the given bean at the clicked position and redraws only that row.
        beanList.set(currentClickedPosition, dynamicsBean);
        myAdapter.notifyItemChanged(currentClickedPosition);
    }
}
