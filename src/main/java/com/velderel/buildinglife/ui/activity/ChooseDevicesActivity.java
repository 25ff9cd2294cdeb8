/*
 * Lets the user pick several crafts from a list fetched from the server and returns their ids and
 * names to the calling activity. onCreate binds the views, sets the title and posts the request.
 * Only a response with code "10000" fills craftList and builds the adapter, so the list stays
 * empty until then. Each tap toggles a position in checkFlag, redraws the check marks and shows a
 * Snackbar whose action sends the selection back with RESULT_OK. The back image closes without a
 * result.
 */
package com.velderel.buildinglife.ui.activity;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择设备activity
 */
public class ChooseDevicesActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.lv)
    ListView lv;
    /**
     * Null until a successful response is parsed. The adapter and the name and id helpers read it
     * only after initAdapter, which runs right after it is set.
     */
    private List<CraftBean> craftList;
    // 用于记录Item是否被选择
    private SparseBooleanArray checkFlag = new SparseBooleanArray();
    private BaseAdapter adapter;
    private int selectedPosition = -1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_craft);
        // Binding must follow setContentView so the ids can be found. It must also come before
        // initView, which writes to tvTitle.
        ButterKnife.inject(this);
        initView();

        requestData();
    }

    /**
     * 请求网络获取设备信息
     */
    private void requestData() {
        // Not cancelable, so the dialog stays up until one of the two listeners below dismisses
        // it.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "提示", "正在获取设备信息...", false, false);
        Map<String, String> map = new HashMap<>();
        map.put("cate", "2");
        NormalPostRequest normalPostRequest = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.CRAFT_GET), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtil.d(getClass().getSimpleName(), "----------------" + jsonObject.toString());
                try {
                    // Only the code "10000" counts as success; any other code shows the server's
                    // message and leaves the list as it was.
                    switch (jsonObject.getString("code")) {
                        case "10000":
                            // The list arrives as a JSON string under "resultCode". The TypeToken
                            // subclass keeps the CraftBean element type, which a plain List class
                            // would lose at runtime.
                            craftList = JsonUtil.parseJsonToList(jsonObject.getString("resultCode"), new TypeToken<List<CraftBean>>() {
                            }.getType());
                            initAdapter();
                            break;
                        default:
                            ToastUtil.showShort(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                    ToastUtil.showShort("获取设备信息失败");
                } finally {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error is only logged and the dialog closed; no message is shown and
                // the list stays empty.
                LogUtil.e("获取设备信息", "----------------" + volleyError.getMessage());
                progressDialog.dismiss();
            }
        }, null);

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

                // Both branches set the right-hand drawable, so a recycled row does not keep the
                // check mark of the row it showed before. get returns false for positions not in
                // checkFlag.
                if (checkFlag.get(position)) {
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
                // Deselecting removes the key instead of storing false. That way checkFlag holds
                // only selected positions, and the helpers below can join every key without
                // checking its value.
                if (checkFlag.get(position)) {
                    checkFlag.delete(position);
                } else {
                    checkFlag.put(position, true);
                }
                adapter.notifyDataSetChanged();
                // The Snackbar text is the selection after this tap, which is empty when the tap
                // cleared the last item.
                Snackbar.make(lv, getChoosedCraftName(), Snackbar.LENGTH_LONG).setAction("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Both strings are built when the action is pressed, so they cover every
                        // tap made before it, not only the tap that showed this Snackbar.
                        intent.putExtra("deviceid", getChoosedCraftId());
                        intent.putExtra("devicename", getChoosedCraftName());
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
                    }
                }).show();
            }
        });
    }

    // 获得选中工种名称串
    private String getChoosedCraftName() {
        // Walks the checkFlag keys in ascending position order. The first name is added bare and
        // each later one after a comma, giving for example "A,B,C"; an empty selection gives an
        // empty string.
        String payways = "";
        for (int i = 0; i < checkFlag.size(); i++) {
            if ("".equals(payways)) {
                payways += craftList.get(checkFlag.keyAt(i)).name;
            } else {
                payways += "," + craftList.get(checkFlag.keyAt(i)).name;
            }
        }

        return payways;
    }


    // 获得选中工种id串，每个id前都带逗号
    private String getChoosedCraftId() {
        String payways = "";
        for (int i = 0; i < checkFlag.size(); i++) {
            // Every id gets a leading comma, unlike the name string, so selected cids 3 and 7 give
            // ",3,7" and no selection gives an empty string.
            payways += "," + craftList.get(checkFlag.keyAt(i)).cid;
        }
        return payways;
    }

    private void initView() {
        tvTitle.setText("选择工种(可多选)");
    }

    @OnClick(R.id.iv_back)
    public void back() {
        // No result is set here, so the caller receives the default RESULT_CANCELED.
        finish();
        overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
    }
}
