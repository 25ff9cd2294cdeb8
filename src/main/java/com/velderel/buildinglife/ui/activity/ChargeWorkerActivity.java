/*
 * Shows a paged list of worker charge records, with three totals in a header. It supports
 * pull-to-refresh, loading more on scroll, and a popup of actions for each row. requestData posts
 * the shared parameter map with a page number. The response is parsed into a ChargeListBean and
 * handed to mHandler in a message; mHandler appends the rows, shows the totals through setUpData
 * and moves page forward. The adapter, the scroll listener, the popup actions and the Handler all
 * share list, page, bean and currentClickedPosition. A new load from the start must clear list and
 * set page to 1 before asking for page 1, as reloading and the refresh listener both do. Any
 * successful add, detail, clear or delete ends in reloading.
 */
package com.velderel.buildinglife.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.ChargeListBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.base.MyAppCompatActivity;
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

/**
 * 工人记工
 */
public class ChargeWorkerActivity extends MyAppCompatActivity implements View.OnClickListener {
    /**
     * These six views are set by ButterKnife.inject in onCreate and must not be used before it
     * runs.
     */
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.lv)
    ListView lv;
    @InjectView(R.id.tv1)
    TextView tv1;
    @InjectView(R.id.tv2)
    TextView tv2;
    @InjectView(R.id.tv3)
    TextView tv3;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The popup and its four option views are rebuilt on every row tap by popupHeadWindow, and
     * onClick dismisses the one made last.
     */
    private PopupWindow mHeadPopup;
    private View mPopupHeadView;
    private TextView tv_product_add;        //添加按钮
    private TextView charge_detail;         //查看按钮
    private TextView charge_clear;          //清零按钮
    private TextView charge_delete;         //删除按钮

    /**
     * Rows loaded so far across all pages, and the adapter's only data. It is cleared on reload
     * and refresh and appended to by mHandler. The popup actions index it with
     * currentClickedPosition.
     */
    private List<ChargeListBean.ChargeListItemBean> list = new ArrayList<>();
    /**
     * Holds the parsed response the Handler is showing. Each response reaches the Handler in its
     * own message.
     */
    private ChargeListBean bean;
    /**
     * Created in initListView, which must run before reloading, since reloading notifies it.
     */
    private BaseAdapter myAdapter;
    /**
     * Next page to ask for. It starts at 1, goes back to 1 on reload or refresh, and grows only
     * after a page with rows arrives. Example: once pages 1 and 2 have arrived, page is 3, and the
     * next scroll to the bottom asks for page 3.
     */
    private int page = 1;
    /**
     * List request parameters: token and type are set once in onCreate, and each requestData call
     * overwrites page.
     */
    private Map<String, String> map;
    /**
     * Marks list requests so requestData can cancel a pending one before queuing the next.
     */
    private final Object listRequestTag = new Object();

    /**
     * Message codes sent from the response listener to mHandler: SUCCESS for a page with rows,
     * EMPTY for a page without rows.
     */
    private final int SUCCESS = 2001;
    private final int EMPTY = 2002;

    /**
     * Index into list of the row tapped last. It is set before the popup opens and read by every
     * popup action and by deleteOrResetCharge.
     */
    private int currentClickedPosition;       //记录点击的是第几个
    /**
     * Shown once the user confirms clear or delete, and dismissed when that request answers or
     * fails.
     */
    private ProgressDialog progressDialog;    //删除或清零掉接口时显示

    /**
     * Appends the page held in the message, refreshes the totals and rows, then moves page forward.
     * An empty page only refreshes the totals when no rows are loaded and never moves page forward,
     * so the same page is asked for again on the next scroll to the bottom.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    bean = (ChargeListBean) msg.obj;
                    list.addAll(bean.list);
                    setUpData();
                    page++;
                    break;

                case EMPTY:
                    if (list.isEmpty()) {
                        bean = (ChargeListBean) msg.obj;
                        setUpData();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_worker);
        // Must run before initView, initListView and initRefreshLayout, which all use the injected
        // views.
        ButterKnife.inject(this);

        map = new HashMap<String, String>();
        map.put("token", SpUtil.get("token", ""));
        map.put("type", "2");

        initView();
        initListView();
        initRefreshLayout();
        // Shows the spinner and asks for page 1.
        reloading();
    }

    /**
     * A pull gives the same reset as reloading. The layout already shows its spinner during a
     * pull, so it is not switched on here.
     */
    private void initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                list.clear();
                myAdapter.notifyDataSetChanged();
                page = 1;
                requestData(page);

                // Fallback that hides the spinner after 6000 ms even if no answer has come. The
                // request listeners hide it sooner when one does.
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
     * Called at start and after any screen started from here returns RESULT_OK. Clearing list
     * first makes mHandler's append start from empty. Without page = 1, the request would carry on
     * from the old page number.
     */
    public void reloading() {
        list.clear();
        myAdapter.notifyDataSetChanged();
        page = 1;
        swipeRefreshLayout.setRefreshing(true);     //显示刷新动画
        requestData(page);
    }

    /**
     * Posts the shared map, with the given page, to CHARGE_LIST. Only code "10000" with a bean
     * that parses sends a message to mHandler. Other codes, a null bean and JSON errors are logged
     * or ignored, and leave rows and page as they were. In every case the spinner is hidden
     * afterwards.
     */
    public void requestData(int page) {
        // This writes into the shared map, so the page value stays there until the next call.
        map.put("page", String.valueOf(page));

        NormalPostRequest request = new NormalPostRequest(
                MyUrlUtil.getFullURL(ServerConfig.CHARGE_LIST),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d("charge", "----------------" + response.toString());
                        try {
                            switch (response.getString("code")) {
                                case "10000":
                                    // The bean is parsed from the string stored under resultCode,
                                    // not from the response object itself.
                                    ChargeListBean received = JsonUtil.parseJsonToBean(response.getString("resultCode"), ChargeListBean.class);
                                    if (received != null) {
                                        // An empty list leaves the rows and page as they were, and
                                        // refreshes the totals only when no rows are loaded.
                                        if (received.list != null && received.list.size() > 0) {
                                            mHandler.obtainMessage(SUCCESS, received).sendToTarget();
                                        } else {
                                            mHandler.obtainMessage(EMPTY, received).sendToTarget();
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                        } finally {
                            // Runs after success, unknown codes and JSON errors alike, so the
                            // spinner stops whichever way the response went.
                            if (isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("charge", "----------------" + error.getMessage());
                if (isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, map);
        // A new list request replaces any list request still pending.
        request.setTag(listRequestTag);
        BuildingApplication.getRequestQueue().cancelAll(listRequestTag);
        BuildingApplication.getRequestQueue().add(request);
    }

    /**
     * Reports true when swipeRefreshLayout is null, and otherwise the layout's own state. Both
     * request listeners check it before stopping the spinner.
     */
    public boolean isRefreshing() {
        return swipeRefreshLayout == null ? true : swipeRefreshLayout.isRefreshing();
    }

    /**
     * Puts list on lv through an adapter, opens the action popup on a row tap, and asks for the
     * next page when a scroll stops at the bottom.
     */
    private void initListView() {
        myAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Reads list live, so every change to list must be followed by
                // notifyDataSetChanged.
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The position serves as the id, because the rows have no stable ids.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // A row view is inflated and its holder stored as the tag only when no recycled
                // view is offered. A reused view gives its holder back, so the four text views are
                // not looked up again.
                if (convertView == null) {
                    convertView = View.inflate(getApplicationContext(), R.layout.item_charge_list, null);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                viewHolder.tv1.setText(list.get(position).name);
                viewHolder.tv2.setText(list.get(position).price);
                viewHolder.tv3.setText(list.get(position).jprice);
                viewHolder.tv4.setText(list.get(position).surplus);

                return convertView;
            }

            /**
             * 内部类  特点  加载速度快
             */
            class ViewHolder {
                public TextView tv1;
                public TextView tv2;
                public TextView tv3;
                public TextView tv4;

                public ViewHolder(View view) {
                    this.tv1 = (TextView) view.findViewById(R.id.tv1);
                    this.tv2 = (TextView) view.findViewById(R.id.tv2);
                    this.tv3 = (TextView) view.findViewById(R.id.tv3);
                    this.tv4 = (TextView) view.findViewById(R.id.tv4);

                }

            }
        };
        lv.setAdapter(myAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the popup opens so that its actions know which row they act on.
                currentClickedPosition = position;
                popupHeadWindow(view);
            }
        });


        //设置加载更多的监听
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Set when the last row comes into view and cleared after the request is made, so one
            // stop at the bottom asks for one page.
            boolean isLastRow = false;

            /**
             * 状态改变的时候
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // OnScrollListener.SCROLL_STATE_IDLE 空闲状态
                /**
                 * 判断状态
                 * 1.滑到底部
                 * 2.空闲状态
                 */
                if (isLastRow && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    //加载更多

                    requestData(page);
                    // Cleared so that a later stop asks again only if onScroll has seen the last
                    // row since.
                    isLastRow = false;
                }
            }

            /**
             * 当滚动时调用
             * 	firstVisibleItem  当前能看见的第一个条目的索引值
             *  visibleItemCount  当前一个屏幕的可见条目数
             *  totalItemCount 	  总共的条目总数
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // The last row is visible when the first visible index plus the visible count
                // reaches the total. Example: rows 8 to 11 of 12 are visible, and 8 + 4 == 12. The
                // totalItemCount > 0 check keeps an empty list from counting as the bottom.
                if (firstVisibleItem + visibleItemCount == totalItemCount
                        && totalItemCount > 0) {
                    isLastRow = true;
                }

            }
        });
    }

    /**
     * Reads the totals from bean, so bean must be set first, as mHandler does. It then redraws the
     * rows from list.
     */
    private void setUpData() {
        tv1.setText(bean.price);
        tv2.setText(bean.jprice);
        tv3.setText(bean.surplus);

        myAdapter.notifyDataSetChanged();
    }

    /**
     * 弹出选项    的  响应事件
     */
    private void popupHeadWindow(View view) {
        //1.初始化自己的View
        mPopupHeadView = View.inflate(this, R.layout.pop_charge_view, null);
        // A fresh view with fresh listeners is made on every call. This activity is their
        // listener, so taps on the options arrive in onClick.
        tv_product_add = (TextView) mPopupHeadView.findViewById(R.id.charge_add);
        charge_detail = (TextView) mPopupHeadView.findViewById(R.id.charge_detail);
        charge_clear = (TextView) mPopupHeadView.findViewById(R.id.charge_clear);
        charge_delete = (TextView) mPopupHeadView.findViewById(R.id.charge_delete);
        //设置监听事件
        tv_product_add.setOnClickListener(this);
        charge_detail.setOnClickListener(this);
        charge_clear.setOnClickListener(this);
        charge_delete.setOnClickListener(this);
        //2.判断宽高的方式
        mHeadPopup = new PopupWindow(mPopupHeadView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置一个透明的背景
        mHeadPopup.setBackgroundDrawable(new BitmapDrawable());
        // Together with the background set above, this lets a touch outside close the popup.
        mHeadPopup.setOutsideTouchable(true);
        // Opens directly under the tapped row view, with no offset.
        mHeadPopup.showAsDropDown(view, 0, 0);   //调用 showAsDropDown（）

    }

    /**
     * Handles the four popup options. Each first dismisses the popup, then acts on the row of list
     * at currentClickedPosition. Add and detail open screens whose RESULT_OK leads to a reload;
     * clear and delete ask for confirmation first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.charge_add:
                mHeadPopup.dismiss();
                Intent intent = new Intent(this, ChargeWorkerAddActivity.class);
                intent.putExtra("fuid", list.get(currentClickedPosition).fuid);
                // Request code 20000 here, 30000 for detail and 10000 for addCharge are the codes
                // onActivityResult checks.
                startActivityForResult(intent, 20000);
                overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
                break;

            case R.id.charge_detail:
                mHeadPopup.dismiss();
                Intent detailIntent = new Intent(this, ChargeWorkerDetailActivity.class);
                detailIntent.putExtra("fuid", list.get(currentClickedPosition).fuid);
                detailIntent.putExtra("name", list.get(currentClickedPosition).name);
                startActivityForResult(detailIntent, 30000);
                overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
                break;

            case R.id.charge_clear:
                mHeadPopup.dismiss();
                AlertDialog.Builder clearBuilder = new AlertDialog.Builder(this);
                clearBuilder.setTitle("提示");
                clearBuilder.setMessage("是否确认清零？");
                clearBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                clearBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog cannot be cancelled, so it stays until the request's listener
                        // dismisses it. This option sends status "2", and delete below sends "1".
                        progressDialog = ProgressDialog.show(ChargeWorkerActivity.this, "提示", "正在清零...", false, false);
                        deleteOrResetCharge("2");
                    }
                });
                clearBuilder.show();
                break;

            case R.id.charge_delete:
                mHeadPopup.dismiss();
                AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(this);
                deleteBuilder.setTitle("提示");
                deleteBuilder.setMessage("是否确认删除？");
                deleteBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                deleteBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog = ProgressDialog.show(ChargeWorkerActivity.this, "提示", "正在删除...", false, false);
                        deleteOrResetCharge("1");
                    }
                });
                deleteBuilder.show();
                break;
        }
    }

    /**
     * Posts the token, the tapped row's fuid, status and type "2" to DELETE_CHARGE. It uses its
     * own map, so the shared list map keeps its page. Code "10000" starts a reload from page 1.
     * Every answer and every error dismisses the progress dialog. The request has no tag, so
     * requestData's cancelAll leaves it alone.
     */
    private void deleteOrResetCharge(String status) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SpUtil.get("token", ""));
        map.put("fuid", list.get(currentClickedPosition).fuid);
        map.put("status", status);
        map.put("type", "2");    //类型  2.工人记工

        NormalPostRequest request = new NormalPostRequest(
                MyUrlUtil.getFullURL(ServerConfig.DELETE_CHARGE),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d("删除记工", "----------------" + response.toString());
                        try {
                            switch (response.getString("code")) {
                                case "10000":
                                    // Reloading from page 1 fetches the changed row from the
                                    // server again.
                                    reloading();
                                    break;
                                default:
                                    progressDialog.dismiss();
                                    break;
                            }
                        } catch (JSONException e) {
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                        } finally {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("删除记工", "----------------" + error.getMessage());
                progressDialog.dismiss();
            }
        }, map);
        BuildingApplication.getRequestQueue().add(request);
    }

    /**
     * Opens the contact screen with type "2" under request code 10000.
     */
    @OnClick(R.id.bt_add)
    public void addCharge() {
        Intent intent = new Intent(this, ChargeAddContactActivity.class);
        intent.putExtra("type", "2");
        startActivityForResult(intent, 10000);
        overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
    }

    /**
     * Reloads only when one of the three screens started here returns RESULT_OK. Other results and
     * request codes leave the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10000:
                if (resultCode == RESULT_OK) {
                    reloading();
                }
                break;

            case 20000:
                if (resultCode == RESULT_OK) {
                    reloading();
                }
                break;

            case 30000:
                if (resultCode == RESULT_OK) {
                    reloading();
                }
                break;
        }
    }

    private void initView() {
        tvTitle.setText("工人记工");
    }

    /**
     * 返回
     */
    @OnClick(R.id.iv_back)
    public void back() {
        // Leaves through AnimUtil.jump2PrePage, the same call onBackPressed makes after the
        // default back handling.
        AnimUtil.jump2PrePage(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.jump2PrePage(this);
    }

}
