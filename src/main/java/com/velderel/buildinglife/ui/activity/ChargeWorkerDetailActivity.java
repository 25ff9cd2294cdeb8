/*
 * Lists the bookkeeping entries with one foreman (fuid) and lets the user add, edit, zero or
 * delete an entry, or download the entries as a spreadsheet. onCreate reads fuid and name from the
 * Intent and builds an adapter over the shared list field. getData then posts to CHARGE_LIST, and
 * a "10000" reply is parsed into bean, copied into list and shown by setUpData. Tapping a row
 * stores its index in currentClickedPosition and opens a popup whose items lead, through onClick,
 * to another screen or to a confirmed request. Each successful change reloads through getData and
 * sets this activity's result to RESULT_OK.
 */
package com.velderel.buildinglife.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
 * 与某个工头的所有记账明细
 */

public class ChargeWorkerDetailActivity extends MyAppCompatActivity implements View.OnClickListener {

    /**
     * These fields are filled by ButterKnife.inject in onCreate and are null before that call, so
     * initView and initListView must run after it.
     */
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
     * Holds the last successfully parsed CHARGE_LIST reply and stays null until one arrives. Its
     * summary fields feed setUpData.
     */
    private ChargeListBean bean;
    /**
     * The adapter reads this exact instance, so getData clears and refills it instead of replacing
     * it. currentClickedPosition indexes into it.
     */
    private List<ChargeListBean.ChargeListItemBean> list = new ArrayList<>();
    /**
     * Foreman id from the Intent. It is sent with the list request, passed to the add screen and
     * used as a download parameter.
     */
    private String fuid;
    private String name;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_worker_detail);

        // Injection must come before initView and initListView, because they use tvTitle and lv.
        ButterKnife.inject(this);
        fuid = getIntent().getStringExtra("fuid");
        name = getIntent().getStringExtra("name");
        initView();
        initListView();
        // The load starts last, so mAdapter already exists when the reply reaches setUpData and
        // calls notifyDataSetChanged.
        getData();
    }

    private void initView() {
        // If the Intent had no "name" extra, string concatenation puts the text "null" into the
        // title.
        tvTitle.setText("与"+name+"工头明细");
    }

    /**
     * Shows bean's summary strings exactly as received: for example, a price of "1200" displays as
     * the label followed by ￥1200. It needs bean to be non-null and mAdapter to be built. The
     * final notify call redraws the rows after getData has refilled list.
     */
    private void setUpData() {
        tv_total_price.setText(bean.surplus);
        tv_total1.setText("应付总额 ￥" + bean.price);
        tv_total2.setText("借支总额 ￥" + bean.jprice);
        tv1.setText("加班工时：" + bean.overtime);
        tv2.setText("点工天数：" + bean.overday);
        mAdapter.notifyDataSetChanged();
    }


    @OnClick(R.id.iv_back)
    public void back() {
        AnimUtil.jump2PrePage(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.jump2PrePage(this);
    }

    /**
     * Posts token, type "2" and fuid as form fields. The token falls back to an empty string when
     * none is stored. The reply arrives later through Volley's listeners, and save sends the same
     * type and fuid.
     */
    public void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        map.put("type", "2");
        map.put("fuid", fuid);
        NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig
                .CHARGE_LIST), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d("charge", "----------------" + response.toString());
                try {
                    // The code is compared as a string. A missing "code" or "message" key throws a
                    // JSONException, which the catch block below only logs.
                    switch (response.getString("code")) {
                        case "10000":
                            // bean is cleared before parsing. If the parse yields null, the old
                            // reply is not kept, and the null check then skips setUpData.
                            bean = null;
                            // 解析
                            bean = JsonUtil.parseJsonToBean(response.getString("resultCode"),
                                    ChargeListBean.class);
                            // 设置进listview
                            if (bean != null && bean.list != null) {
                                // Rows are replaced only when the reply carries a list. A reply
                                // whose bean has no list updates the summary but keeps the
                                // previous rows.
                                list.clear();
                                list.addAll(bean.list);
                            }
                            if (bean != null) {
                                setUpData();
                            }
                            break;
                        default:
                            // Any other code shows the server's message and leaves the current
                            // data on screen.
                            ToastUtil.showShort(response.getString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged, so the screen keeps whatever it showed before.
                LogUtil.e("charge", "----------------" + error.getMessage());

            }
        }, map);
        // The request goes on the application-wide queue. Volley delivers both listeners on the
        // main thread, which is why they can touch views directly.
        BuildingApplication.getRequestQueue().add(request);
    }

    /**
     * Builds an adapter that reads list live, attaches it to lv, and makes a row tap open the
     * action popup for that row.
     */
    private void initListView() {
        mAdapter = new BaseAdapter() {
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
                // The row id is just its position, which matches the position passed to
                // onItemClick.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // A recycled row already has its ViewHolder in its tag, so findViewById runs only
                // when a row is first inflated.
                if (convertView == null) {
                    // The row is inflated with the application context and no parent.
                    convertView = View.inflate(ChargeWorkerDetailActivity.this
                            .getApplicationContext(), R.layout.item_charge_list, null);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // status decides the label and the values shown. "1" shows the start time and
                // price, "2" shows the start and end times on two lines plus price, and "3" shows
                // the start time and jprice.
                switch (list.get(position).status) {
                    case "1":
                        viewHolder.tv1.setText("点工");
                        viewHolder.tv3.setText(list.get(position).startime);
                        viewHolder.tv2.setText(list.get(position).price);
                        break;
                    case "2":
                        viewHolder.tv1.setText("包工");
                        viewHolder.tv3.setText(list.get(position).startime + "\n" + list.get(position).endtime);
                        viewHolder.tv2.setText(list.get(position).price);
                        break;
                    case "3":
                        viewHolder.tv1.setText("借支");
                        viewHolder.tv3.setText(list.get(position).startime);
                        viewHolder.tv2.setText(list.get(position).jprice);
                        break;
                }

                return convertView;
            }

            class ViewHolder {
                public TextView tv1, tv2, tv3, tv4;

                public ViewHolder(View view) {
                    tv1 = (TextView) view.findViewById(R.id.tv1);
                    tv2 = (TextView) view.findViewById(R.id.tv2);
                    tv3 = (TextView) view.findViewById(R.id.tv3);
                    tv4 = (TextView) view.findViewById(R.id.tv4);
                    // The fourth text view is hidden on every row of this screen.
                    tv4.setVisibility(View.GONE);
                }
            }
        };
        lv.setAdapter(mAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored before the popup opens, because the popup's click
                // handlers look up the entry through this field.
                currentClickedPosition = position;
                popupHeadWindow(view);
            }
        });
    }

    /**
     * The popup and its item views are created again on every row tap, and these fields always
     * point at the latest ones.
     */
    private PopupWindow mHeadPopup;
    private View mPopupHeadView;
    private TextView tv_product_add;
    private TextView charge_detail;
    private TextView charge_clear;
    private TextView charge_delete;
    private int currentClickedPosition;

    /**
     * Inflates a new popup that is focusable, full width and as tall as its content. It registers
     * this activity as the click listener for all four items and anchors the popup just below the
     * tapped row.
     */
    private void popupHeadWindow(View view) {
        mPopupHeadView = View.inflate(this, R.layout.pop_charge_view2, null);
        tv_product_add = (TextView) mPopupHeadView.findViewById(R.id.charge_add);
        charge_detail = (TextView) mPopupHeadView.findViewById(R.id.charge_detail);
        charge_clear = (TextView) mPopupHeadView.findViewById(R.id.charge_clear);
        charge_delete = (TextView) mPopupHeadView.findViewById(R.id.charge_delete);
        tv_product_add.setOnClickListener(this);
        charge_detail.setOnClickListener(this);
        charge_clear.setOnClickListener(this);
        charge_delete.setOnClickListener(this);
        mHeadPopup = new PopupWindow(mPopupHeadView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mHeadPopup.setBackgroundDrawable(new BitmapDrawable());// 设置背景，这样在外面点击时，才会被dismiss掉
        mHeadPopup.setOutsideTouchable(true);// 设置点击外面的时候就dismiss掉了
        // 显示位置
        mHeadPopup.showAsDropDown(view, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Every branch dismisses the popup before acting on the entry at currentClickedPosition.
        switch (v.getId()) {
            case R.id.charge_add:
                // 新添加
                mHeadPopup.dismiss();
                Intent intent = new Intent(this, ChargeWorkerAddActivity.class);
                intent.putExtra("fuid", fuid);
                // Only fuid is passed on. Request code 20000 is handled in onActivityResult.
                startActivityForResult(intent,20000);
                this.overridePendingTransition(R.anim.translate_to_left_in,
                        R.anim.translate_to_left_out);
                break;
            case R.id.charge_detail:
                mHeadPopup.dismiss();
                // 修改详情
                Intent i = new Intent(this, ChargeWorkerModifyActivity.class);
                // The status lets ChargeWorkerModifyActivity choose its edit fragment. Request
                // code 30000 comes back through onActivityResult.
                i.putExtra("cid",list.get(currentClickedPosition).cid);
                i.putExtra("status",list.get(currentClickedPosition).status);
                startActivityForResult(i,30000);
                this.overridePendingTransition(R.anim.translate_to_left_in,
                        R.anim.translate_to_left_out);
                break;
            case R.id.charge_clear:
                mHeadPopup.dismiss();
                // 单条清零
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("是否确认清零？");
                // The empty listener lets the cancel button simply close the dialog.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress dialog cannot be cancelled by the user. It is stored in the
                        // field so that the request callbacks can dismiss it.
                        progressDialog = ProgressDialog.show(ChargeWorkerDetailActivity.this,
                                "提示", "正在清零...", false, false);
                        resetSingleCharge();
                    }
                });
                builder.show();
                break;
            case R.id.charge_delete:
                mHeadPopup.dismiss();
                // 删除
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
                        // The delete flow reuses the same progressDialog field as the zero flow.
                        progressDialog = ProgressDialog.show(ChargeWorkerDetailActivity.this,
                                "提示", "正在删除...", false, false);
                        deleteSingleCharge("1");
                    }
                });
                deleteBuilder.show();
                break;
        }
    }

    /**
     * Shared by resetSingleCharge and deleteSingleCharge. Their callbacks dismiss whichever dialog
     * was stored here most recently.
     */
    private ProgressDialog progressDialog;

    /**
     * @Description: 清零单条记账
     */
    private void resetSingleCharge() {
        // Sends the recordid of the entry at currentClickedPosition to DELETE_SINGLE_CHARGE. A
        // "10000" reply reloads the page and sets RESULT_OK.
        Map<String, String> map = new HashMap<>();
        map.put("recordid", list.get(currentClickedPosition).cid);
        NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig
                .DELETE_SINGLE_CHARGE), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d("清零单条记账", "----------------" + response.toString());
                try {
                    switch (response.getString("code")) {
                        case "10000":
                            ToastUtil.showShort(response.getString("message"));
                            getData();
                            // Sets RESULT_OK so this screen finishes with a success result for
                            // whoever started it.
                            setResult(RESULT_OK);
                            break;
                        default:
                            ToastUtil.showShort(response.getString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                } finally {
                    // finally closes the progress dialog on every path through the listener:
                    // success, a non-10000 code, or a JSON error.
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("清零单条记账", "----------------" + error.getMessage());
                // A network error also closes the dialog, because it never reaches the finally
                // block above.
                progressDialog.dismiss();
            }
        }, map);
        BuildingApplication.getRequestQueue().add(request);
    }

    /**
     * @Description: 删除单条记工
     */
    private void deleteSingleCharge(String status) {
        // Follows the same flow as resetSingleCharge, but adds the token and posts to
        // DELETE_CHARGE_SINGLE.
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        map.put("recordid", list.get(currentClickedPosition).cid);
        NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig
                .DELETE_CHARGE_SINGLE), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d("删除记工", "----------------" + response.toString());
                try {
                    switch (response.getString("code")) {
                        case "10000":
                            ToastUtil.showShort(response.getString("message"));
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
     * @Description: 下载明细Excel文件
     */
    @OnClick(R.id.bt_save)
    public void save() {
        // Downloads with a GET that uses the same token, fuid and type "2" as getData. The file
        // goes to FileUtils.getFilePath() and is named with the current epoch milliseconds, so
        // each download gets a new file name.
        OkHttpUtils.get().url(MyUrlUtil.getFullURL(ServerConfig.DOWNLOAD_EXL)).addParams("token",
                SpUtil.get("token", "")).addParams("fuid", fuid).addParams("type", "2").build()
                .execute(new FileCallBack(FileUtils.getFilePath(), "charge_detail_" + System
                        .currentTimeMillis() + ".xls") {
                    @Override
                    public void inProgress(float progress) {

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtil.showShort("下载失败");
                        LogUtil.e("download", e.getMessage());
                    }

                    @Override
                    public void onResponse(File file) {
                        // The toast shows the path where the file was written.
                        ToastUtil.showShort("下载成功，文件以保存到" + file.getPath());
                        LogUtil.e("download", "onResponse :" + file.getAbsolutePath());
                    }
                });
    }

    /**
     * All three request codes are handled the same way. RESULT_OK reloads the list and sets this
     * activity's result to RESULT_OK; any other result, or any other code, does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 10000:
                if (resultCode == RESULT_OK) {
                    getData();
                    setResult(RESULT_OK);
                    return;
                }
                return;
            case 20000:
                if (resultCode == RESULT_OK) {
                    getData();
                    setResult(RESULT_OK);
                    return;
                }
                return;
            case 30000:
                if (resultCode == RESULT_OK) {
                    getData();
                    setResult(RESULT_OK);
                    return;
                }
                return;
        }

    }
}
