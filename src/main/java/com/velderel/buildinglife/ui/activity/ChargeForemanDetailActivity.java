/*
 * Shows the ledger between the foreman and one worker, chosen by the "fuid" and "name" Intent
 * extras. onCreate binds the views and builds the adapter. getData then posts a CHARGE_LIST
 * request, and the parsed ChargeListBean fills both the header totals and the shared list the
 * adapter reads. Tapping a row stores its index and opens a popup whose four entries lead through
 * onClick to add, edit, zero or delete that record. Each success reloads through getData or
 * onActivityResult and sets RESULT_OK for the caller. The save button downloads a spreadsheet
 * export of the same ledger.
 */
package com.velderel.buildinglife.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.ChargeListBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.base.MyAppCompatActivity;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.FileUtils;
import com.velderel.buildinglife.util.JsonUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工头与工人的记账明细
 */
public class ChargeForemanDetailActivity extends MyAppCompatActivity implements View.OnClickListener {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_total_price)
    TextView tv_total_price;
    @InjectView(R.id.tv_total1)
    TextView tv_total1;
    @InjectView(R.id.tv_total2)
    TextView tv_total2;
    @InjectView(R.id.tv1)
    TextView tv1;
    @InjectView(R.id.tv2)
    TextView tv2;

    @InjectView(R.id.lv)
    ListView lv;
    /**
     * Worker id from the launching Intent, sent as fuid by both getData and save, so both always
     * describe the same ledger.
     */
    private String fuid;
    private View mPopupHeadView;
    private PopupWindow mHeadPopup;
    private TextView tv_product_add;
    private TextView charge_detail;
    private TextView charge_clear;
    private TextView charge_delete;
    /**
     * Last reply parsed with code 10000; setUpData reads its totals.
     */
    private ChargeListBean bean;
    /**
     * The adapter's backing data. This one instance is cleared and refilled in place, never
     * replaced, so the adapter keeps reading the same object.
     */
    private List<ChargeListBean.ChargeListItemBean> list = new ArrayList<ChargeListBean.ChargeListItemBean>();
    /**
     * Row index saved at tap time; onClick, resetSingleCharge and deleteOrResetCharge all look up
     * their record in list with it.
     */
    private int currentClickedPosition;
    private BaseAdapter mAdapter;
    /**
     * Only the confirm buttons of the zero and delete dialogs create it, and the callbacks of the
     * request that follows dismiss it.
     */
    private ProgressDialog progressDialog;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_foreman_detail);
        // Needs the layout from the previous line so every @InjectView id resolves.
        ButterKnife.inject(this);
        fuid = getIntent().getStringExtra("fuid");
        name = getIntent().getStringExtra("name");
        // initListView must run before getData: the reply path reaches setUpData, which calls
        // mAdapter.notifyDataSetChanged, and mAdapter only exists once initListView has run.
        initView();// 初始化view
        initListView();// 初始化listView
        getData();// 获得数据
    }

    private void initView() {
        // If the name extra is absent, Java concatenation inserts the text "null" into the title.
        tvTitle.setText("与" + name + "工人明细");
    }

    /**
     * 提供数据
     */
    private void setUpData() {
        // The totals come from the server as they are; nothing is summed locally, so the header
        // matches the last successful getData.
        tv_total_price.setText(bean.surplus);// 结欠款
        tv_total1.setText("应付总额 ￥" + bean.price);
        tv_total2.setText("借支总额 ￥" + bean.jprice);
        tv1.setText("加班工时：" + bean.overtime);
        tv2.setText("点工天数：" + bean.overday);
        // onResponse refills list before calling here, so this redraws the rows from the new data.
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.iv_back)
    public void back() {
        AnimUtil.jump2PrePage(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, the same helper the title-bar arrow calls through
        // back().
        AnimUtil.jump2PrePage(this);
    }

    // 获取数据
    public void getData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SpUtil.get("token", ""));
        // type "1" plus the worker's fuid picks this ledger; save sends the same pair for the
        // export.
        map.put("type", "1");
        map.put("fuid", fuid);

        NormalPostRequest request = new NormalPostRequest(
                MyUrlUtil.getFullURL(ServerConfig.CHARGE_LIST),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d("charge", "----------------" + response.toString());
                        try {
                            // Only code 10000 counts as success; any other code shows the server's
                            // message and leaves the list and totals untouched.
                            switch (response.getString("code")) {
                                case "10000":
                                    bean = null;
                                    bean = JsonUtil.parseJsonToBean(response.getString("resultCode"), ChargeListBean.class);
                                    // Rows are replaced only when both the bean and its list are
                                    // non-null. A bean with a null list keeps the old rows but
                                    // still refreshes the totals below.
                                    if (bean != null && bean.list != null) {
                                        list.clear();
                                        list.addAll(bean.list);
                                    }
                                    if (bean != null) {
                                        setUpData();
                                    }
                                    break;
                                default:
                                    ToastUtil.showShort(response.getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            // A missing code, message or resultCode key ends up here and is only
                            // logged.
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged; the screen keeps what it already shows.
                LogUtil.e("charge", "----------------" + error.getMessage());
            }
        }, map);
        // Volley sends the request in the background and runs the listeners later on the main
        // thread, so getData returns before any data arrives.
        BuildingApplication.getRequestQueue().add(request);
    }

    private void initListView() {
        mAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                // Reads the shared list directly; notifyDataSetChanged makes the ListView ask for
                // the new count.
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
                // Recycled rows reuse the holder stored in their tag, so findViewById runs once
                // per row view, not once per bind.
                if (convertView == null) {
                    convertView = View.inflate(getApplicationContext(), R.layout.item_charge_list, null);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // 根据类型的不同，显示不同的条目
                switch (list.get(position).status) {
                    case "1":// 点工
                        viewHolder.tv1.setText("点工");
                        viewHolder.tv3.setText(list.get(position).startime);
                        viewHolder.tv2.setText(list.get(position).price);
                        break;
                    case "2":// 包工
                        viewHolder.tv1.setText("包工");
                        // Contract work lists the start and end on two lines, e.g. startime A and
                        // endtime B show as "A\nB".
                        viewHolder.tv3.setText(list.get(position).startime + "\n" + list.get(position).endtime);
                        viewHolder.tv2.setText(list.get(position).price);
                        break;
                    case "3":// 借支
                        viewHolder.tv1.setText("借支");
                        viewHolder.tv3.setText(list.get(position).startime);
                        // A loan shows jprice, not price, the same field the header sums as 借支总额.
                        viewHolder.tv2.setText(list.get(position).jprice);
                        break;
                }
                return convertView;
            }

            // Caches the row's text views. tv4 is hidden once, at creation, and getView never
            // fills it.
            class ViewHolder {
                public TextView tv1;
                public TextView tv2;
                public TextView tv3;
                public TextView tv4;

                public ViewHolder(View view) {
                    tv1 = (TextView) view.findViewById(R.id.tv1);
                    tv2 = (TextView) view.findViewById(R.id.tv2);
                    tv3 = (TextView) view.findViewById(R.id.tv3);
                    tv4 = (TextView) view.findViewById(R.id.tv4);
                    tv4.setVisibility(View.GONE);
                }
            }
        };
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saved before the popup opens so the later popup actions know which record they
                // refer to.
                currentClickedPosition = position;
                popupHeadWindow(view);// 弹出一个pop
            }
        });
    }

    /**
     * 弹出一个关于记账条目操作的popwindow
     *
     * @param view 被点击的条目
     */
    private void popupHeadWindow(View view) {
        // Each tap builds a new view and PopupWindow and overwrites mHeadPopup; onClick dismisses
        // whichever one is current.
        mPopupHeadView = View.inflate(this, R.layout.pop_charge_view2, null);
        tv_product_add = (TextView) mPopupHeadView.findViewById(R.id.charge_add);
        charge_detail = (TextView) mPopupHeadView.findViewById(R.id.charge_detail);
        charge_clear = (TextView) mPopupHeadView.findViewById(R.id.charge_clear);
        charge_delete = (TextView) mPopupHeadView.findViewById(R.id.charge_delete);
        // All four entries share the activity's onClick, which sorts them by view id.
        tv_product_add.setOnClickListener(this);
        charge_detail.setOnClickListener(this);
        charge_clear.setOnClickListener(this);
        charge_delete.setOnClickListener(this);
        // The last argument, true, makes the popup focusable, so it takes touches and the back
        // key.
        mHeadPopup = new PopupWindow(mPopupHeadView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets setOutsideTouchable close the popup on outside taps on some
        // Android releases.
        mHeadPopup.setBackgroundDrawable(new BitmapDrawable());
        mHeadPopup.setOutsideTouchable(true);
        // Anchored right under the tapped row, with no offset.
        mHeadPopup.showAsDropDown(view, 0, 0);
    }

    @Override
    public void onClick(final View v) {
        // Each branch dismisses the popup first, so it is never left open behind a new screen or
        // dialog.
        switch (v.getId()) {
            case R.id.charge_add:// 记工
                mHeadPopup.dismiss();
                Intent i = new Intent(this, ChargeWorkerAddActivity.class);
                // Sends the fuid stored on the tapped record, not the activity's own fuid field.
                i.putExtra("fuid", list.get(currentClickedPosition).fuid);
                // onActivityResult matches 20000 and reloads when the child returns RESULT_OK.
                startActivityForResult(i, 20000);
                overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
                break;
            case R.id.charge_detail:// 详情
                mHeadPopup.dismiss();
                Intent i2 = new Intent(this, ChargeWorkerModifyActivity.class);
                i2.putExtra("cid", list.get(currentClickedPosition).cid);
                i2.putExtra("status", list.get(currentClickedPosition).status);
                // Also handled in onActivityResult; cid and status identify the record to edit.
                startActivityForResult(i2, 30000);
                overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
                break;
            case R.id.charge_clear:// 清零
                mHeadPopup.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setTitle("提示");
                builder1.setMessage("是否确认清零？");
                // The cancel button only closes the dialog; nothing is sent.
                builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog exists before the request starts, so the callbacks that
                        // dismiss it always have one. The two false values make it indeterminate
                        // and not cancelable until the reply comes.
                        progressDialog = ProgressDialog.show(ChargeForemanDetailActivity.this, "提示", "正在清零...", false, false);
                        resetSingleCharge();
                    }
                });
                builder1.show();
                break;
            case R.id.charge_delete:// 删除
                mHeadPopup.dismiss();
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle("提示");
                builder2.setMessage("是否确认删除？");
                builder2.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog = ProgressDialog.show(ChargeForemanDetailActivity.this, "提示", "正在删除...", false, false);
                        deleteOrResetCharge("1");
                    }
                });
                builder2.show();
                break;
        }
    }

    /**
     * 清零单条记账
     */
    private void resetSingleCharge() {
        Map<String, String> map = new HashMap<String, String>();
        // Sends only the tapped record's cid as recordid.
        map.put("recordid", list.get(currentClickedPosition).cid);
        NormalPostRequest request = new NormalPostRequest(
                MyUrlUtil.getFullURL(ServerConfig.DELETE_SINGLE_CHARGE),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d("清零单条记账", "----------------" + response.toString());
                        try {
                            // The code string is first turned into an int: "10000" gives 0,
                            // anything else stays -1 and takes the default branch.
                            int resultCode = -1;
                            switch (response.getString("code")) {
                                case "10000":
                                    resultCode = 0;
                                    break;
                            }
                            switch (resultCode) {
                                case 0:
                                    ToastUtil.showShort(response.getString("message"));
                                    // 重新请求数据
                                    getData();
                                    setResult(RESULT_OK);
                                    break;
                                default:
                                    ToastUtil.showShort(response.getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                        } finally {
                            // finally closes the dialog on success, on a server error and on a
                            // JSON exception; the error listener closes it after a network
                            // failure, so every outcome ends it.
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("清零单条记账", "----------------" + error.getMessage());
                progressDialog.dismiss();
            }
        }, map);
        BuildingApplication.getRequestQueue().add(request);
    }

    /**
     * 删除单条记账
     */
    private void deleteOrResetCharge(String status) {
        Map<String, String> map = new HashMap<String, String>();
        // Same request as resetSingleCharge plus the stored token, posted to DELETE_CHARGE_SINGLE;
        // the reply is handled the same way.
        map.put("token", SpUtil.get("token", ""));
        map.put("recordid", list.get(currentClickedPosition).cid);
        NormalPostRequest request = new NormalPostRequest(
                MyUrlUtil.getFullURL(ServerConfig.DELETE_CHARGE_SINGLE),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d("删除记工", "----------------" + response.toString());
                        try {
                            int resultCode = -1;
                            switch (response.getString("code")) {
                                case "10000":
                                    resultCode = 0;
                                    break;
                            }
                            switch (resultCode) {
                                case 0:
                                    ToastUtil.showShort(response.getString("message"));
                                    // 重新请求数据
                                    getData();
                                    setResult(RESULT_OK);
                                    break;
                                default:
                                    ToastUtil.showShort(response.getString("message"));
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
     * 导出詳情（保存）
     */
    @OnClick(R.id.bt_save)
    public void save() {
        // A GET to the export endpoint with the same token, fuid and type as getData; the reply is
        // written as a file under FileUtils.getFilePath().
        OkHttpUtils//
                .get()//
                .url(MyUrlUtil.getFullURL(ServerConfig.DOWNLOAD_EXL))//
                .addParams("token", SpUtil.get("token", ""))//
                .addParams("fuid", fuid)//
                .addParams("type", "1")//
                .build()//
                .execute(new FileCallBack(FileUtils.getFilePath(), "charge_detail_" + System.currentTimeMillis() + ".xls")//
                {
                    @Override
                    public void inProgress(float progress) {
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtil.showShort("下载失败");
                        LogUtil.e("download", e.getMessage());
                    }

                    @Override
                    public void onResponse(File response) {
                        ToastUtil.showShort("下载成功，文件以保存到" + response.getPath());
                        LogUtil.e("download", "onResponse :" + response.getAbsolutePath());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three request codes work the same way: on RESULT_OK the list reloads and RESULT_OK
        // goes on to this screen's own caller; any other result changes nothing.
        switch (requestCode) {
            case 10000:
                if (resultCode == RESULT_OK) {
                    getData();
                    setResult(RESULT_OK);
                }
                break;
            case 20000:
                if (resultCode == RESULT_OK) {
                    getData();
                    setResult(RESULT_OK);// 把结果继续向上传递
                }
                break;
            case 30000:
                if (resultCode == RESULT_OK) {
                    getData();
                    setResult(RESULT_OK);// 把结果继续向上传递
                }
                break;
        }
    }
}
