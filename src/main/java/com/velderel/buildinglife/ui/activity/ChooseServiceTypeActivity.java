/*
 * Lets the user pick one service range from a list fetched from the server and hands the choice
 * back to the calling activity. onCreate binds views, sets the title and starts the request,
 * showing a progress dialog until one of the listeners dismisses it. A success code parses the
 * result into craftList, and only then is the adapter built, so the list stays empty until data
 * arrives. Tapping a row marks it through selectedPosition and offers a Snackbar action that
 * returns the row's cid and name with RESULT_OK and finishes.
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
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseServiceTypeActivity extends BaseActivity {


    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.lv)
    ListView lv;

    /**
     * Unset until the first successful response; the adapter that reads it is created only after
     * it is assigned.
     */
    private List<CraftBean> craftList;
    private BaseAdapter adapter;

    /**
     * Index of the row that shows the check mark; -1 marks none, since no list index is negative.
     * The item click sets it and getView reads it.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_craft);
        // Views must be injected before initView, which writes to tvTitle, and before any response
        // reaches initAdapter, which uses lv.
        ButterKnife.inject(this);
        initView();
        requestData();
    }


    private void requestData() {
        // The two final false arguments make the dialog non-indeterminate and non-cancelable, so
        // it stays up until one of the listeners below dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "提示", "正在获取服务范围信息...", false, false);

        Map<String, String> map = new HashMap<>();
        map.put("cate", "4");
        // cate is fixed at 4; ptype comes from the extra of the intent that launched this
        // activity.
        map.put("ptype", getIntent().getStringExtra("ptype"));
        Set<String> keySet = map.keySet();

        // Only logs each parameter; the map is not changed.
        for (String key : keySet) {
            LogUtil.d("dddd", "---------" + key + "=" + map.get(key) + "-------");
        }

        NormalPostRequest normalPostRequest = new NormalPostRequest(
                MyUrlUtil.getFullURL(ServerConfig.CRAFT_GET), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d(getClass().getSimpleName(), "----------------" + response.toString());
                try {
                    switch (response.getString("code")) {
                        case "10000": {
                            // The list is read from the resultCode field as a JSON string and
                            // parsed into CraftBean items.
                            craftList = JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<CraftBean>>() {
                            }.getType());
                            // Each success builds a fresh adapter and item listener over the newly
                            // parsed list.
                            initAdapter();
                            break;
                        }
                        // Any other code shows the server's message and leaves the list as it was.
                        default:
                            ToastUtil.showShort(response.getString("message"));
                    }
                } catch (JSONException e) {
                    // Thrown when code, message or resultCode is missing or has the wrong type;
                    // the user then sees a generic failure toast.
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                    ToastUtil.showShort("获取服务范围信息失败");
                } finally {
                    // Placed in finally so the dialog closes on success, on a server error code
                    // and on a parse failure alike.
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only logs and closes the dialog; no message is shown and the
                // list stays empty.
                LogUtil.e("获取服务范围数据", "----------------" + error.getMessage());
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
                // Rows have no stable ids, so the position serves as the id.
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                TextView textview;
                // Styling is applied only when a new TextView is made; a recycled convertView
                // keeps the style it was given at that time.
                if (convertView == null) {
                    textview = new TextView(getApplicationContext());
                    textview.setTextColor(CommonUtil.getColor(android.R.color.black));
                    textview.setPadding(DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5),
                            DisplayUtil.dip2px(5));
                    textview.setGravity(Gravity.CENTER_VERTICAL);
                    textview.setHeight(DisplayUtil.dip2px(45));
                    textview.setTextSize(20);
                    convertView = textview;
                } else {
                    textview = (TextView) convertView;
                }

                // Both branches are needed: a recycled row may still carry the check mark from
                // another position, so unselected rows clear it explicitly.
                if (position == selectedPosition) {
                    textview.setCompoundDrawablesWithIntrinsicBounds(null, null, CommonUtil.getDrawable(R.drawable.choose_item_right), null);
                } else {
                    textview.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }


                // Background and text are set on every bind because the view may last have shown a
                // different row.
                textview.setBackgroundResource(R.drawable.choose_area_item_selector);
                textview.setText(craftList.get(position).name);
                return convertView;
            }
        };
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                // Storing the position and then notifying redraws all visible rows, which moves
                // the check mark to the tapped row.
                selectedPosition = position;
                adapter.notifyDataSetChanged();
                // The confirm action reads craftList at the captured position when it is tapped;
                // tapping another row first moves the selection and shows a new Snackbar.
                Snackbar.make(lv, craftList.get(position).name, Snackbar.LENGTH_LONG).setAction("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("alcorid", craftList.get(position).cid);
                        intent.putExtra("alcorName", craftList.get(position).name);
                        // The caller receives cid under alcorid and name under alcorName.
                        setResult(RESULT_OK, intent);
                        finish();
                        // Called right after finish so the exit uses the slide-right animations.
                        overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
                    }
                }).show();
            }
        });
    }


    private void initView() {
        tvTitle.setText("选择服务范围");

    }

    @OnClick(R.id.iv_back)
    public void back() {
        // Leaves without setting a result, so the caller gets the default RESULT_CANCELED, and
        // uses the same exit animation as the confirm path.
        finish();
        overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
    }

}
