/*
 * Shows a paged list of published entries loaded by POST requests, and lets the user narrow it by
 * verification, area, craft and total price. Every filter change clears the list, resets page to 1
 * and calls requestData, which sends the shared map of parameters. A successful response is handed
 * to mHandler, which appends the rows and advances page, and scrolling to the end requests the
 * next page. requestGeneration tags each page-1 request so that answers from before a reset are
 * dropped. Area choices come from a local database filled from the server on first use, craft
 * names from a server request, and price ranges from a string array. Each is shown in its own list
 * with an extra first row meaning no filter.
 */
package com.velderel.buildinglife.ui.fragment.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.AreaBean;
import com.velderel.buildinglife.bean.CraftBean;
import com.velderel.buildinglife.bean.PublishDataBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.PublishedTwoActivity;
import com.velderel.buildinglife.ui.adapter.FragmentHomeListAdapter;
import com.velderel.buildinglife.util.CommonUtil;
import com.velderel.buildinglife.util.DisplayUtil;
import com.velderel.buildinglife.util.JsonUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;
import com.velderel.buildinglife.util.db.DBManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTwo extends Fragment {

    /**
     * Filled by FragmentTwo$$ViewInjector. sheng and shi are the first-level and second-level area
     * lists inside container, and lv holds the entries.
     */
    @InjectView(R.id.sheng)
    ListView sheng;
    @InjectView(R.id.shi)
    ListView shi;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.lv)
    ListView lv;
    @InjectView(R.id.container)
    LinearLayout container;
    @InjectView(R.id.choose_area)
    TextView chooseArea;
    @InjectView(R.id.choose_craft)
    TextView chooseCraft;
    @InjectView(R.id.choose_salary)
    TextView chooseSalary;
    @InjectView(R.id.authentication)
    TextView authentication;
    @InjectView(R.id.all)
    TextView all;

    private boolean isFirstOpen = true;
    /**
     * Backing list of myAdapter. It is cleared and refilled in place and never replaced, so the
     * adapter keeps seeing it.
     */
    private List<PublishDataBean> beanList = new ArrayList<>();

    private FragmentHomeListAdapter myAdapter;
    /**
     * Next page to request. It is reset to 1 on every filter change and raised only in mHandler
     * after rows are appended, so a failed or empty page is asked for again on the next scroll to
     * the end.
     */
    private int page = 1;
    /**
     * Goes up with each page-1 request, so responses to requests made before the list was
     * cleared are dropped.
     */
    private int requestGeneration = 0;
    // True from a page request until its rows are appended or it ends without rows.
    private boolean isLoadingPage = false;
    /**
     * Rows parsed from the latest successful response, read later by mHandler when its SUCCESS
     * message runs.
     */
    private List<PublishDataBean> newList;
    private PopupWindow mPopupCraftWindow;
    private View mPopupCraftView;
    private ListView pop_lv;
    private BaseAdapter popCraftAdapter;
    /**
     * Selected craft id, or null for all rows. The REQUEST_CRAFT_CATAGORY message copies it into
     * map.
     */
    private String craftid;
    /**
     * Verification filter value. Null makes requestData remove the renzheng key; authentication
     * sets it.
     */
    private String renzheng = null;

    private PopupWindow mPopupSalaryWindow;
    private View mPopupSalaryView;
    private ListView pop_salary_lv;
    private BaseAdapter popSalaryAdapter;
    /**
     * Label of the chosen price item, rewritten in place into a numeric range when mHandler
     * applies it.
     */
    private String price;
    /**
     * Price range labels loaded from a string array resource when the salary popup is first built.
     */
    private String[] salary;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across calls, so inflation, injection and the first load happen once
        // per fragment instance. Later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_two, null);
            ButterKnife.inject(this, rootView);
            all.setSelected(true);
            // initListView must run before reloading, which notifies myAdapter.
            initListView();
            initRefreshLayout();
            reloading();
        }
        return rootView;
    }

    @OnClick(R.id.authentication)
    public void authentication() {
        // Same reset as all(), except renzheng is set to 6 so requestData adds it as a parameter.
        // Clearing the list before the request keeps rows of the other tab from mixing in.
        // Requesting page 1 also bumps requestGeneration, so late answers for the old tab are
        // ignored.
        authentication.setSelected(true);
        all.setSelected(false);
        page = 1;
        beanList.clear();
        myAdapter.notifyDataSetChanged();
        renzheng = "6";
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }

    @OnClick(R.id.all)
    public void all() {
        all.setSelected(true);
        authentication.setSelected(false);
        page = 1;
        beanList.clear();
        myAdapter.notifyDataSetChanged();
        // Null makes requestData remove the renzheng key from the shared map.
        renzheng = null;
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // A pull clears the list and loads page 1 again. The spinner is also switched off after
        // 6000 ms whether or not the request has finished.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                beanList.clear();
                myAdapter.notifyDataSetChanged();
                page = 1;
                requestData(page);
                BuildingApplication.getMainThreadHandler().postDelayed(new Runnable() {
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 6000);
            }
        });
    }

    /**
     * Resets every filter. It hides the area panel, returns all selected positions and button
     * labels to their first state, and rebuilds map with only status=2 before loading page 1.
     * renzheng is not cleared here, so the current tab filter still applies.
     */
    public void reloading() {
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.INVISIBLE);
        }
        selectedShengPosition = 0;
        selectedShiPosition = 0;
        selectedCraftPosition = 0;
        selectedSalaryPosition = 0;
        chooseArea.setText("地区");
        chooseCraft.setText("工种");
        chooseSalary.setText("工程总价");
        // Clearing map drops the area, craft, price and token keys together. requestData then puts
        // page, show_long_int, renzheng and token back.
        map.clear();
        map.put("status", "2");
        beanList.clear();
        myAdapter.notifyDataSetChanged();
        page = 1;
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }

    /**
     * Parameters go into the shared map, so earlier filter keys stay until a handler removes them.
     * isLoadingPage is raised first so the scroll listener cannot start a second page while this
     * one is in flight.
     */
    public void requestData(int page) {
        isLoadingPage = true;
        map.put("page", String.valueOf(page));
        map.put("show_long_int", "1");
        if (renzheng != null) {
            map.put("renzheng", renzheng);
        } else {
            map.remove("renzheng");
        }
        // The token is sent only when a non-empty one is stored.
        if (!TextUtils.isEmpty(SpUtil.get("token", ""))) {
            map.put("token", SpUtil.get("token", ""));
        }
        // Only page-1 requests start a new generation; later pages reuse the current one. Example:
        // requestGeneration is 3 and a filter change sends page 1 as generation 4. When the old
        // page's answer of generation 3 arrives, it is dropped.
        final int generation = page == 1 ? ++requestGeneration : requestGeneration;
        Set<String> keys = map.keySet();
        for (String s : keys) {
            // the token value is kept out of the log
            LogUtil.d("dddd", "---------" + s + "=" + ("token".equals(s) ? "***" : map.get(s)) + "-------");
        }
        NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH_DATA),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d("response", "----------------" + response.toString());
                        // A stale answer returns before the try block. Its finally does not run,
                        // so isLoadingPage and the spinner are left to the newer request's own
                        // response.
                        if (generation != requestGeneration) {
                            return;
                        }
                        try {
                            switch (response.getString("code")) {
                                case "10000":
                                    LogUtil.d("response", "----------------" + response.getString("resultCode"));
                                    newList = JsonUtil.parseJsonToList(response.getString("resultCode"),
                                            new TypeToken<List<PublishDataBean>>() {
                                            }.getType());
                                    // An empty or null list sends no message, so page and the rows
                                    // stay as they are. The generation travels in arg1 so that
                                    // mHandler can check it again when the message runs.
                                    if (newList != null && newList.size() > 0) {
                                        mHandler.sendMessage(mHandler.obtainMessage(SUCCESS, generation, 0));
                                    }
                                    break;
                                default:
                                    if (isFirstOpen) {
                                        isFirstOpen = false;
                                    }
                                    break;
                            }
                        } catch (JSONException e) {
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                        } finally {
                            // While a SUCCESS message is queued, the loading flag stays up until
                            // mHandler has appended the rows; otherwise the request ends here.
                            if (!mHandler.hasMessages(SUCCESS)) {
                                isLoadingPage = false;
                            }
                            // The spinner is switched off whatever the response code or parse
                            // result.
                            if (isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e("获取活找队发布信息", "----------------" + error.getMessage());
                        // A failed page clears the loading flag without advancing page, so the
                        // same page is requested again on the next scroll to the end.
                        isLoadingPage = false;
                        if (isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                },
                map);
        BuildingApplication.getRequestQueue().add(request);
    }

    private void initListView() {
        // The adapter wraps beanList directly, so changes made elsewhere only need
        // notifyDataSetChanged.
        myAdapter = new FragmentHomeListAdapter(beanList);
        lv.setAdapter(myAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 活找队
                Intent intent = new Intent(getActivity(), PublishedTwoActivity.class);
                // The clicked position is used as an index into beanList, and the entry's pid is
                // passed to the activity under the pid extra.
                intent.putExtra("pid", beanList.get(position).pid);
                startActivity(intent);
            }
        });
        // Loads the next page when scrolling stops with the last row visible.
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            boolean isLastRow = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // page already points at the next unseen page, because mHandler raises it after
                // each append. isLoadingPage keeps a second request from starting before the first
                // settles.
                if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoadingPage) {
                    requestData(page);
                    isLastRow = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: 10 rows with rows 6 to 9 visible give 6 + 4 = 10, so the end is
                // reached. The flag is cleared only after a request is fired, not when scrolling
                // away from the end.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                }
            }
        });

    }

    /**
     * Returns true when the layout is not bound, and otherwise the layout's own spinner state.
     */
    public boolean isRefreshing() {
        return swipeRefreshLayout == null ? true : swipeRefreshLayout
                .isRefreshing();
    }

    /**
     * Message codes for mHandler. SUCCESS appends rows; the other three apply an area, craft or
     * price choice and reload.
     */
    private static final int SUCCESS = 2001;
    private static final int REQUEST_AREA_CATAGORY = 2002;
    private static final int REQUEST_CRAFT_CATAGORY = 2003;
    private static final int REQUEST_PRICE_CATAGORY = 2004;

    /**
     * Request parameters shared by every page request. Keys persist across calls until a handler
     * or reloading removes them.
     */
    private Map<String, String> map = new HashMap<>();

    /**
     * Filter choices arrive here as messages, so each one runs the same order: close its chooser,
     * reset page, clear rows, update its key in map, then request page 1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:// 成功
                    // A SUCCESS whose generation was replaced while the message waited is
                    // discarded, so rows from an old filter never join a fresh list.
                    if (msg.arg1 != requestGeneration) {
                        break;
                    }
                    beanList.addAll(newList);
                    myAdapter.notifyDataSetChanged();
                    // page advances only here, after rows from the current generation are
                    // appended.
                    page++;
                    isLoadingPage = false;
                    break;
                case REQUEST_AREA_CATAGORY:
                    // Hides the area panel after a second-level row is picked. A null area id
                    // removes its key, so the all row drops that filter.
                    container.setVisibility(View.INVISIBLE);
                    page = 1;
                    beanList.clear();
                    myAdapter.notifyDataSetChanged();
                    if (area1 != null) {
                        map.put("area1", area1);
                    } else {
                        map.remove("area1");
                    }
                    if (area2 != null) {
                        map.put("area2", area2);
                    } else {
                        map.remove("area2");
                    }
                    swipeRefreshLayout.setRefreshing(true);
                    requestData(page);
                    break;
                case REQUEST_CRAFT_CATAGORY:
                    // Closes the craft popup, then puts craftid in map or removes the key when the
                    // all row was chosen.
                    mPopupCraftWindow.dismiss();
                    page = 1;
                    beanList.clear();
                    myAdapter.notifyDataSetChanged();
                    if (craftid != null) {
                        map.put("craftid", craftid);
                    } else {
                        map.remove("craftid");
                    }
                    swipeRefreshLayout.setRefreshing(true);
                    requestData(page);
                    break;
                case REQUEST_PRICE_CATAGORY:
                    mPopupSalaryWindow.dismiss();
                    page = 1;
                    beanList.clear();
                    myAdapter.notifyDataSetChanged();
                    // Turns the chosen label into a numeric range joined by a comma. The top item
                    // becomes the single value 1000000. Any other label is split at the dash, and
                    // four zeros are added to both bounds except a lower bound of 0. Example:
                    // 5-10万 gives 50000 and 100000, sent as 50000,100000, while 0-5万 gives
                    // 0,50000. An empty or null price removes the key.
                    if (!TextUtils.isEmpty(price)) {
                        if (price.equals("100万以上")) {
                            price = "1000000";
                        } else {
                            String price1 = price.substring(0, price.indexOf("-"));
                            if (!"0".equals(price1)) {
                                price1 = price1.concat("0000");
                            }
                            String price2 = price.substring(price.indexOf("-") + 1, price.indexOf("万")).concat("0000");
                            price = price1.concat("-").concat(price2);
                        }
                        map.put("price", price.replace("-", ","));
                    } else {
                        map.remove("price");
                    }
                    swipeRefreshLayout.setRefreshing(true);
                    requestData(page);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Cached root view; onCreateView builds it only while this is null.
     */
    private View rootView;

    /**
     * 省级数据
     */
    private List<AreaBean> shengList = new ArrayList<>();
    /**
     * 市级数据
     */
    private List<AreaBean> shiList = new ArrayList<>();
    /**
     * 二级数据源
     */
    private List<AreaBean> shiTempList = new ArrayList<>();

    /**
     * Opened in requestLocalData and closed by whichever branch ends the area load.
     */
    DBManager db;
    private BaseAdapter shengAdapter;
    private BaseAdapter shiAdapter;

    /**
     * 一级列表选中的position
     */
    private int selectedShengPosition = 0;
    /**
     * 二级列表选中的position
     */
    private int selectedShiPosition = 0;

    /**
     * Highlighted row in the craft popup, where 0 is the all row. selectedSalaryPosition below
     * plays the same role for the price popup.
     */
    private int selectedCraftPosition = 0;

    private int selectedSalaryPosition = 0;

    /**
     * Area ids of the chosen first-level and second-level rows, null meaning all.
     * REQUEST_AREA_CATAGORY copies them into map.
     */
    private String area1;
    private String area2;

    /**
     * Toggles the area panel. The adapters are built only once area lists are loaded, so until
     * then each open reads the database or the server.
     */
    @OnClick(R.id.fl_choose_area)
    public void chooseArea() {
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.INVISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
        }
        if (shengAdapter != null && shiAdapter != null) {
            shengAdapter.notifyDataSetChanged();
            shiAdapter.notifyDataSetChanged();
        } else {
            requestLocalData();
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Row 0 is an extra all row, so row n shows shengList item n-1. The selected row gets a
        // fixed background chosen by selectedShengPosition.
        shengAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return shengList.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position == 0 ? "全部" : shengList.get(position - 1);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textview;
                if (convertView == null) {
                    textview = new TextView(BuildingApplication.getContext());
                    textview.setTextColor(CommonUtil.getColor(android.R.color.black));
                    textview.setPadding(DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5));
                    textview.setGravity(Gravity.CENTER_VERTICAL);
                    textview.setHeight(DisplayUtil.dip2px(45));
                    convertView = textview;
                } else {
                    textview = (TextView) convertView;
                }
                if (position == selectedShengPosition) {
                    textview.setBackgroundResource(R.drawable.choose_item_selected);
                } else {
                    textview.setBackgroundResource(R.drawable.choose_area_item_selector);
                }
                if (position == 0) {
                    textview.setText("全部");
                } else {
                    textview.setText(shengList.get(position - 1).area_name);
                }
                return convertView;
            }
        };
        sheng.setVerticalScrollBarEnabled(false);
        sheng.setAdapter(shengAdapter);
        sheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a different first-level row rebuilds shiTempList from shiList by
                // area_parent_id. It sets selectedShiPosition to -1 so that no second-level row is
                // marked. Choosing row 0 leaves shiTempList empty, so the second list shows only
                // its all row. Picking the row that is already selected does nothing.
                if (position != selectedShengPosition) {
                    selectedShengPosition = position;
                    shengAdapter.notifyDataSetChanged();
                    shiTempList.clear();
                    selectedShiPosition = -1;
                    if (position != 0) {
                        // 点击了某一级地区
                        String area_parent_id = shengList.get(position - 1).area_id;
                        for (int shiIndex = 0; shiIndex < shiList.size(); shiIndex++) {
                            if (area_parent_id.equals(shiList.get(shiIndex).area_parent_id)) {
                                shiTempList.add(shiList.get(shiIndex));
                            }
                        }
                    }
                    shiAdapter.notifyDataSetChanged();
                }
            }
        });

        // shiTempList stays empty until a first-level row is picked.
        shiTempList.clear();
        shiAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return shiTempList.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position == 0 ? "全部" : shiTempList.get(position - 1);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textview;
                if (convertView == null) {
                    textview = new TextView(BuildingApplication.getContext());
                    textview.setTextColor(CommonUtil.getColor(android.R.color.black));
                    textview.setPadding(DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5));
                    textview.setGravity(Gravity.CENTER_VERTICAL);
                    textview.setHeight(DisplayUtil.dip2px(45));
                    textview.setBackgroundResource(R.drawable.choose_plate_item_selector);
                    convertView = textview;
                } else {
                    textview = (TextView) convertView;
                }
                // A selectedShiPosition of -1 matches no row, so after a first-level change no row
                // carries the check mark.
                if (position == selectedShiPosition) {
                    Drawable drawableRight = CommonUtil.getDrawable(R.drawable.choose_item_right);
                    textview.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
                } else {
                    textview.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                if (position == 0) {
                    textview.setText("全部");
                } else {
                    textview.setText(shiTempList.get(position - 1).area_name);
                }
                return convertView;
            }
        };
        shi.setVerticalScrollBarEnabled(false);
        shi.setAdapter(shiAdapter);
        shi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击了二级地区的列表
                // 列表适配器在收到了队列适配器的刷新通知后，会执行getView方法，
                // 并且每次都会全部刷新。配合adapter中缓存的selectedPosition来设置每个位置的样式。
                selectedShiPosition = position;
                shiAdapter.notifyDataSetChanged();
                // Example: first-level row 3 and second-level row 2 give area1 = shengList item
                // 2's area_id and area2 = shiTempList item 1's area_id, and the label joins both
                // names.
                if (selectedShengPosition == 0) {
                    area1 = null;
                } else {
                    area1 = shengList.get(selectedShengPosition - 1).area_id;
                }
                if (selectedShiPosition == 0) {
                    area2 = null;
                } else {
                    area2 = shiTempList.get(selectedShiPosition - 1).area_id;
                }
                // Both rows at 0 restore the default label, and second-level row 0 shows only the
                // first-level name. A second-level row above 0 exists only when a first-level row
                // above 0 is chosen, so the shengList index stays valid.
                if (selectedShengPosition == selectedShiPosition && selectedShiPosition == 0) {
                    chooseArea.setText("地区");
                } else if (selectedShiPosition == 0) {
                    chooseArea.setText(shengList.get(selectedShengPosition - 1).area_name);
                } else {
                    chooseArea.setText(shengList.get(selectedShengPosition - 1).area_name + shiTempList.get(selectedShiPosition - 1).area_name);
                }
                // The reload goes through mHandler, which also hides the panel.
                mHandler.sendEmptyMessage(REQUEST_AREA_CATAGORY);
            }
        });
    }

    /**
     * 获取本地数据
     */
    private void requestLocalData() {
        // Level 1 rows are read first. When there are any, level 2 rows are read too and the
        // adapters are built. An empty result falls through to the server and leaves db open for
        // requestAreaData to close.
        db = new DBManager(BuildingApplication.getContext());
        List<AreaBean> list = db.query("1");
        if (list != null && list.size() > 0) {
            shengList = list;
            shiList = db.query("2");
            db.closeDB();
            initAdapter();
        } else {
            requestAreaData();
        }
    }

    /**
     * 网络请求获取地区
     */
    private void requestAreaData() {
        // The dialog cannot be cancelled by the user and is dismissed in both listeners.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "提示", "正在获取地区数据...", false, false);
        String url = MyUrlUtil.getFullURL(ServerConfig.AREA_DATA);
        // A local map, separate from the shared list parameters.
        Map<String, String> map = new HashMap<String, String>();
        map.put("pid", "all");
        NormalPostRequest request = new NormalPostRequest(url, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d(getClass().getSimpleName(), "----------------" + response.toString());
                try {
                    switch (response.getString("code")) {
                        case "10000":
                            List<AreaBean> list = JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<AreaBean>>() {
                            }.getType());
                            for (int i = 0; i < list.size(); i++) {
                                LogUtil.d("area-data", "-----area_id=" + list.get(i).area_id + ",area_name=" + list.get(i).area_name
                                        + ",area_parent_id=" + list.get(i).area_parent_id
                                        + ",area_sort=" + list.get(i).area_sort + ",area_deep=" + list.get(i).area_deep + ",area_s=" + list.get(i).area_s);
                                // Rows are sorted by area_deep into the two lists. Level 2 id
                                // 45055 is moved to level 1, and level 3 rows whose parent is one
                                // of the listed ids are moved to level 2. Any other level 3 row
                                // goes into neither list. The changed depths stay in the rows
                                // stored by db.addAll, so later local loads return the same split.
                                switch (list.get(i).area_deep) {
                                    case "1":// 省级
                                        shengList.add(list.get(i));
                                        break;
                                    case "2":// 市级
                                        if (list.get(i).area_id.equals("45055")) {
                                            list.get(i).area_deep = "1";
                                            shengList.add(list.get(i));
                                        } else {
                                            shiList.add(list.get(i));
                                        }
                                        break;
                                    case "3":
                                        switch (list.get(i).area_parent_id) {
                                            case "36":
                                            case "39":
                                            case "40":
                                            case "62":
                                            case "45055":
                                                list.get(i).area_deep = "2";
                                                shiList.add(list.get(i));
                                                break;
                                        }
                                        break;
                                }
                            }
                            // Storage and adapter setup come after the split, so the adapters see
                            // the filled lists.
                            db.addAll(list);
                            db.closeDB();
                            initAdapter();
                            break;
                        default:
                            // Any other code shows the server message and builds no adapters, so
                            // the next open tries the database again.
                            ToastUtil.showShort(response.getString("message"));
                            db.closeDB();
                            break;
                    }
                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                    db.closeDB();
                } finally {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("获取地区数据", "----------------" + error.getMessage());
                db.closeDB();
                progressDialog.dismiss();
            }
        }, map);

        BuildingApplication.getRequestQueue().add(request);
    }

    @OnClick(R.id.fl_choose_craft)
    public void chooseCraft() {
        // The area panel is closed before the craft popup opens.
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.INVISIBLE);
        }
        popupCraft();
    }

    /**
     * 显示弹框
     */
    private void popupCraft() {
        // 一个自定义的布局，作为显示的内容
        if (mPopupCraftView == null) {
            // The popup and its list are built once and then reused. The window takes focus and,
            // with a background set, is dismissed by touches outside it.
            mPopupCraftView = View.inflate(BuildingApplication.getContext(), R.layout.pop_catagory_craft, null);

            pop_lv = (ListView) mPopupCraftView.findViewById(R.id.pop_lv);

            // The adapter must exist before requestData() below, because its response notifies the
            // adapter.
            initPopCraftAdapter();
            mPopupCraftWindow = new PopupWindow(mPopupCraftView, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
            mPopupCraftWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupCraftWindow.setOutsideTouchable(true);
        }
        if (mPopupCraftWindow.isShowing()) {
            mPopupCraftWindow.dismiss();
        } else {
            // The craft list is fetched only while it is empty. The popup opens at once and fills
            // in when the answer arrives.
            if (craftList.size() == 0) {
                requestData();
            }
            mPopupCraftWindow.showAsDropDown(chooseCraft, 0, 0);
        }
    }

    private void initPopCraftAdapter() {
        // Row 0 is the all row and row n shows craftList item n-1. The adapter reads the field
        // each time, so a replaced list is seen.
        popCraftAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return craftList.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position == 0 ? "全部" : craftList.get(position - 1);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textview;
                if (convertView == null) {
                    textview = new TextView(BuildingApplication.getContext());
                    textview.setTextColor(CommonUtil.getColor(android.R.color.black));
                    textview.setPadding(DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5));
                    textview.setGravity(Gravity.CENTER_VERTICAL);
                    textview.setHeight(DisplayUtil.dip2px(45));
                    textview.setBackgroundResource(R.drawable.choose_plate_item_selector);
                    convertView = textview;
                } else {
                    textview = (TextView) convertView;
                }
                if (position == selectedCraftPosition) {
                    Drawable drawableRight = CommonUtil.getDrawable(R.drawable.choose_item_right);
                    textview.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
                } else {
                    textview.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                if (position == 0) {
                    textview.setText("全部");
                } else {
                    textview.setText(craftList.get(position - 1).name);
                }
                return convertView;
            }
        };
        pop_lv.setVerticalScrollBarEnabled(false);
        pop_lv.setAdapter(popCraftAdapter);
        pop_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 clears craftid, so mHandler removes the craft key from map.
                selectedCraftPosition = position;
                popCraftAdapter.notifyDataSetChanged();
                if (selectedCraftPosition == 0) {
                    craftid = null;
                    chooseCraft.setText("工种");
                } else {
                    craftid = craftList.get(selectedCraftPosition - 1).cid;
                    chooseCraft.setText(craftList.get(selectedCraftPosition - 1).name);
                }
                mHandler.sendEmptyMessage(REQUEST_CRAFT_CATAGORY);
            }
        });
    }

    private List<CraftBean> craftList = new ArrayList<>();

    /**
     * No-argument overload, separate from the paged requestData(int). It sends no parameters and
     * replaces craftList on success.
     */
    private void requestData() {
        NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.CRAFT_GET),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d(getClass().getSimpleName(), "----------------" + response.toString());
                        try {
                            switch (response.getString("code")) {
                                case "10000":
                                    // craftList is replaced, not appended to. Because the adapter
                                    // reads the field, notifying it shows the new rows.
                                    craftList = JsonUtil.parseJsonToList(response.getString("resultCode"),
                                            new TypeToken<List<CraftBean>>() {
                                            }.getType());
                                    popCraftAdapter.notifyDataSetChanged();
                                    break;
                                default:
                                    ToastUtil.showShort(response.getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e("获取工种", "----------------" + error.getMessage());
                    }
                },
                null);
        BuildingApplication.getRequestQueue().add(request);
    }

    @OnClick(R.id.fl_choose_salary)
    public void chooseSalary() {
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.INVISIBLE);
        }
        popupSalary();
    }

    private void popupSalary() {
        // 一个自定义的布局，作为显示的内容
        if (mPopupSalaryView == null) {
            // Reuses the craft popup layout and its pop_lv list for the price choices.
            mPopupSalaryView = View.inflate(BuildingApplication.getContext(), R.layout.pop_catagory_craft, null);
            pop_salary_lv = (ListView) mPopupSalaryView.findViewById(R.id.pop_lv);

            initPopSalaryAdapter();
            mPopupSalaryWindow = new PopupWindow(mPopupSalaryView, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
            mPopupSalaryWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupSalaryWindow.setOutsideTouchable(true);
        }
        if (mPopupSalaryWindow.isShowing()) {
            mPopupSalaryWindow.dismiss();
        } else {
            mPopupSalaryWindow.showAsDropDown(chooseSalary, 0, 0);
        }
    }

    private void initPopSalaryAdapter() {
        // Labels come from a string array. Row 0 is the all row and row n shows salary[n-1].
        salary = CommonUtil.getStringArray(R.array.publish_choose_projectPrice);
        popSalaryAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return salary.length + 1;
            }

            @Override
            public Object getItem(int position) {
                return position == 0 ? "全部" : salary[position - 1];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textview;
                if (convertView == null) {
                    textview = new TextView(BuildingApplication.getContext());
                    textview.setTextColor(CommonUtil.getColor(android.R.color.black));
                    textview.setPadding(DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5));
                    textview.setGravity(Gravity.CENTER_VERTICAL);
                    textview.setHeight(DisplayUtil.dip2px(45));
                    textview.setBackgroundResource(R.drawable.choose_plate_item_selector);
                    convertView = textview;
                } else {
                    textview = (TextView) convertView;
                }
                if (position == selectedSalaryPosition) {
                    Drawable drawableRight = CommonUtil.getDrawable(R.drawable.choose_item_right);
                    textview.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
                } else {
                    textview.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                if (position == 0) {
                    textview.setText("全部");
                } else {
                    textview.setText(salary[position - 1]);
                }
                return convertView;
            }
        };
        pop_salary_lv.setVerticalScrollBarEnabled(false);
        pop_salary_lv.setAdapter(popSalaryAdapter);
        pop_salary_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedSalaryPosition = position;
                popSalaryAdapter.notifyDataSetChanged();
                if (selectedSalaryPosition == 0) {
                    price = null;
                    chooseSalary.setText("工程总价");
                } else {
                    // The raw label is stored here; mHandler converts it into numbers before
                    // sending.
                    price = (String) popSalaryAdapter.getItem(selectedSalaryPosition);
                    chooseSalary.setText((String) popSalaryAdapter.getItem(selectedSalaryPosition));
                }
                mHandler.sendEmptyMessage(REQUEST_PRICE_CATAGORY);
            }
        });
    }
}
