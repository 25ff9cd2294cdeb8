/*
 * Shows a paged list of favorites fetched from the server with sort 3, and lets the user open an
 * item's detail screen or pick items for removal. Pages load through requestData, which is started
 * by the first reload, by pull-to-refresh and by scrolling to the bottom. Each successful
 * non-empty page is appended to beanList, which the adapter displays, and then page advances. A
 * long press toggles the adapter's delete mode, which swaps the list's click listener and shows
 * the host activity's iv_delete view. delete collects the checked pids, confirms in a dialog and
 * posts them, and a success reloads from page one.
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

public class FragmentFavorAuxiliary extends Fragment {

    private FragmentFavorOfferListAdapter myAdapter;
    /**
     * Passed to the adapter at construction; the fragment only clears and appends to this same
     * instance and then notifies the adapter.
     */
    private List<PublishDataBean> beanList = new ArrayList<>();
    /**
     * Holds the most recently parsed page and is read only right after parsing.
     */
    private List<PublishDataBean> newList;
    @InjectView(R.id.lv)
    ListView lv;
    private View rootView;
    /**
     * Next page number to request; it starts at 1, is reset to 1 on reload and refresh, and is
     * raised only after a non-empty page has been appended.
     */
    private int page = 1;
    /**
     * Message code handled by mHandler to advance page and redraw the list.
     */
    private final int SUCCESS = 2001;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The two click behaviours swapped on the list as delete mode toggles: this one opens the
     * detail screen, and deleteModeListener toggles isChecked.
     */
    private AdapterView.OnItemClickListener jumpToDetailListener;
    private AdapterView.OnItemClickListener deleteModeListener;
    private MyFavorActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so setup and the first load run once
        // per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new, container, false);
            ButterKnife.inject(this, rootView);
            activity = (MyFavorActivity) getActivity();
            // Order matters: reloading notifies myAdapter, which initListView creates, and it
            // turns on the spinner that initRefreshLayout finds.
            initListView();
            initRefreshLayout();
            reloading();
        }
        return rootView;
    }


    private void initRefreshLayout() {

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(
                R.id.swipe_refresh);
        // 设置颜色方案，使用资源文件中的颜色
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // 设置刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts over, so the list is emptied and shown empty before page
                // 1 is requested.
                beanList.clear();
                myAdapter.notifyDataSetChanged();
                page = 1;
                // Whichever comes first stops the spinner: the response or error handler, or the
                // delayed call below after 6000 ms.
                requestData(page);
                // 使用Handler设置延时时间
                BuildingApplication.getMainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 6000); // 设置为6秒
            }
        });
    }

    /**
     * Restarts the list from page 1 and shows the spinner until the response arrives; it also runs
     * after a successful delete.
     */
    public void reloading() {
        beanList.clear();
        myAdapter.notifyDataSetChanged();
        page = 1;
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }

    /**
     * Posts the token, sort 3 and the page number. The page argument is captured so the response
     * can be matched against the page field, which a reload may have reset in the meantime. For
     * example, if a page 3 request is still in flight when reloading sets page to 1, that page 3
     * response is dropped when it arrives.
     */
    private void requestData(final int page) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        map.put("sort", "3");
        map.put("page", String.valueOf(page));
        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.FAVOR), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d("response", "----------------" + response.toString());
                try {
                    // Any code other than 10000 leaves the list unchanged, and the finally block
                    // still stops the spinner.
                    switch (response.getString("code")) {
                        case "10000":
                            // A response for a page other than the one now expected adds nothing.
                            if (page != FragmentFavorAuxiliary.this.page) {
                                break;
                            }
                            LogUtil.d("response", "----------------" + response.getString("resultCode"));
                            newList = JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<PublishDataBean>>() {
                            }.getType());
                            // A null or empty page appends nothing and leaves page as it is, so
                            // the next scroll to the bottom asks for the same page again.
                            if (newList != null) {
                                if (newList.size() > 0) {
                                    beanList.addAll(newList);
                                    // handleMessage is called directly rather than sent, so page
                                    // advances and the adapter is notified within this callback
                                    // itself.
                                    mHandler.handleMessage(mHandler.obtainMessage(SUCCESS));
                                }
                            }
                            break;

                        default:

                            break;

                    }
                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                } finally {
                    // Stops the spinner whether the page was appended, ignored or failed to parse.
                    if (isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("获取最新发布信息", "----------------" + error.getMessage());
                if (isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, map);
        BuildingApplication.getRequestQueue().add(jor);
    }


    /**
     * Only SUCCESS is handled: it moves page on to the next one to fetch and redraws the list with
     * the rows just appended.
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

    private void initListView() {
        jumpToDetailListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen receives the item's pid, and status picks which screen opens;
                // for example, status 4 opens PublishedOneActivity. Any other status leaves the
                // intent without a target class.
                Intent intent = new Intent();
                intent.putExtra("pid", beanList.get(position).pid);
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

        deleteModeListener=new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the item's checked flag; delete later reads these flags to build the pid
                // list.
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
        // A long press switches delete mode on or off. It changes the click listener, the
        // adapter's mode and the visibility of the host's iv_delete together, so the three stay in
        // step. Returning true consumes the event.
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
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
            // Set once the last row is visible, so the next page is requested when scrolling
            // settles rather than on every scroll frame.
            boolean isLastRow = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    requestData(page);
                    isLastRow = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // For example, with rows 10 to 19 visible out of 20, 10 + 10 equals 20 and the
                // flag is set; an empty list never sets it.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                }
            }
        });
    }

    /**
     * Reports true while the refresh layout has not been created yet, and otherwise returns the
     * layout's own state.
     */
    public boolean isRefreshing() {
        if (null == swipeRefreshLayout) {
            return true;
        } else {
            return swipeRefreshLayout.isRefreshing();
        }
    }


    /**
     * Back first leaves delete mode, which restores the detail listener and hides iv_delete; only
     * when not in delete mode does it leave the screen through AnimUtil.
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

    /**
     * Joins the pids of all checked items with commas in list order; for checked pids 7 and 9 the
     * result is 7,9. With nothing checked it shows a toast and sends nothing.
     */
    public void delete() {
        String pid = "";
        for (int i = 0; i < beanList.size(); i++) {
            if (beanList.get(i).isChecked) {
                if ("".equals(pid)) {
                    pid = beanList.get(i).pid;
                } else {
                    pid = pid + "," + beanList.get(i).pid;
                }
            }
        }
        if ("".equals(pid)) {
            ToastUtil.showShort("请选择要删除的收藏");
        } else {
            showDlg(pid);
        }
    }

    /**
     * Asks for confirmation: only the positive button sends the request, and the negative one just
     * closes the dialog.
     */
    private void showDlg(final String pid){
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        builder.setTitle("温馨提示");
        builder.setMessage("是否确认删除所选内容？");
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submit(pid);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void submit(String pid) {
        // iv_delete stays unclickable and a non-cancelable progress dialog stays up until the
        // response or error handler runs, so a second delete cannot start meanwhile.
        activity.iv_delete.setClickable(false);
        final ProgressDialog progressDialog = ProgressDialog.show(activity, "提示", "正在删除...", false, false);
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        map.put("pid", pid);
        // Posts the token and the comma-joined pid string to the FAVOR_ADD endpoint.
        NormalPostRequest jor = new NormalPostRequest(
                MyUrlUtil.getFullURL(ServerConfig.FAVOR_ADD),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d(getClass().getSimpleName(),
                                "----------------" + response.toString());
                        try {
                            // On code 10000 the list reloads from page 1, which replaces the
                            // deleted rows and their checked flags while delete mode stays on. Any
                            // other code shows the server's message.
                            switch (response.getString("code")) {
                                case "10000":
                                    ToastUtil.showShort("删除成功");
                                    reloading();
                                    break;
                                default:
                                    ToastUtil.showShort(response.getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                        } finally {
                            // Runs on success, on a server error code and on a parse failure
                            // alike, so the button and the dialog are restored in each case.
                            activity.iv_delete.setClickable(true);
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("删除收藏", "----------------" + error.getMessage());
                activity.iv_delete.setClickable(true);
                progressDialog.dismiss();
            }
        }, map);
        BuildingApplication.getRequestQueue().add(jor);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView, while myAdapter is still null. Once the fragment
        // becomes visible, the host's iv_delete is shown only if this fragment is in delete mode.
        if (getUserVisibleHint() && myAdapter != null) {
            if (myAdapter.isDeleteMode()) {
                activity.iv_delete.setVisibility(View.VISIBLE);
            } else {
                activity.iv_delete.setVisibility(View.GONE);
            }
        }
    }
}
