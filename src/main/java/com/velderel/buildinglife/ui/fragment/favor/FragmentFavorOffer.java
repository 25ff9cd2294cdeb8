/*
 * Shows a paged list of collected entries (favorites) inside MyFavorActivity, loading each page
 * with a Volley POST and letting the user select and delete entries. Loading restarts at page 1 on
 * creation, on pull-to-refresh and after a delete, and scrolling to the bottom asks for the next
 * page. Parsed rows are appended to beanList, which the adapter reads directly. A long press
 * toggles delete mode, which swaps the row tap from opening a detail screen to checking rows and
 * shows the activity's iv_delete icon. delete() gathers the checked ids, asks for confirmation,
 * posts them and then reloads.
 */
package com.velderel.buildinglife.ui.fragment.favor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.velderel.buildinglife.ui.activity.MyFavorActivity;
import com.velderel.buildinglife.ui.activity.PublishedFiveActivity;
import com.velderel.buildinglife.ui.activity.PublishedFourActivity;
import com.velderel.buildinglife.ui.activity.PublishedOneActivity;
import com.velderel.buildinglife.ui.activity.PublishedThreeActivity;
import com.velderel.buildinglife.ui.activity.PublishedTwoActivity;
import com.velderel.buildinglife.ui.adapter.FragmentFavorOfferListAdapter;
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

/**
 * 我的收藏Fragment
 */
public class FragmentFavorOffer extends Fragment {
    /**
     * Inflated once and kept across view re-creation; the null check in onCreateView runs setup
     * only the first time.
     */
    private View rootView;
    /**
     * Filled by the generated injector in onCreateView; it is package-private so that injector can
     * assign it.
     */
    @InjectView(R.id.lv)
    ListView lv;

    private SwipeRefreshLayout swipeRefreshLayout;

    private MyFavorActivity activity;

    /**
     * Backing list shared by reference with myAdapter, so it is cleared and appended in place and
     * never reassigned; row positions from list callbacks index into it.
     */
    private List<PublishDataBean> beanList = new ArrayList<>();
    /**
     * Next page to request, counting from 1; it only advances after a page arrives with rows, so a
     * failed or empty page is asked for again on the next scroll.
     */
    private int page = 1;
    private FragmentFavorOfferListAdapter myAdapter;

    private AdapterView.OnItemClickListener jumpToDetailListener;// 跳转到详情

    private AdapterView.OnItemClickListener deleteModeListener;// 删除模式

    /**
     * Rows parsed from the latest accepted page response, before they are appended to beanList.
     */
    private List<PublishDataBean> newList;

    private final int SUCCESS = 2001;

    /**
     * requestData calls handleMessage directly instead of sending the message, so the SUCCESS
     * branch runs synchronously inside the response callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SUCCESS:

                    // Advancing only after rows were appended is what lets requestData drop later
                    // responses for the old page number.
                    page++;

                    myAdapter.notifyDataSetChanged();

                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup order matters: initListView creates myAdapter and initRefreshLayout finds
        // swipeRefreshLayout, and reloading uses both.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new, container, false);
            ButterKnife.inject(this, rootView);

            // The cast requires the host to be MyFavorActivity, whose iv_delete icon follows
            // delete mode.
            activity = (MyFavorActivity) getActivity();

            initListView();

            initRefreshLayout();

            reloading();
        }
        return rootView;
    }

    private void initRefreshLayout() {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);

        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        // 刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Clearing and notifying before the request keeps old rows from being shown or
                // indexed while page 1 loads.
                beanList.clear();
                myAdapter.notifyDataSetChanged();

                page = 1;
                requestData(page);

                // 6秒之后取消刷新状态
                BuildingApplication.getMainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Fallback in case nothing comes back; a response or error normally clears
                        // the spinner earlier.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 6000);
            }
        });
    }

    /**
     * Restarts the list from page 1 with the spinner shown; used on creation and after a
     * successful delete, and needs onCreateView's setup to have run.
     */
    public void reloading() {
        beanList.clear();
        myAdapter.notifyDataSetChanged();

        page = 1;

        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }

    /**
     * 分页获取收藏列表
     */
    private void requestData(final int page) {
        // Request body: the saved token, a fixed sort value and the page number.
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        map.put("sort", "1");
        map.put("page", String.valueOf(page));

        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.FAVOR), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d("response", "----------------" + response.toString());

