/*
 * Shows another user's published entries in a paged, pull-to-refresh list, and opens a detail or
 * edit screen chosen by each entry's status. onCreate binds the views, builds the adapter, fills
 * the shared request map and calls reloading, which fetches page 1. requestData posts the map and
 * appends the parsed rows to beanList; on success it queues SUCCESS so that mHandler advances
 * page. Scrolling to the last row while idle fetches the next page, and requestGeneration lets a
 * pull-to-refresh ignore replies to older requests. Checked entries are joined into one pid list
 * and deleted after a confirm dialog, and then the list reloads.
 */
package com.velderel.buildinglife.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.velderel.buildinglife.ui.activity.base.BaseActivity;
import com.velderel.buildinglife.ui.adapter.ActivityOtherPublishListAdapter;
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

public class OtherPublishActivity extends BaseActivity {

    /**
     * Id of the user whose entries are listed, read from the "userid" intent extra and sent as the
     * userid request parameter.
     */
    private String userid;
    /**
     * Lets the server's failure message show as a toast only if no earlier reply has been handled;
     * every reply clears it, so later failures stay silent.
     */
    private boolean isFirstOpen = true;

    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @InjectView(R.id.iv_delete)
    ImageView iv_delete;

    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @InjectView(R.id.lv)
    ListView lv;

    private ActivityOtherPublishListAdapter myAdapter;

    /**
     * Rows for the list, passed to the adapter; this list is only cleared and appended to, never
     * reassigned.
     */
    private List<PublishDataBean> beanList = new ArrayList<>();

    /**
     * Page most recently parsed from a reply, used only between parsing and appending.
     */
    private List<PublishDataBean> newList;
    /**
     * Parameters reused by every list request: userid, is_other and token are set once in
     * initRefreshLayout, while page and show_long_int are overwritten on each requestData call.
     */
    private Map<String, String> map = new HashMap<>();

