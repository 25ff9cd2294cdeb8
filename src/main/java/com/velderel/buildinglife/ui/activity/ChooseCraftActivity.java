/*
 * Shows a single-choice list of crafts fetched from the server and returns the confirmed one to
 * the caller. onCreate inflates the layout, injects the views, sets the title and starts
 * requestData, which posts to the craft endpoint behind a progress dialog. A successful reply
 * fills craftList and calls initAdapter, which builds the list adapter and the row click handler.
 * Tapping a row moves the check mark to it and shows a Snackbar whose action returns craftid and
 * craftname with RESULT_OK.
 */
package com.velderel.buildinglife.ui.activity;

import android.app.Activity;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCraftActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.lv)
    ListView lv;
    private List<CraftBean> craftList;
    private BaseAdapter adapter;
    /**
     * Index of the row that shows the check mark; -1 matches no row because list positions start
     * at 0, so nothing is marked before the first tap.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_craft);
        // Must follow setContentView, because injection looks the views up in the inflated layout,
        // and must precede initView, which writes into tvTitle.
        ButterKnife.inject(this);
        initView();
        requestData();
    }

    /**
     * 获取工种列表
     */
    private void requestData() {
        // The last false makes the dialog non-cancelable, so it closes only through the dismiss
        // calls in the two listeners below.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "提示", "正在获取工种信息...", false, false);
        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.CRAFT_GET),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d(this.getClass().getSimpleName(), "----------------" + response.toString());
                        try {
                            // Only code "10000" counts as success, and the list is then read from
                            // the resultCode field as a JSON string; any other code shows the
                            // server's message. A missing field throws JSONException and shows a
                            // generic failure toast.
                            switch (response.getString("code")) {
                                case "10000":
                                    // The anonymous TypeToken subclass carries the full
                                    // List<CraftBean> type, which a plain class literal can't
                                    // express because of erasure.
                                    craftList = (List<CraftBean>) JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<CraftBean>>() {
                                    }.getType());
                                    // The adapter is created only here, after craftList is set, so
                                    // the adapter never reads the list before the data arrives.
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
                            // The finally block dismisses the dialog on every path through this
                            // listener, including both toast cases.
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("获取工种", "----------------" + error.getMessage());
                // A network failure only logs and closes the dialog, so no adapter is set and the
                // list stays empty.
                progressDialog.dismiss();
            }
        }, null);
        BuildingApplication.getRequestQueue().add(jor);
    }

    /**
     * 初始化数据适配器
     */
    private void initAdapter() {
        // Each row maps to the craftList entry at the same index, and the row id is that position.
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
                // Styling is applied only when a new TextView is created; a recycled view keeps
                // the styling from its first use.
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

                // The check drawable is set on every call because a recycled view may still carry
                // another row's mark. Example: after tapping row 3, only row 3 gets the right-hand
                // icon and every other row gets null drawables.
                if (position == selectedPosition) {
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
                selectedPosition = position;
                // Redraws the visible rows so the old mark is cleared and the new one is drawn.
                adapter.notifyDataSetChanged();

                // position is captured as final, so the action confirms the row whose tap showed
                // this Snackbar.
                Snackbar.make(lv, craftList.get(position).name, Snackbar.LENGTH_LONG)
                        .setAction("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("craftid", craftList.get(position).cid);
                                intent.putExtra("craftname", craftList.get(position).name);
                                // The result is set before finish so the caller receives RESULT_OK
                                // with both extras.
                                ChooseCraftActivity.this.setResult(Activity.RESULT_OK, intent);
                                ChooseCraftActivity.this.finish();
                                // Called right after finish so the closing screen uses the slide
                                // animations.
                                ChooseCraftActivity.this.overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
                            }
                        }).show();
            }
        });
    }

    private void initView() {
        tvTitle.setText("选择工种");
    }

    @OnClick(R.id.iv_back)
    public void back() {
        // Finishing without setResult gives the caller RESULT_CANCELED and no extras.
        finish();
        this.overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
    }
}
