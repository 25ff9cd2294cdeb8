/*
 * Lets the user pick an area at up to three levels and returns the chosen ids and names to the
 * calling activity. onCreate reads the levels from the local database. When no first-level rows
 * are stored, it fetches every area from the server, sorts the rows into shengList, shiList and
 * quList by area_deep, and stores them. Either path ends in initAdapter, which builds one adapter
 * per column. shiTempList and quTempList hold only the children of the current selection, matched
 * on area_parent_id, and the three selected positions drive both this filtering and the row
 * highlighting. Confirming a Snackbar action returns the result and finishes.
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
import com.velderel.buildinglife.bean.AreaBean;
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
import com.velderel.buildinglife.util.db.DBManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseAreaActivity extends BaseActivity {

    /**
     * Opened in requestLocalData and closed once loading ends on whichever path runs. Nothing here
     * reopens it, so it must not be used after loading.
     */
    DBManager db;

    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @InjectView(R.id.sheng)
    ListView sheng;

    @InjectView(R.id.shi)
    ListView shi;

    @InjectView(R.id.qu)
    ListView qu;

    private BaseAdapter shengAdapter;

    private BaseAdapter shiAdapter;

    private BaseAdapter quAdapter;

    /**
     * Every first-level row; the sheng column shows this list unfiltered.
     */
    private List<AreaBean> shengList;

    /**
     * Every second-level row across all sheng entries; the shi column shows only the filtered
     * subset in shiTempList.
     */
    private List<AreaBean> shiList;

    /**
     * Every third-level row; the qu column shows the subset in quTempList.
     */
    private List<AreaBean> quList;

    /**
     * Children of the selected sheng, rebuilt in place with clear() and add() on each new sheng
     * choice.
     */
    private List<AreaBean> shiTempList;

    /**
     * Children of the selected shi. It is emptied whenever the sheng changes, so the qu column
     * stays blank until a shi is tapped.
     */
    private List<AreaBean> quTempList;

    /**
     * Starts at 0 because initAdapter pre-filters the shi column for the first sheng.
     */
    private int selectedShengPosition = 0;

    /**
     * 0 matches the pre-filtered qu column for the first shi. -1 means no shi is selected and is
     * set whenever the sheng changes.
     */
    private int selectedShiPosition = 0;

    /**
     * -1 means no qu row carries the right-hand mark, so no qu is preselected.
     */
    private int selectedQuPosition = -1;

    /**
     * Creates empty lists before onCreate so the network path has lists to append to.
     * requestLocalData replaces the three full lists when the database has data.
     */
    public ChooseAreaActivity() {

        shengList = new ArrayList<>();
        shiList = new ArrayList<>();
        quList = new ArrayList<>();
        shiTempList = new ArrayList<>();
        quTempList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        // Binding must follow setContentView so the ids resolve, and must precede initView, which
        // writes to tvTitle.
        ButterKnife.inject(this);
        initView();
        // Loading comes last because initAdapter, reached from either data path, needs the bound
        // ListViews.
        requestLocalData();
    }

    private void initView() {

        tvTitle.setText("选择地区");
    }

    /**
     * Requires shengList to be non-empty and its first entry to have at least one shi child,
     * because shengList.get(0) and shiTempList.get(0) below throw otherwise. Each column follows
     * the same pattern: the adapter is built and attached with its click listener, and the next
     * column is pre-filtered for the default selection.
     */
    private void initAdapter() {

        shengAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return shengList.size();
            }

            @Override
            public Object getItem(int position) {
                return shengList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view;
                // A recycled row is reused as is. A new TextView is styled once: 45dp tall, 5dp
                // padding, black text.
                if (convertView == null) {
                    view = new TextView(getApplicationContext());
                    view.setTextColor(CommonUtil.getColor(android.R.color.black));
                    view.setPadding(DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5));
                    view.setGravity(Gravity.CENTER_VERTICAL);
                    view.setHeight(DisplayUtil.dip2px(45));
                    convertView = view;
                } else {
                    view = (TextView) convertView;
                }

                // The background is set on every call because a recycled row keeps the background
                // of whatever position it showed before.
                if (position == selectedShengPosition) {
                    view.setBackgroundResource(R.drawable.choose_item_selected);
                } else {
                    view.setBackgroundResource(R.drawable.choose_area_item_selector);
                }

                view.setText(shengList.get(position).area_name);

                return convertView;
            }
        };

        sheng.setVerticalScrollBarEnabled(false);
        sheng.setAdapter(shengAdapter);
        // This listener uses shiAdapter and quAdapter, which are assigned further down. That works
        // because clicks can only arrive after initAdapter has returned.
        sheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the sheng that is already selected does nothing, so the shi column and
                // its selection are kept.
                if (position != selectedShengPosition) {
                    selectedShengPosition = position;
                    shengAdapter.notifyDataSetChanged();
                    shiTempList.clear();
                    // After a sheng change no shi is highlighted, and the qu column is emptied
                    // because its rows belonged to the old shi.
                    selectedShiPosition = -1;
                    String area_parent_id = shengList.get(position).area_id;
                    // Linear scan over all shi rows. A row is kept when its area_parent_id equals
                    // the chosen sheng's area_id; for example, a sheng with area_id "10" keeps
                    // only rows whose area_parent_id is "10".
                    for (int i = 0; i < shiList.size(); i++) {
                        if (area_parent_id.equals(shiList.get(i).area_parent_id)) {
                            shiTempList.add(shiList.get(i));
                        }
                    }
                    shiAdapter.notifyDataSetChanged();
                    quTempList.clear();
                    selectedQuPosition = -1;
                    quAdapter.notifyDataSetChanged();
                }
            }
        });

        // Fills the shi column with children of the first sheng so it matches
        // selectedShengPosition 0 when the screen first appears.
        shiTempList.clear();
        String area_parent_id = shengList.get(0).area_id;
        for (int i = 0; i < shiList.size(); i++) {
            if (area_parent_id.equals(shiList.get(i).area_parent_id)) {
                shiTempList.add(shiList.get(i));
            }
        }

        shiAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return shiTempList.size();
            }

            @Override
            public Object getItem(int position) {
                return shiTempList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view;
                if (convertView == null) {
                    view = new TextView(getApplicationContext());
                    view.setTextColor(CommonUtil.getColor(android.R.color.black));
                    view.setPadding(DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5));
                    view.setGravity(Gravity.CENTER_VERTICAL);
                    view.setHeight(DisplayUtil.dip2px(45));
                    convertView = view;
                } else {
                    view = (TextView) convertView;
                }

                // Reset on every call as in the sheng column. Position 0 is highlighted at first,
                // and no row is highlighted once a sheng change sets selectedShiPosition to -1.
                if (position == selectedShiPosition) {
                    view.setBackgroundResource(R.drawable.choose_item_selected);
                } else {
                    view.setBackgroundResource(R.drawable.choose_area_item_selector);
                }

                view.setText(shiTempList.get(position).area_name);

                return convertView;
            }
        };

        shi.setVerticalScrollBarEnabled(false);
        shi.setAdapter(shiAdapter);
        shi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the highlighted shi shows no Snackbar. The first shi, highlighted from
                // the start, gives no Snackbar until another shi has been tapped.
                if (position != selectedShiPosition) {
                    selectedShiPosition = position;
                    shiAdapter.notifyDataSetChanged();
                    quTempList.clear();
                    selectedQuPosition = -1;
                    String area_parent_id = shiTempList.get(position).area_id;
                    for (int i = 0; i < quList.size(); i++) {
                        if (area_parent_id.equals(quList.get(i).area_parent_id)) {
                            quTempList.add(quList.get(i));
                        }
                    }
                    quAdapter.notifyDataSetChanged();
                    // Captured as final locals so the Snackbar action returns the same pair shown
                    // in its text, even if the selection changes before the action is tapped.
                    final AreaBean chosenSheng = shengList.get(selectedShengPosition);
                    final AreaBean chosenShi = shiTempList.get(selectedShiPosition);
                    Snackbar.make(sheng, chosenSheng.area_name + chosenShi.area_name, Snackbar.LENGTH_LONG).setAction("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // This two-level result carries only the area1 and area2 ids and
                            // names, with no area3 extras, so callers must handle their absence.
                            Intent data = new Intent();
                            data.putExtra("area1", chosenSheng.area_id);
                            data.putExtra("area2", chosenShi.area_id);
                            data.putExtra("area1_name", chosenSheng.area_name);
                            data.putExtra("area2_name", chosenShi.area_name);
                            // -1 is Activity.RESULT_OK.
                            setResult(-1, data);
                            finish();
                            overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
                        }
                    }).show();
                }
            }
        });

        // Fills the qu column with children of the first shi of the first sheng, matching
        // selectedShiPosition 0.
        quTempList.clear();
        String quParentId = shiTempList.get(0).area_id;
        for (int i = 0; i < quList.size(); i++) {
            if (quParentId.equals(quList.get(i).area_parent_id)) {
                quTempList.add(quList.get(i));
            }
        }

        quAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return quTempList.size();
            }

            @Override
            public Object getItem(int position) {
                return quTempList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view;
                if (convertView == null) {
                    view = new TextView(getApplicationContext());
                    view.setTextColor(CommonUtil.getColor(android.R.color.black));
                    view.setPadding(DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5));
                    view.setGravity(Gravity.CENTER_VERTICAL);
                    view.setHeight(DisplayUtil.dip2px(45));
                    convertView = view;
                } else {
                    view = (TextView) convertView;
                }

                // Both branches set the same background; only the right-hand compound drawable
                // marks the selected row. It is cleared explicitly because a recycled row may
                // still carry it.
                if (position == selectedQuPosition) {
                    view.setBackgroundResource(R.drawable.choose_plate_item_selector);
                    view.setCompoundDrawablesWithIntrinsicBounds(null, null, CommonUtil.getDrawable(R.drawable.choose_item_right), null);
                } else {
                    view.setBackgroundResource(R.drawable.choose_plate_item_selector);
                    view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                view.setText(quTempList.get(position).area_name);

                return convertView;
            }
        };

        qu.setVerticalScrollBarEnabled(false);
        qu.setAdapter(quAdapter);
        qu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // There is no equality check here, so tapping the same qu again shows the Snackbar
                // again.
                selectedQuPosition = position;
                quAdapter.notifyDataSetChanged();
                // selectedShiPosition is a valid index here because the qu column only has rows
                // while a shi is selected: position 0 at first, or the tapped shi afterwards.
                final AreaBean chosenSheng = shengList.get(selectedShengPosition);
                final AreaBean chosenShi = shiTempList.get(selectedShiPosition);
                final AreaBean chosenQu = quTempList.get(position);
                Snackbar.make(sheng, chosenSheng.area_name + chosenShi.area_name + chosenQu.area_name,
                        Snackbar.LENGTH_LONG).setAction("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent data = new Intent();
                        data.putExtra("area1", chosenSheng.area_id);
                        data.putExtra("area2", chosenShi.area_id);
                        // The district is the one captured when the row was tapped.
                        data.putExtra("area3", chosenQu.area_id);
                        data.putExtra("area1_name", chosenSheng.area_name);
                        data.putExtra("area2_name", chosenShi.area_name);
                        data.putExtra("area3_name", chosenQu.area_name);
                        // Same RESULT_OK as the two-level path, with area3 and area3_name added.
                        setResult(-1, data);
                        finish();
                        overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
                    }
                }).show();
            }
        });
    }

    /**
     * Fetches every area in one POST with pid "all", then fills the lists, the database and the
     * adapters from the reply. The user cannot cancel the dialog. It is dismissed on every
     * outcome: in the finally block for a received reply and in the error listener otherwise.
     */
    private void requestAreaData() {

        final ProgressDialog progressDialog = ProgressDialog.show(
                ChooseAreaActivity.this, "提示", "正在获取地区数据...", false, false);
        String url = MyUrlUtil.getFullURL(ServerConfig.AREA_DATA);
        Map<String, String> params = new HashMap<>();
        params.put("pid", "all");

        NormalPostRequest request = new NormalPostRequest(url,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d(getClass().getSimpleName(), "----------------" + response.toString());
                        try {
                            // Only code "10000" is handled as success. Any other code closes the
                            // database and shows the reply's message.
                            switch (response.getString("code")) {
                                case "10000":
                                    // The area array comes from the reply's resultCode field.
                                    // JsonUtil parses it into AreaBean objects, using a Gson
                                    // TypeToken for the list type.
                                    List<AreaBean> areaList = (List<AreaBean>) JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<AreaBean>>() {
                                    }.getType());
                                    for (int i = 0; i < areaList.size(); i++) {
                                        LogUtil.d("area-data", "-----area_id=" + areaList.get(i).area_id + ",area_name=" + areaList.get(i).area_name + ",area_parent_id="
                                                + areaList.get(i).area_parent_id + ",area_sort=" + areaList.get(i).area_sort + ",area_deep=" + areaList.get(i).area_deep +
                                                ",area_s=" + areaList.get(i).area_s);
                                        // Rows are sorted into the three lists by area_deep, and
                                        // some move up one level. The row with area_id "45055" is
                                        // treated as depth 1, and depth-3 rows whose parent is
                                        // "36", "39", "40", "62" or "45055" become depth 2. For
                                        // example, a depth-3 row with area_parent_id "45055" lands
                                        // in shiList and appears as a child of that promoted row.
                                        // Rows with any other area_deep join no list.
                                        switch (areaList.get(i).area_deep) {
                                            case "1":
                                                shengList.add(areaList.get(i));
                                                break;
                                            case "2":
                                                if (areaList.get(i).area_id.equals("45055")) {
                                                    // area_deep is changed on the bean itself, before
                                                    // db.addAll below receives the whole list.
                                                    areaList.get(i).area_deep = "1";
                                                    shengList.add(areaList.get(i));
                                                } else {
                                                    shiList.add(areaList.get(i));
                                                }
                                                break;
                                            case "3":
                                                switch (areaList.get(i).area_parent_id) {
                                                    case "36":
                                                    case "39":
                                                    case "40":
                                                    case "62":
                                                    case "45055":
                                                        areaList.get(i).area_deep = "2";
                                                        shiList.add(areaList.get(i));
                                                        break;
                                                    default:
                                                        quList.add(areaList.get(i));
                                                        break;
                                                }
                                                break;
                                        }
                                    }
                                    // The whole list goes to the database, including rows whose
                                    // area_deep matched no case. The lists are appended to rather
                                    // than replaced, which relies on this method running once,
                                    // starting from the empty lists.
                                    db.addAll(areaList);
                                    db.closeDB();
                                    // initAdapter runs only on success. On every other path the
                                    // columns are left with no adapter.
                                    initAdapter();
                                    break;
                                default:
                                    db.closeDB();
                                    ToastUtil.showShort(response.getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            // A malformed reply closes the database and is only logged; the
                            // finally block still removes the dialog.
                            db.closeDB();
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                        } finally {
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e("获取地区数据", "----------------" + error.getMessage());
                        // Network failure logs and closes the database and the dialog, which leaves
                        // every list empty.
                        db.closeDB();
                        progressDialog.dismiss();
                    }
                }, params);

        BuildingApplication.getRequestQueue().add(request);
    }

    /**
     * Uses the stored areas when any first-level row exists, and otherwise falls back to the
     * server. On the local path all three full lists are replaced by query results, discarding the
     * constructor's empty lists.
     */
    private void requestLocalData() {
        db = new DBManager(getApplicationContext());
        List<AreaBean> shengData = db.query("1");
        // A null or empty first-level result is the only trigger for the network request.
        if (shengData != null && shengData.size() > 0) {
            shengList = shengData;
            shiList = db.query("2");
            quList = db.query("3");
            // The database is closed here on this branch. The network path closes it when the request ends.
            db.closeDB();
            initAdapter();
        } else {
            requestAreaData();
        }
    }

    /**
     * Leaves without calling setResult, so the caller receives the cancelled result. The slide
     * animation is set right after finish() so that it applies to this exit.
     */
    @OnClick(R.id.iv_back)
    public void back() {
        finish();
        overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
    }
}