    /**
     * Next page to request; starts at 1 and is advanced only by mHandler, after a page with
     * entries arrives.
     */
    private int page = 1;
    /**
     * Set while a scroll-triggered load is pending so the scroll listener sends no second request;
     * cleared on error or once the reply is fully handled.
     */
    private boolean isLoadingMore = false;
    /**
     * Bumped on each pull-to-refresh; each request keeps the value it was sent with, and its
     * callbacks return early if the value has changed since.
     */
    private int requestGeneration = 0;
    /**
     * Message code that advances page after a page with rows has been appended.
     */
    private final int SUCCESS = 2001;
    /**
     * Request code for the edit screens; a RESULT_OK result reloads the list.
     */
    private final int REQUEST_EDIT = 2002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_publish);

        // Views must be bound before initView, initListView and initRefreshLayout touch tvTitle,
        // lv and swipeRefreshLayout.
        ButterKnife.inject(this);
        userid = getIntent().getStringExtra("userid");
        initView();

        // initListView creates myAdapter, which reloading and the refresh listener both use, so it
        // has to run before them.
        initListView();
        initRefreshLayout();
        reloading();
    }

    private void initRefreshLayout() {
        // These parameters stay in map for every later page request; the token is added only when
        // one is stored.
        map.put("userid", userid);
        map.put("is_other", "1");
        if (!TextUtils.isEmpty(SpUtil.get("token", ""))) {
            map.put("token", SpUtil.get("token", ""));
        }
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Clears the rows and restarts at page 1, then bumps the generation and drops any
                // queued SUCCESS. Without this, a late reply or a pending increment from the
                // previous load could add rows or skip page 2.
                beanList.clear();
                myAdapter.notifyDataSetChanged();
                page = 1;
                requestGeneration++;
                mHandler.removeMessages(SUCCESS);
                requestData(page);
                // Hides the spinner after 6000 ms even if no reply has arrived by then.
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
     * Restarts the list at page 1 with the spinner shown. Unlike a pull-to-refresh it leaves
     * requestGeneration unchanged, so replies to requests already sent are still accepted.
     */
    public void reloading() {
        beanList.clear();
        myAdapter.notifyDataSetChanged();
        page = 1;
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }

    /**
     * Sends one page request using the shared map; the parameter shadows the page field, so the
     * caller chooses the page. For example, after two successful pages the field is 3, and
     * reaching the last row sends page=3.
     */
    private void requestData(int page) {
        final int generation = requestGeneration;
        map.put("page", String.valueOf(page));
        map.put("show_long_int", "1");
        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH_DATA), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A reply to a request sent before the latest pull-to-refresh is ignored entirely,
                // including the spinner and the loading flag.
                if (generation != requestGeneration) {
                    return;
                }
                LogUtil.d("response", "----------------" + response.toString());
                try {
                    // Code "10000" carries the list as a JSON string under resultCode; any other
                    // code is a failure described by message.
                    switch (response.getString("code")) {
                        case "10000":
                            LogUtil.d("response", "----------------" + response.getString("resultCode"));
                            newList = JsonUtil.parseJsonToList(response.getString("resultCode"),
                                    new TypeToken<List<PublishDataBean>>() {
                                    }.getType()
                            );
                            // A null or empty result leaves page unchanged and shows the no-more
                            // toast, so settling at the bottom again re-requests the same page.
                            if (newList != null && newList.size() > 0) {
                                beanList.addAll(newList);
                                myAdapter.notifyDataSetChanged();
                                // page is advanced later on the main thread by mHandler, not here;
                                // the queued message also keeps isLoadingMore set in the finally
                                // block below.
                                mHandler.sendEmptyMessage(SUCCESS);
                            } else {
                                ToastUtil.showShort("已无更多信息");
                            }
                            isFirstOpen = false;
                            break;
                        default:
                            if (isFirstOpen) {
                                isFirstOpen = false;
                                ToastUtil.showShort(response.getString("message"));
                            }
                            break;
                    }
                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                } finally {
                    // Stops the spinner after every accepted reply, whether parsing succeeded or
                    // threw.
                    if (isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // While a SUCCESS message is queued, mHandler clears the flag together with
                    // the page increment, so the next scroll load cannot go out with the old page
                    // number.
                    if (!mHandler.hasMessages(SUCCESS)) {
                        isLoadingMore = false;
                    }
                }
            }

        }
                , new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("获取最新发布信息", "----------------" + error.getMessage());
                if (generation != requestGeneration) {
                    return;
                }
                // Clearing the flag lets the scroll listener retry the same page, since page was
                // not advanced.
                isLoadingMore = false;
                if (isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }
                , map);
        BuildingApplication.getRequestQueue().add(jor);
    }

    /**
     * Handles SUCCESS on the main thread: it increments page for the next request and releases the
     * load-more guard in the same step.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    page++;
                    isLoadingMore = false;
                    myAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * jumpToDetailListener is put back as the item click listener after a successful delete or
     * when back leaves delete mode.
     */
    private AdapterView.OnItemClickListener jumpToDetailListener;
    private AdapterView.OnItemClickListener deleteModeListener;

    private void initListView() {
        jumpToDetailListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("pid", beanList.get(position).pid);
                // Status picks the detail screen: "1" opens PublishedFive, "2" Two, "3" Three, "4"
                // One and "5" Four, each receiving the entry's pid.
                switch (beanList.get(position).status) {
                    case "1":
                        intent.setClass(OtherPublishActivity.this, PublishedFiveActivity.class);
                        break;
                    case "2":
                        intent.setClass(OtherPublishActivity.this, PublishedTwoActivity.class);
                        break;
                    case "3":
                        intent.setClass(OtherPublishActivity.this, PublishedThreeActivity.class);
                        break;
                    case "4":
                        intent.setClass(OtherPublishActivity.this, PublishedOneActivity.class);
                        break;
                    case "5":
                        intent.setClass(OtherPublishActivity.this, PublishedFourActivity.class);
                        break;
                }
                startActivity(intent);
            }
        };
        deleteModeListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the entry's isChecked flag, which delete() later reads to build the pid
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
        //Adapter
        myAdapter = new ActivityOtherPublishListAdapter(beanList);
        myAdapter.setOnClickForEditListener(new ActivityOtherPublishListAdapter.OnClickForEditListener() {
            @Override
            public void onClickForEdit(int position) {
                Intent intent = new Intent();
                intent.putExtra("pid", beanList.get(position).pid);
                // Uses the same status mapping as the detail listener but opens edit screens,
                // started with REQUEST_EDIT so that a saved edit reloads the list.
                switch (beanList.get(position).status) {
                    case "1":
                        intent.setClass(OtherPublishActivity.this, EditPublishFiveActivity.class);
                        break;
                    case "2":
                        intent.setClass(OtherPublishActivity.this, EditPublishTwoActivity.class);
                        break;
                    case "3":
                        intent.setClass(OtherPublishActivity.this, EditPublishThreeActivity.class);
                        break;
                    case "4":
                        intent.setClass(OtherPublishActivity.this, EditPublishOneActivity.class);
                        break;
                    case "5":
                        // Status "5" also depends on ptype: "1" and "2" each choose their own edit
                        // screen and return early, while other values reach the shared
                        // startActivityForResult below.
                        switch (beanList.get(position).ptype) {
                            case "1":
                                intent.setClass(OtherPublishActivity.this, EditPublishFourVenderActivity.class);
                                startActivityForResult(intent, REQUEST_EDIT);
                                return;
                            case "2":
                                intent.setClass(OtherPublishActivity.this, EditPublishFourBusinessActivity.class);
                                startActivityForResult(intent, REQUEST_EDIT);
                                return;
                            default:
                                break;
                        }
                        break;
                }
                startActivityForResult(intent, REQUEST_EDIT);
            }
        });
        lv.setAdapter(myAdapter);
        lv.setOnItemClickListener(jumpToDetailListener);
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //消费长按事件，不做处理
                return true;
            }
        });
        //ListView底部上拉自动加载数据
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Set once the last row is on screen and cleared after a load starts, so each time the
            // list settles at the bottom it triggers one request.
            boolean isLastRow = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads only when scrolling stops at the bottom and no page load is pending.
                if (isLastRow && (scrollState == SCROLL_STATE_IDLE) && !isLoadingMore) {
                    isLoadingMore = true;
                    requestData(page);
                    isLastRow = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last item is visible: for example, rows 10 to 19 shown out of 20
                // gives 10 + 10 == 20. The totalItemCount check keeps an empty list from
                // triggering loads.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only edit results are handled; RESULT_OK fetches the list again from page 1.
        switch (requestCode) {
            case REQUEST_EDIT:
                if (resultCode == RESULT_OK) {
                    reloading();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean isRefreshing() {
        return (swipeRefreshLayout == null) ? true : swipeRefreshLayout.isRefreshing();
    }

    private void initView() {
        tvTitle.setText("他的发布");
    }

    /**
     * Joins the pid of each checked entry with commas in list order, so checked pids 7 and 9 give
     * "7,9". With none checked it shows a toast instead of the dialog.
     */
    @OnClick(R.id.iv_delete)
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
            ToastUtil.showShort("请选择要删除的发布记录");
        } else {
            showDlg(pid);
        }
    }

    /**
     * Asks for confirmation: only the positive button sends the delete, and cancel just closes the
     * dialog.
     */
    private void showDlg(final String pid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否确认删除所选内容？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                submit(pid);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void submit(String pid) {
        // Disables the delete icon and shows a non-cancelable progress dialog until the request
        // returns, which blocks repeated deletes.
        iv_delete.setClickable(false);
        final ProgressDialog progressDialog = ProgressDialog.show(this, "提示", "正在删除...", false, false);
        // A local map, separate from the list parameters, carrying the token and the comma-joined
        // pids.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SpUtil.get("token", ""));
        map.put("pid", pid);
        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH_DEL), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d(getClass().getSimpleName(), "----------------" + response.toString());
                try {
                    switch (response.getString("code")) {
                        // On success, leaves delete mode by hiding the icon and restoring item
                        // clicks to the detail screens. It then reloads from page 1 so the deleted
                        // rows drop out.
                        case "10000":
                            ToastUtil.showShort("删除成功");
                            iv_delete.setVisibility(View.GONE);
                            lv.setOnItemClickListener(jumpToDetailListener);
                            myAdapter.setDeleteMode(false);
                            reloading();
                            break;
                        default:
                            ToastUtil.showShort(response.getString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                } finally {
                    // Re-enables the icon and closes the progress dialog for every reply,
                    // including failure codes and parse errors.
                    iv_delete.setClickable(true);
                    progressDialog.dismiss();
                }
            }

        }
                , new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("删除我的发布", "----------------" + error.getMessage());
                // Network errors release the icon and the dialog as well.
                iv_delete.setClickable(true);
                progressDialog.dismiss();
            }
        }
                , map);
        BuildingApplication.getRequestQueue().add(jor);
    }

    @OnClick(R.id.iv_back)
    public void back() {
        AnimUtil.jump2PrePage(this);
    }

    /**
     * In delete mode, back only leaves that mode, using the same steps as after a successful
     * delete; otherwise it goes back the way the back icon does.
     */
    @Override
    public void onBackPressed() {
        if (myAdapter.isDeleteMode()) {
            myAdapter.setDeleteMode(false);
            iv_delete.setVisibility(View.GONE);
            lv.setOnItemClickListener(jumpToDetailListener);
        } else {
            AnimUtil.jump2PrePage(this);
        }
    }
}
