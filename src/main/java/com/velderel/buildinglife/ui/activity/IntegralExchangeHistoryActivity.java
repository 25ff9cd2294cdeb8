/*
 * Shows a paged list of exchange records that loads further pages when the user scrolls to the
 * end. It restarts from page 1 on pull-to-refresh or when an edit screen returns RESULT_OK.
 * reloading needs myAdapter from initListView and the token that initRefreshLayout puts in map, so
 * the call order in onCreate matters. requestData writes the page into the shared map and posts
 * it; a non-empty successful reply is appended to beanList and SUCCESS is posted so the handler
 * advances page. requestGeneration marks each refresh so replies to earlier requests are ignored,
 * and isLoading keeps the scroll listener to one request at a time.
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
import com.velderel.buildinglife.bean.IntegralExchangeHistoryBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.base.MyAppCompatActivity;
import com.velderel.buildinglife.ui.adapter.ActivityIntegralExchangeHistoryListAdapter;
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
 * 兑换记录页
 */
public class IntegralExchangeHistoryActivity extends MyAppCompatActivity {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_delete)
    ImageView iv_delete;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.lv)
    ListView lv;
    private ActivityIntegralExchangeHistoryListAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_exchange_history);
        ButterKnife.inject(this);

        initView();

        initListView();

        initRefreshLayout();

        reloading();
    }

    /**
     * Parameters shared by every list request: the token is put once in initRefreshLayout and the
     * page entry is overwritten on each requestData call.
     */
    private Map<String, String> map = new HashMap<>();

    private void initRefreshLayout() {
        //设置Token
        map.put("token", SpUtil.get("token", ""));

        //设置刷新控件动画的颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        //监听刷新动作
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptying the list first means page 1 replaces the old rows instead of following
                // them.
                beanList.clear();
                myAdapter.notifyDataSetChanged();
                // Every list reply that captured an older generation now returns early, e.g. a
                // page-2 reply sent under generation 0 is dropped once this is 1.
                requestGeneration++;
                // Removes a pending page++ from the old list, which would otherwise turn the page
                // 1 set below into 2.
                mHandler.removeMessages(SUCCESS);

                page = 1;
                //获取最新数据
                requestData(page);
                //延迟关闭刷新动画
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
     * Restarts from page 1 with the spinner shown; it is called on start, after a successful
     * delete and after an edit returns RESULT_OK, and it leaves requestGeneration unchanged.
     */
    public void reloading() {
        beanList.clear();
        myAdapter.notifyDataSetChanged();

        page = 1;
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }

    /**
     * Holds only the last parsed page; the rows shown come from beanList.
     */
    private List<IntegralExchangeHistoryBean> newList;
    private int page = 1;//当前列表的页数
    // True while a list request is in flight, so the list end does not fetch the same page again.
    private boolean isLoading = false;
    /**
     * Bumped on each pull-to-refresh; requestData captures it per request.
     */
    private int requestGeneration = 0;
    private final int SUCCESS = 2001;

    /**
     * Created on the main thread, so SUCCESS is handled there after onResponse returns; page++
     * then points at the next page to ask for.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    page++;
                    myAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 兑换记录
     */
    private void requestData(int page) {
        // Snapshot compared in both listeners to spot replies that belong to a list cleared by a
        // later refresh.
        final int generation = requestGeneration;
        // Sets the page entry in the shared parameter map before the map is handed to the request
        // below.
        map.put("page", String.valueOf(page));
        isLoading = true;

        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.INTEGRAL_EXCHANGE_HISTORY), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jo) {
                // A stale reply returns before the try block, so it neither stops the spinner nor
                // clears isLoading; the current request's own reply does both.
                if (generation != requestGeneration) {
                    return;
                }
                LogUtil.d("response", "----------------" + jo.toString());
                try {
                    switch (jo.getString("code")) {
                        case "10000"://请求成功
                            //解析内部数据
                            LogUtil.d("兑换记录", "----------------" + jo.getString("resultCode"));
                            // resultCode carries the JSON array of records, which is parsed into
                            // beans.
                            newList = (List<IntegralExchangeHistoryBean>) JsonUtil.parseJsonToList(jo.getString("resultCode"), new TypeToken<java.util.List<IntegralExchangeHistoryBean>>() {
                            }.getType());
                            // A null or empty page appends nothing and posts no SUCCESS, so page
                            // stays where it is and the next scroll to the end asks for that page
                            // again.
                            if (newList != null && newList.size() > 0) {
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
                } finally {
                    // Cleared on every handled reply, whether success, another code or a JSON
                    // error, so the next scroll to the end can request.
                    isLoading = false;
                    if (isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is logged before the generation check, so stale failures still appear
                // in the log.
                LogUtil.e("获取兑换记录", "----------------" + error.getMessage());
                if (generation != requestGeneration) {
                    return;
                }
                isLoading = false;

                if (isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }
        }, map);
        BuildingApplication.getRequestQueue().add(jor);
    }

    /**
     * Click listeners for normal mode and for delete mode; onBackPressed puts the normal one back
     * when leaving delete mode.
     */
    private AdapterView.OnItemClickListener jumpToDetailListener;
    private AdapterView.OnItemClickListener deleteModeListener;

    /**
     * Backing list of myAdapter; refreshes clear it and successful pages append to it.
     */
    private List<IntegralExchangeHistoryBean> beanList = new ArrayList<>();

    private void initListView() {
        jumpToDetailListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        };

        deleteModeListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the tapped record's isChecked flag, redraws and toasts the position, e.g.
                // tapping position 3 twice selects it and then unselects it.
                if (beanList.get(position).isChecked) {
                    ToastUtil.showShort("取消选中" + position);
                    beanList.get(position).isChecked = false;
                    myAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShort("选中" + position);
                    beanList.get(position).isChecked = true;
                    myAdapter.notifyDataSetChanged();
                }
            }
        };

        myAdapter = new ActivityIntegralExchangeHistoryListAdapter(beanList);
        lv.setAdapter(myAdapter);
        lv.setOnItemClickListener(jumpToDetailListener);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Set by onScroll when the end of the list is on screen and consumed when scrolling
            // stops.
            boolean isLastRow = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fetches the next page only once scrolling settles at the end with no request
                // pending; the flag is reset so the next fetch needs another scroll to the end.
                if (isLastRow && scrollState == SCROLL_STATE_IDLE && !isLoading) {
                    //请求下一页信息
                    requestData(page);
                    isLastRow = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last row is visible, e.g. first 5 plus 10 visible equals 15 rows;
                // an empty list never counts.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                }
            }
        });
    }

    /**
     * Request code for the edit screen, matched in onActivityResult.
     */
    private final int REQUEST_EDIT = 2002;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_EDIT:
                // A RESULT_OK from the edit screen reloads from page 1; super still receives every
                // result.
                if (resultCode == RESULT_OK) {
                    reloading();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the spinner state, or true when the layout field is null.
     */
    public boolean isRefreshing() {
        return swipeRefreshLayout == null ? true : swipeRefreshLayout.isRefreshing();
    }

    private void initView() {
        tvTitle.setText("兑换记录");
    }

    @OnClick(R.id.iv_back)
    public void back() {
        AnimUtil.jump2PrePage(this);
    }

    @Override
    public void onBackPressed() {
        //当前处于删除模式
        if (myAdapter.isDeleteMode()) {
            myAdapter.setDeleteMode(false);
            iv_delete.setVisibility(View.GONE);
            lv.setOnItemClickListener(jumpToDetailListener);
        } else {//当前不处于删除模式
            AnimUtil.jump2PrePage(this);
        }
    }

    /**
     * Builds a delete confirmation dialog in which the negative button cancels it and the positive
     * button dismisses it.
     */
    private void showDlg(final String pid) {
        //删除信息
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void submit() {
        // Disabled until the reply arrives so the delete cannot be sent twice; every failure path
        // enables it again, while success leaves it disabled and reloads.
        iv_delete.setClickable(false);

        // Non-cancelable progress dialog, closed in the finally block or in the error listener.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "提示", "正在删除...", false, false);

        Map<String, String> map = new HashMap<>();
        // Only the token is sent with the delete request.
        map.put("token", SpUtil.get("token", ""));

        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH_DEL), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jo) {
                LogUtil.d(getClass().getSimpleName(), "----------------" + jo.toString());
                try {
                    switch (jo.getString("code")) {
                        case "10000":
                            ToastUtil.showShort("删除成功");
                            // On code 10000 the list reloads from page 1 to show the server's
                            // current records.
                            reloading();
                            break;
                        default:
                            // Any other code shows the reply's message field as a toast.
                            ToastUtil.showShort(jo.getString("message"));
                            iv_delete.setClickable(true);
                            break;
                    }
                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                    iv_delete.setClickable(true);
                } finally {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("删除我的发布", "----------------" + error.getMessage());
                iv_delete.setClickable(true);
                progressDialog.dismiss();
            }
        }, map);
        BuildingApplication.getRequestQueue().add(jor);
    }
}