                try {
                    // Codes other than "10000" take no action apart from the finally block.
                    switch (response.getString("code")) {
                        case "10000":
                            // A response for a page other than the one now expected adds nothing.
                            if (page != FragmentFavorOffer.this.page) {
                                // Example: two scroll-end triggers both request page 2; the first
                                // reply appends its rows and moves page to 3, so the second sees 2
                                // != 3 and is dropped.
                                break;
                            }
                            LogUtil.d("response", "----------------" + response.getString("resultCode"));

                            newList = (List<PublishDataBean>) JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<PublishDataBean>>() {
                            }.getType());

                            // A null or empty list means there are no further rows; page stays the
                            // same, so the same page is requested again later.
                            if (newList != null && newList.size() > 0) {

                                beanList.addAll(newList);
                                mHandler.handleMessage(mHandler.obtainMessage(SUCCESS));
                            } else {
                                ToastUtil.showShort("已无更多信息");
                            }
                            break;
                    }
                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                } finally {
                    // Runs for every outcome, including a dropped duplicate, so the spinner stops
                    // once any response arrives.
                    if (isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("获取最新发布信息", "----------------" + error.getMessage());

                // Errors leave page and the list untouched; only the spinner is stopped.
                if (isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, map);

        BuildingApplication.getRequestQueue().add(jor);
    }

    /**
     * Must run after ButterKnife.inject because it uses lv, and before reloading because it
     * creates myAdapter.
     */
    private void initListView() {
        // 跳转到详情和删除模式
        jumpToDetailListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("pid", beanList.get(position).pid);
                // The status string chooses which detail activity opens for the pid, and each of
                // the five listed values maps to a different screen.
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
                }

                startActivity(intent);
            }
        };

        // In delete mode a tap flips the row's isChecked flag and the adapter redraws to show the
        // selection; delete() later collects the flagged rows.
        deleteModeListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (beanList.get(position).isChecked) {
                    beanList.get(position).isChecked = false;

                    myAdapter.notifyDataSetChanged();
                } else {
                    beanList.get(position).isChecked = true;

                    myAdapter.notifyDataSetChanged();
                }
            }
        };

        myAdapter = new FragmentFavorOfferListAdapter(beanList);
        lv.setAdapter(myAdapter);

        lv.setOnItemClickListener(jumpToDetailListener);

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Each long press toggles delete mode and keeps three things in step: the icon's
                // visibility, the click listener in use and the adapter's flag. Returning true
                // consumes the press, so no tap fires after it.
                if (myAdapter.isDeleteMode()) {
                    activity.iv_delete.setVisibility(View.GONE);
                    lv.setOnItemClickListener(jumpToDetailListener);

                    myAdapter.setDeleteMode(false);
                } else {
                    activity.iv_delete.setVisibility(View.VISIBLE);
                    lv.setOnItemClickListener(deleteModeListener);

                    myAdapter.setDeleteMode(true);
                }

                return true;
            }
        });

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Set once the last row has been seen and kept until the next idle state uses it, so a
            // load fires when scrolling stops rather than on every scroll frame.
            boolean isLastRow = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                    // Requests the current value of the page field, which is the first page not
                    // yet loaded.
                    requestData(page);

                    isLastRow = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Example: first visible row 7 with 3 visible and 10 in total gives 7 + 3 == 10,
                // so the end is reached; total > 0 keeps an empty list (0 + 0 == 0) from counting.
                if (((firstVisibleItem + visibleItemCount) == totalItemCount) && (totalItemCount > 0)) {
                    isLastRow = true;
                }
            }
        });
    }

    /**
     * Returns true while the layout does not exist yet, so callers skip calling setRefreshing on a
     * null layout.
     */
    public boolean isRefreshing() {
        if (swipeRefreshLayout == null) {
            return true;
        }
        return swipeRefreshLayout.isRefreshing();
    }

    /**
     * Called by the host activity: a back press in delete mode leaves delete mode and restores the
     * detail listener, and only a later press leaves the page.
     */
    public void onBackPressed() {
        if (myAdapter.isDeleteMode()) {
            myAdapter.setDeleteMode(false);
            activity.iv_delete.setVisibility(View.GONE);

            lv.setOnItemClickListener(jumpToDetailListener);
        } else {
            AnimUtil.jump2PrePage(activity);
        }
    }

    public void delete() {
        String pid = "";
        // Builds a comma-separated id list in list order, e.g. checked pids 12 and 15 give
        // "12,15"; the empty check avoids a leading comma.
        for (int i = 0; i < beanList.size(); i++) {

            if (beanList.get(i).isChecked) {
                if ("".equals(pid)) {
                    pid = beanList.get(i).pid;
                } else {
                    pid = pid + "," + beanList.get(i).pid;
                }
            }
        }

        // With nothing checked pid stays empty, so only a prompt is shown and no dialog or request
        // follows.
        if ("".equals(pid)) {
            ToastUtil.showShort("请选择要删除的收藏");
        } else {
            showDlg(pid);
        }
    }

    private void showDlg(final String pid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle("温馨提示");
        builder.setMessage("是否确认删除所选内容？");

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request is only sent after the user confirms; cancel sends nothing.
                submit(pid);

                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * The icon is disabled and a non-cancelable progress dialog covers the screen while the
     * request is in flight, so a second delete cannot start.
     */
    private void submit(final String pid) {
        activity.iv_delete.setClickable(false);
        final ProgressDialog progressDialog = ProgressDialog.show(activity, "提示", "正在删除...", false, false);

        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        map.put("pid", pid);

        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.FAVOR_ADD), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d(getClass().getSimpleName(), "----------------" + response.toString());

                try {
                    switch (response.getString("code")) {
                        case "10000":

                            ToastUtil.showShort("删除成功");
                            // Reloading from page 1 refills the list from fresh data, so the
                            // deleted rows and the old checked flags are gone.
                            reloading();
                            break;
                        default:

                            ToastUtil.showShort(response.getString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());

                    activity.iv_delete.setClickable(true);
                } finally {
                    // Runs on every parsed outcome (success, server message or JSON failure), so
                    // the icon is enabled again and the dialog closed each time.
                    activity.iv_delete.setClickable(true);
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("删除收藏", "----------------" + error.getMessage());

                // Network errors restore the same state that a response does.
                activity.iv_delete.setClickable(true);
                progressDialog.dismiss();
            }
        }, map);

        BuildingApplication.getRequestQueue().add(jor);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Can be called before onCreateView has created the adapter, and the null check skips that
        // case; when visible, the activity's iv_delete icon is set to match this list's delete
        // mode.
        if (getUserVisibleHint() && myAdapter != null) {
            if (myAdapter.isDeleteMode()) {
                activity.iv_delete.setVisibility(View.VISIBLE);
            } else {
                activity.iv_delete.setVisibility(View.GONE);
            }
        }
    }
}
