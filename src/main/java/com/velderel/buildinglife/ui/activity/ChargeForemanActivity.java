/*
 * Lists foreman charge records page by page from the CHARGE_LIST endpoint, shows summary totals
 * above the list, and lets the user act on one row through a popup menu. requestData posts the
 * shared map with a page number, and its response replaces or extends list, advances page and
 * calls setUpData, which fills the three summary views from the latest bean and refreshes the
 * adapter. Pull-to-refresh, reloading and a scroll to the last row all lead to requestData. Row
 * actions open the add or detail screen or, after a confirmation, post to DELETE_CHARGE, and
 * RESULT_OK from any started screen triggers reloading.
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

public class ChargeForemanActivity extends MyAppCompatActivity implements View.OnClickListener {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv1)
    TextView tv1;
    @InjectView(R.id.lv)
    ListView lv;
    @InjectView(R.id.tv2)
    TextView tv2;
    @InjectView(R.id.tv3)
    TextView tv3;

    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Reads list directly, so each change to list has to be followed by notifyDataSetChanged
     * before the ListView draws again.
     */
    private BaseAdapter myAdapter;
    private List<ChargeListBean.ChargeListItemBean> list = new ArrayList<>();
    /**
     * Latest parsed list response; setUpData reads its totals, so it must be non-null when that
     * runs.
     */
    private ChargeListBean bean;
    private View mPopupHeadView;
    private PopupWindow mHeadPopup;
    private TextView tv_product_add, charge_clear, charge_detail, charge_delete;
    /**
     * Next page to fetch: it starts at 1, each reload resets it to 1, and it advances only when
     * the response for that exact page arrives.
     */
    private int page = 1;
    /**
     * Shared by every list request; token and type are set once in onCreate, and requestData
     * overwrites the page key on each call.
     */
    private Map<String, String> map;
    private final int SUCCESS = 2001;
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    list.addAll(bean.list);
                    setUpData();
                    page++;
                    break;
            }
        }

        ;
    };
    /**
     * Row tapped last; the popup actions and deleteOrResetCharge read list at this index, so they
     * assume list still holds that row.
     */
    private int currentClickedPosition;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // map is filled before reloading, and reloading runs last because it needs myAdapter,
        // swipeRefreshLayout and map to exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_foreman);
        ButterKnife.inject(this);
        map = new HashMap<>();
        // The token is read once here, so every later list request sends this value.
        map.put("token", SpUtil.get("token", ""));
        map.put("type", "1");
        initView();
        initListView();
        initRefreshLayout();
        reloading();
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh empties the list at once and restarts from page 1.
                list.clear();
                myAdapter.notifyDataSetChanged();
                page = 1;
                requestData(page);
                // The spinner is turned off after 6000 ms in any case, so it also stops if neither
                // response callback has already stopped it.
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
     * Same reset as pull-to-refresh, but it shows the spinner itself because nothing user-driven
     * started it; used at start, after a successful delete or clear, and on RESULT_OK from the
     * started screens.
     */
    public void reloading() {
        list.clear();
        myAdapter.notifyDataSetChanged();
        page = 1;
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }

    /**
     * The page argument hides the field of the same name; the response handler compares the two to
     * tell whether the answer is still for the page expected next.
     */
    public void requestData(final int page) {
        map.put("page", String.valueOf(page));
        NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.CHARGE_LIST), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d("charge", "----------------" + response.toString());
                try {
                    // Only code "10000" is parsed; any other code or a JSONException leaves list
                    // as it is, and finally still stops the spinner.
                    switch (response.getString("code")) {
                        case "10000":
                            bean = null;
                            // The payload is read as a JSON string from the resultCode key and
                            // parsed into ChargeListBean.
                            bean = JsonUtil.parseJsonToBean(response.getString("resultCode"), ChargeListBean.class);
                            // Example: after a reload page is 1, and the page 1 answer clears and
                            // fills list and sets page to 2. If two scroll requests for page 2
                            // both answer, the first appends and sets page to 3, and the second
                            // finds 3 ≠ 2 and is not appended.
                            if (bean != null && bean.list != null && page == ChargeForemanActivity.this.page) {
                                // The first page replaces the list; later pages are appended. An
                                // answer for a page that is no longer the next one is dropped.
                                if (page == 1) {
                                    list.clear();
                                }
                                list.addAll(bean.list);
                                ChargeForemanActivity.this.page = page + 1;
                            }
                            // The summary views are updated even for an answer that was not
                            // appended, using that answer's totals.
                            if (bean != null) {
                                setUpData();
                            }
                            break;
                    }
                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                } finally {
                    if (isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("charge", "----------------" + error.getMessage());
                // On a network or server error list and page stay unchanged, so the next scroll to
                // the bottom asks for the same page again.
                if (isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, map);
        BuildingApplication.getRequestQueue().add(request);
    }

    private void initListView() {
        // Row ids are plain positions in list.
        myAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // Each row view is inflated once and then reused through the ViewHolder kept in
                // its tag, so findViewById runs only on inflation.
                if (convertView == null) {
                    convertView = View.inflate(getApplicationContext(), R.layout.item_charge_list, null);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // Each row shows its item's name, price, jprice and surplus.
                viewHolder.tv1.setText(list.get(position).name);
                viewHolder.tv2.setText(list.get(position).price);
                viewHolder.tv3.setText(list.get(position).jprice);
                viewHolder.tv4.setText(list.get(position).surplus);
                return convertView;
            }

            class ViewHolder {
                public TextView tv1, tv2, tv3, tv4;

                public ViewHolder(View view) {
                    tv1 = (TextView) view.findViewById(R.id.tv1);
                    tv2 = (TextView) view.findViewById(R.id.tv2);
                    tv3 = (TextView) view.findViewById(R.id.tv3);
                    tv4 = (TextView) view.findViewById(R.id.tv4);
                }
            }
        };
        lv.setAdapter(myAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the popup opens so its actions know which row they apply to.
                currentClickedPosition = position;
                popupHeadWindow(view);
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Set while the last row is visible and cleared once scrolling stops, so one fling to
            // the bottom sends one request.
            boolean isLastRow = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Requests the current page value; page itself is advanced when a page
                    // response arrives.
                    requestData(page);
                    isLastRow = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 10 items, 4 as the first visible and 6 visible, 4 + 6 = 10, so the
                // end is on screen; totalItemCount > 0 keeps an empty list from counting as being
                // at the end.
                if (firstVisibleItem + visibleItemCount == totalItemCount
                        && totalItemCount > 0) {

                    isLastRow = true;
                }
            }
        });
    }

    public boolean isRefreshing() {
        // A null layout counts as refreshing.
        return swipeRefreshLayout == null ? true : swipeRefreshLayout.isRefreshing();
    }

    private void setUpData() {
        // The totals come from the latest bean and are not summed from list.
        tv1.setText(bean.price);
        tv2.setText(bean.jprice);
        tv3.setText(bean.surplus);
        myAdapter.notifyDataSetChanged();
    }


    /**
     * View头部PopUpWindow
     *
     * @param v
     */
    private void popupHeadWindow(View v) {

        // A new popup view and window are built on each tap, and all four menu items send their
        // clicks to this activity's onClick.
        mPopupHeadView = View.inflate(this, R.layout.pop_charge_view, null);
        tv_product_add = (TextView) mPopupHeadView.findViewById(R.id.charge_add);
        charge_detail = (TextView) mPopupHeadView.findViewById(R.id.charge_detail);
        charge_clear = (TextView) mPopupHeadView.findViewById(R.id.charge_clear);
        charge_delete = (TextView) mPopupHeadView.findViewById(R.id.charge_delete);
        tv_product_add.setOnClickListener(this);
        charge_detail.setOnClickListener(this);
        charge_clear.setOnClickListener(this);
        charge_delete.setOnClickListener(this);

        // 宽高
        mHeadPopup = new PopupWindow(mPopupHeadView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With a background drawable set and outside touches allowed, a tap outside the popup
        // dismisses it; showAsDropDown anchors it below the tapped row.
        mHeadPopup.setBackgroundDrawable(new BitmapDrawable());
        mHeadPopup.setOutsideTouchable(true);
        mHeadPopup.showAsDropDown(v, 0, 0);


    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.charge_add://添加
                mHeadPopup.dismiss();
                Intent addIntent = new Intent(this, ChargeForemanAddActivity.class);
                // The tapped row's fuid tells the add screen which record to extend; request code
                // 20000 returns to onActivityResult.
                addIntent.putExtra("fuid", list.get(currentClickedPosition).fuid);
                startActivityForResult(addIntent, 20000);
                overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
                break;
            case R.id.charge_detail://详情
                mHeadPopup.dismiss();
                Intent detailIntent = new Intent(this, ChargeForemanDetailActivity.class);
                detailIntent.putExtra("fuid", list.get(currentClickedPosition).fuid);
                detailIntent.putExtra("name", list.get(currentClickedPosition).name);
                startActivityForResult(detailIntent, 30000);
                overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
                break;
            case R.id.charge_clear://清零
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
                        // This progress dialog cannot be cancelled, so it stays up until
                        // deleteOrResetCharge's response or error listener dismisses it.
                        progressDialog = ProgressDialog.show(ChargeForemanActivity.this, "提示", "正在清零...", false, false);
                        // Status "2" is sent for the clear action.
                        deleteOrResetCharge("2");
                    }
                });
                clearBuilder.show();
                break;
            case R.id.charge_delete://删除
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
                        progressDialog = ProgressDialog.show(ChargeForemanActivity.this, "提示", "正在删除...", false, false);
                        // Status "1" is sent for the delete action.
                        deleteOrResetCharge("1");
                    }
                });
                deleteBuilder.show();
                break;
        }
    }

    /**
     * Posts the tapped row's fuid with the given status; a "10000" code reloads the whole list
     * from page 1, and any answer or error closes the progress dialog.
     */
    private void deleteOrResetCharge(String status) {
        // A local map, separate from the list-request field, so no page key is sent.
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        map.put("fuid", list.get(currentClickedPosition).fuid);
        map.put("status", status);
        map.put("type", "1");

        NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.DELETE_CHARGE), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d("删除记工", "----------------" + response.toString());
                try {
                    switch (response.getString("code")) {
                        case "10000":
                            //强制刷新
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

    @OnClick(R.id.bt_add)
    public void addCharge() {
        // Starts ChargeAddContactActivity with type "1" under request code 10000, which
        // onActivityResult answers with a reload.
        Intent intent = new Intent(this, ChargeAddContactActivity.class);
        intent.putExtra("type", "1");
        startActivityForResult(intent, 10000);
        overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10000://添加记工返回
                if (resultCode == RESULT_OK) {
                    reloading();
                }
                break;
            case 20000://追加记工
                if (resultCode == RESULT_OK) {
                    reloading();
                }
                break;
            case 30000://详情返回
                if (resultCode == RESULT_OK) {
                    reloading();
                }
                break;
        }
    }

    private void initView() {
        tvTitle.setText("工头记工");
    }

    @OnClick(R.id.iv_back)
    public void back() {
        AnimUtil.jump2PrePage(this);
    }

    @Override
    public void onBackPressed() {
        // jump2PrePage runs after the default back handling, the same call the back arrow makes on
        // its own.
        super.onBackPressed();
        AnimUtil.jump2PrePage(this);
    }
}
