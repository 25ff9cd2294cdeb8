/*
 * Lets the user pick one project type from a list fetched from the server and returns its id and
 * name to the calling activity. onCreate binds the views, sets the title and posts a request
 * carrying cate "3". A response with code "10000" fills craftList and builds the adapter. A tap
 * records its position in selectedPosition, redraws the list so only that row shows the check
 * mark, and shows a Snackbar whose action returns the tapped item with RESULT_OK. The back image
 * closes without a result.
 */
package com.velderel.buildinglife.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择项目类型activity
 */
public class ChooseProjectTypeActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.lv)
    ListView lv;
    private List<CraftBean> craftList;
    private BaseAdapter adapter;
    /**
     * -1 matches no position, so no row shows a check mark until the first tap.
     */
    private int selectedPosition = -1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_craft);
        ButterKnife.inject(this);
        initView();

        requestData();
    }

    /**
     * 请求网络获取项目类型信息
     */
    private void requestData() {
        // Not cancelable; only the two listeners below dismiss it.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "提示", "正在获取项目类型信息...", false, false);
        Map<String, String> map = new HashMap<>();
        // Sent as the POST parameters of the request built below.
        map.put("cate", "3");
        NormalPostRequest normalPostRequest = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.CRAFT_GET), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtil.d(getClass().getSimpleName(), "----------------" + jsonObject.toString());
                try {
                    switch (jsonObject.getString("code")) {
                        case "10000":
                            // Success only for code "10000". The list comes as a JSON string in
                            // "resultCode" and is parsed into CraftBean objects through a
                            // TypeToken that keeps the element type.
                            craftList = JsonUtil.parseJsonToList(jsonObject.getString("resultCode"), new TypeToken<List<CraftBean>>() {
                            }.getType());
                            initAdapter();
                            break;
                        default:
                            ToastUtil.showShort(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                    ToastUtil.showShort("获取项目类型信息失败");
                } finally {
                    // Dismisses the dialog whether the code was a success, another code, or the
                    // JSON could not be read.
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures are only logged; the list stays empty and the user sees no
                // message.
                LogUtil.e("获取项目类型数据", "----------------" + volleyError.getMessage());
                progressDialog.dismiss();
            }
        }, map);

        BuildingApplication.getRequestQueue().add(normalPostRequest);
    }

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
                TextView textView = null;
                if (convertView == null) {
                    textView = new TextView(getApplicationContext());
                    textView.setTextColor(CommonUtil.getColor(android.R.color.black));
                    textView.setPadding(DisplayUtil.dip2px(5), DisplayUtil.dip2px(5),
                            DisplayUtil.dip2px(5), DisplayUtil.dip2px(5));
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setHeight(DisplayUtil.dip2px(45));
                    textView.setTextSize(20);
                    convertView = textView;
                } else {
                    textView = (TextView) convertView;
                }

                // Comparing with the single selectedPosition means at most one row gets the
                // drawable. The else branch clears any mark a recycled row still carries.
                if (position == selectedPosition) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, CommonUtil
                            .getDrawable(R.drawable.choose_item_right), null);
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                textView.setBackgroundResource(R.drawable.choose_area_item_selector);
                textView.setText(craftList.get(position).name);

                return convertView;
            }
        };
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Overwrites the previous choice instead of toggling, so tapping the same row
                // again keeps it selected.
                ChooseProjectTypeActivity.this.selectedPosition = position;
                adapter.notifyDataSetChanged();
                Snackbar.make(lv, craftList.get(position).name, Snackbar.LENGTH_LONG).setAction("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Uses this tap's captured position, not selectedPosition. If a later tap
                        // has shown another Snackbar, pressing an older one still returns the item
                        // it named.
                        intent.putExtra("projectTypeId", craftList.get(position).cid);
                        intent.putExtra("projectTypeName", craftList.get(position).name);
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
                    }
                }).show();
            }
        });
    }

    private void initView() {
        tvTitle.setText("选择项目类型");
    }

    @OnClick(R.id.iv_back)
    public void back() {
        // Finishes without setResult, so the caller gets RESULT_CANCELED.
        finish();
        overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
    }
}
