/*
 * Shows the user's favorites as a paged list inside MyFavorActivity, loaded by POST requests that
 * carry the stored token, sort "2" and a page number. The page field is the next page to fetch:
 * pull-to-refresh and reloading reset it to 1 and clear beanList, a matching non-empty response
 * appends to beanList and advances it, and reaching the list end requests it again. A long press
 * switches between opening an item and a delete mode in which taps toggle isChecked. In delete
 * mode, delete gathers the checked pids, asks for confirmation, posts them and then reloads. The
 * host's iv_delete visibility follows the adapter's delete mode.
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

public class FragmentFavorDevice extends Fragment {
    @InjectView(R.id.lv)
    ListView lv;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyFavorActivity activity;
    /**
     * Next page to request, starting at 1; it only advances in the SUCCESS handling, so an empty
     * or failed page is asked for again at the next scroll to the end.
     */
    private int page = 1;
    /**
     * Given to the adapter once in initListView; it is only cleared and appended to, never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<PublishDataBean> beanList = new ArrayList<>();
    /**
     * Overwritten by each parsed page and read only right after parsing.
     */
    private List<PublishDataBean> newList;
    /**
     * Two item-click handlers swapped on lv as delete mode changes: one opens an activity chosen
     * by the row's status, the other toggles the row's isChecked.
     */
    private AdapterView.OnItemClickListener jumpToDetailListener;
    private AdapterView.OnItemClickListener deleteModeListener;
    private FragmentFavorOfferListAdapter myAdapter;

    /**
     * Inflated once and kept, so later onCreateView calls return the same view without
     * re-injecting or reloading.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new, container, false);
            ButterKnife.inject(this, rootView);
            // The cast fails if this fragment is attached to any other activity; activity is used
            // later for iv_delete and dialogs.
            activity = (MyFavorActivity) getActivity();
            initListView();
            initRefreshLayout();

            // reloading uses myAdapter from initListView and swipeRefreshLayout from
            // initRefreshLayout, so it must run after both.
            reloading();
        }
        return rootView;
    }

    private void initRefreshLayout() {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        // 设置颜色属性的时候一定要注意是引用了资源文件还是直接设置16进制的颜色
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first leaves the list empty until page 1 arrives, and resetting page
                // makes any response still in flight for a later page be dropped.
                beanList.clear();
                myAdapter.notifyDataSetChanged();
                page = 1;
                requestData(page);
                // 6秒后强制结束刷新动画
                BuildingApplication.getMainThreadHandler().postDelayed(new Runnable() {
                    public void run() {
                        // 这行代码一定要有，否则不能终止刷新动画
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 6000);
            }
        });

    }

    /**
     * Starts a fresh load from page 1 and shows the spinner itself, which the response or error
     * callback turns off; it runs on creation and after a successful delete.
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
     * handleMessage is called directly rather than through the message queue, so the page
     * increment and redraw run synchronously inside the response callback.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS: {
                    // Example: after page 1 returns items, page becomes 2, which is what the next
                    // end-of-list scroll requests.
                    page++;
                    myAdapter.notifyDataSetChanged();
                    break;
                }

            }

        }
    };

    /**
     * The page parameter shadows the field, so the callback can compare the page this request was
     * for with the page now expected.
     */
    private void requestData(final int page) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        map.put("sort", "2");
        map.put("page", String.valueOf(page));
        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.FAVOR), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d("response", "----------------" + response.toString());
                try {
                    // Only code "10000" is handled; any other code goes straight to the finally
                    // block.
                    switch (response.getString("code")) {
                        case "10000":
                            // A response for a page other than the one now expected adds nothing.
                            if (page != FragmentFavorDevice.this.page) {
                                break;
                            }
                            LogUtil.d("response", "----------------" + response.getString("resultCode"));
                            // The unchecked cast relies on JsonUtil returning a list of the
                            // TypeToken's type; a null or empty result leaves beanList and page
                            // unchanged.
                            newList = (List<PublishDataBean>) JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<PublishDataBean>>() {
                            }.getType());
                            if (newList != null && newList.size() > 0) {
                                beanList.addAll(newList);
                                mHandler.handleMessage(mHandler.obtainMessage(SUCCESS));
                            }
                            break;
                    }
                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());

                } finally {
                    // Runs after every outcome of the success callback, including a JSON error, so
                    // the spinner is stopped in each case.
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
     * Attaches the adapter over beanList, sets the detail listener as the default click handler,
     * and installs the long-press and scroll listeners; it needs lv injected, so it runs after
     * ButterKnife.inject.
     */
    private void initListView() {
        jumpToDetailListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Every status gets the pid extra; the status chooses the target activity, and an
                // unlisted status leaves the intent with no target class.
                intent.putExtra("pid", beanList.get(position).pid);
                switch (beanList.get(position).status) {
                    case "1":
                        intent.setClass(FragmentFavorDevice.this.getActivity(), PublishedFiveActivity.class);
                        break;
                    case "2":
                        intent.setClass(FragmentFavorDevice.this.getActivity(), PublishedTwoActivity.class);
                        break;
                    case "3":
                        intent.setClass(FragmentFavorDevice.this.getActivity(), PublishedThreeActivity.class);
                        break;
                    case "4":
                        intent.setClass(FragmentFavorDevice.this.getActivity(), PublishedOneActivity.class);
                        break;
                    case "5":
                        intent.setClass(FragmentFavorDevice.this.getActivity(), PublishedFourActivity.class);
                        break;
                    default:
                        break;
                }
                startActivity(intent);
            }
        };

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
                // Toggles delete mode and keeps three things in step: iv_delete visibility, the
                // click listener on lv and the adapter's flag. Returning true keeps the long press
                // from also firing a click.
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

            // Set once the last row is visible and cleared only after a request is sent, so the
            // request waits until scrolling stops.
            boolean isLastRow = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Example: with 10 items, firstVisibleItem 5 and visibleItemCount 5 mark the last
                // row; when the list then goes idle, the current page is requested.
                if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    requestData(page);
                    isLastRow = false;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The totalItemCount > 0 check keeps an empty list from counting as being at its
                // end.
                if (firstVisibleItem + visibleItemCount == totalItemCount
                        && totalItemCount > 0) {

                    isLastRow = true;
                }

            }

        });
    }

    /**
     * Reports a missing layout as refreshing and otherwise returns the layout's own state.
     */
    public boolean isRefreshing() {
        return swipeRefreshLayout == null ? true : swipeRefreshLayout.isRefreshing();
    }

    public void onBackPressed() {
        // A back press first leaves delete mode, undoing the same three changes as a long press;
        // only outside delete mode does it go to the previous page.
        if (myAdapter.isDeleteMode()) {
            myAdapter.setDeleteMode(false);
            activity.iv_delete.setVisibility(View.GONE);
            lv.setOnItemClickListener(jumpToDetailListener);
        } else {
            AnimUtil.jump2PrePage(activity);
        }
    }

    public void delete() {
        // Joins the pids of checked rows with commas in list order, e.g. checked pids 12 and 15
        // give "12,15"; with none checked it only shows a toast.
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
        // Only the positive button sends the request; the negative one closes the dialog and
        // changes nothing.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submit(pid);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void submit(String pid) {
        // iv_delete is made unclickable and a non-cancelable progress dialog is shown so a
        // deletion cannot be started twice; both are restored after every response and on error.
        activity.iv_delete.setClickable(false);
        final ProgressDialog progressDialog = ProgressDialog.show(activity, "提示", "正在删除...", false, false);
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        map.put("pid", pid);
        // The joined pid string goes to the FAVOR_ADD endpoint; on code "10000" the list reloads
        // from page 1 so removed items disappear, otherwise the server's message is shown.
        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.FAVOR_ADD), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d(getClass().getSimpleName(), "----------------" + response.toString());
                try {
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
                    activity.iv_delete.setClickable(true);
                } finally {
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

        if (!getUserVisibleHint()) {
            return;
        }
        // Visibility changes can arrive before onCreateView, when myAdapter is still null;
        // onCreateView sets activity together with myAdapter, so this check covers both before
        // iv_delete is matched to this fragment's delete mode.
        if (myAdapter != null) {
            if (myAdapter.isDeleteMode()) {
                activity.iv_delete.setVisibility(View.VISIBLE);
            } else {
                activity.iv_delete.setVisibility(View.GONE);
            }
        }
    }
}
