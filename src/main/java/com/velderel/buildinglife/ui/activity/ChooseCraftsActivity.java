/*
 * Shows a multi-choice list of crafts from the server and returns every confirmed pick as a
 * comma-joined string. onCreate injects the views and starts requestData; a successful reply fills
 * craftList and builds the adapter in initAdapter. checkFlag is the shared selection state: row
 * taps toggle it, getView reads it to draw check marks, and getChoosedCraftName and
 * getChoosedCraftId read it to build the Snackbar text and the result extras. Confirming returns
 * craftid and craftname with RESULT_OK, and the back icon finishes without a result.
 */
package com.velderel.buildinglife.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.CraftBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.base.BaseActivity;
import com.velderel.buildinglife.util.CommonUtil;
import com.velderel.buildinglife.util.DisplayUtil;
import com.velderel.buildinglife.util.JsonUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCraftsActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.lv)
    ListView lv;
    private List<CraftBean> craftList;
    private BaseAdapter adapter;
    /**
     * Holds only checked positions, each mapped to true: unchecking deletes the key, so size() is
     * the number of checked rows and keyAt walks them in ascending position order.
     */
    private SparseBooleanArray checkFlag = new SparseBooleanArray();
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_craft);
        // Injection needs the inflated layout from setContentView and must run before initView
        // touches tvTitle.
        ButterKnife.inject(this);
        initView();
        requestData();
    }

    /**
     * 获取工种列表
     */
    private void requestData() {
        // The dialog can't be cancelled by the user; only the dismiss calls in the listeners below
        // close it.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "提示", "正在获取工种信息...", false, false);
        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.CRAFT_GET),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d(this.getClass().getSimpleName(), "----------------" + response.toString());
                        try {
                            // Success is code "10000", with the list read from the resultCode
                            // string; other codes show the server's message, and a missing field
                            // falls into the JSONException toast.
                            switch (response.getString("code")) {
                                case "10000":
                                    craftList = (List<CraftBean>) JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<CraftBean>>() {
                                    }.getType());
                                    // The adapter is built only once craftList holds data.
                                    initAdapter();
                                    break;
                                default:
                                    ToastUtil.showShort(response.getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                            ToastUtil.showShort("获取工种信息失败");
                        } finally {
                            // Runs on every outcome of the response listener, so the dialog never
                            // stays open after a reply.
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("获取工种", "----------------" + error.getMessage());
                // A network error only logs and closes the dialog, and the list stays without an
                // adapter.
                progressDialog.dismiss();
            }
        }, null);
        BuildingApplication.getRequestQueue().add(jor);
    }

    /**
     * 初始化数据适配器
     */
    private void initAdapter() {
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return craftList.size();
            }

            @Override
            public Object getItem(int position) {
                return craftList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textview;
                // New views get their styling once; recycled views keep it.
                if (null == convertView) {
                    textview = new TextView(getApplicationContext());
                    textview.setTextColor(CommonUtil.getColor(android.R.color.black));
                    textview.setPadding(DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5));
                    textview.setGravity(Gravity.CENTER_VERTICAL);
                    textview.setHeight(DisplayUtil.dip2px(45));
                    textview.setTextSize(20);
                    convertView = textview;
                } else {
                    textview = (TextView) convertView;
                }

                // get returns false for absent keys, so rows never tapped and rows unchecked again
                // both lose the icon; it is reset on every call because views are recycled.
                if (checkFlag.get(position)) {
                    textview.setCompoundDrawablesWithIntrinsicBounds(null, null, CommonUtil.getDrawable(R.drawable.choose_item_right), null);
                } else {
                    textview.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                textview.setBackgroundResource(R.drawable.choose_area_item_selector);
                textview.setText(craftList.get(position).name);
                return convertView;
            }
        };

        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // Toggles the row: a checked row's key is removed and an unchecked row is added.
                // Example: tapping row 2 twice leaves checkFlag as it was before.
                if (checkFlag.get(position)) {
                    checkFlag.delete(position);
                } else {
                    checkFlag.put(position, true);
                }
                // Redraws the visible rows so each check mark matches checkFlag.
                adapter.notifyDataSetChanged();

                // The Snackbar lists all current picks, not just the tapped row; after the last
                // row is unchecked its text is empty.
                Snackbar.make(lv, getChoosedCraftName(), Snackbar.LENGTH_LONG)
                        .setAction("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                // Both strings are rebuilt when the action is pressed, so they
                                // reflect every toggle made before confirming, not the state at
                                // the tap that showed this Snackbar.
                                intent.putExtra("craftid", getChoosedCraftId());
                                intent.putExtra("craftname", getChoosedCraftName());
                                // The result is set before finish so the caller gets RESULT_OK
                                // with both extras.
                                ChooseCraftsActivity.this.setResult(Activity.RESULT_OK, intent);
                                ChooseCraftsActivity.this.finish();
                                ChooseCraftsActivity.this.overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
                            }
                        }).show();
            }
        });
    }

    /**
     * Joins the names of checked rows in position order, with a comma between names and none at
     * the start. Example: checked rows 0 and 2 named A and C give "A,C"; no checked rows give "".
     */
    private String getChoosedCraftName() {
        String name = "";
        for (int i = 0; i < checkFlag.size(); i++) {
            if ("".equals(name)) {
                name += craftList.get(checkFlag.keyAt(i)).name;
            } else {
                name += "," + craftList.get(checkFlag.keyAt(i)).name;
            }
        }
        return name;
    }

    /**
     * Puts a comma before every cid, including the first. Example: checked rows with cids 7 and 9
     * give ",7,9"; no checked rows give "".
     */
    private String getChoosedCraftId() {
        String id = "";
        for (int i = 0; i < checkFlag.size(); i++) {
            id += "," + craftList.get(checkFlag.keyAt(i)).cid;
        }
        return id;
    }

    private void initView() {
        tvTitle.setText("选择工种(可多选)");
    }

    @OnClick(R.id.iv_back)
    public void back() {
        // No result is set, so the caller sees RESULT_CANCELED.
        finish();
        this.overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
    }
}
