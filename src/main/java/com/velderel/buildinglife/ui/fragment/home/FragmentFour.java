/*
 * Shows a paged list of published entries fetched by POST, and lets the user narrow it by
 * certification, by a two-level area picker, and by one of two category popups. Every filter
 * change, pull-to-refresh or reload clears beanList, sets page to 1 and calls requestData(int),
 * which sends the shared parameter map; scrolling to the end asks for the current page. Responses
 * are posted to mHandler, which appends a page only if its page number and generation still match,
 * then advances page. Area lists come from the local database with a server fallback, and category
 * lists load the first time a popup opens.
 */
package com.velderel.buildinglife.ui.fragment.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import com.velderel.buildinglife.ui.activity.PublishedFourActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFour extends Fragment {

    /**
     * Kept across onCreateView calls so the layout is inflated and bound once; later calls return
     * the same view with its list contents and filters intact.
     */
    private View rootView;
    private boolean isFirstOpen = true;
    /**
     * Backing list of myAdapter. Every path that restarts at page 1 clears it and notifies the
     * adapter before requesting, and only mHandler appends to it.
     */
    private List<PublishDataBean> beanList = new ArrayList<PublishDataBean>();
    /**
     * Next page to request. It starts at 1 and advances only when mHandler accepts a non-empty
     * page, so an empty or failed response leaves it unchanged and the next end-of-list scroll
     * asks for the same page again.
     */
    private int page = 1;
    private FragmentHomeListAdapter myAdapter;
    /**
     * Left pane of the area picker: first-level areas, with an extra "all" row at position 0.
     */
    @InjectView(R.id.sheng)
    ListView sheng;
    /**
     * Right pane: second-level areas belonging to the selected first-level one, also headed by an
     * "all" row.
     */
    @InjectView(R.id.shi)
    ListView shi;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.lv)
    ListView lv;
    /**
     * Made visible or invisible by chooseArea. The category buttons, an area pick and reloading
     * all hide it.
     */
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
    /**
     * area1 and area2 hold the area_id of the chosen first- and second-level area, or null for
     * "all". The REQUEST_AREA_CATAGORY case copies them into map or removes the key.
     */
    private String area1;
    private String area2;
    /**
     * Shared by both popups: a pick in either one overwrites it with that entry's cid, so only one
     * of the two category filters applies at a time.
     */
    private String craftid;
    /**
     * Created in requestLocalData. When the server fallback runs it stays open until the response
     * or error listener of requestAreaData closes it.
     */
    DBManager db;

    /**
     * Switches to the certified filter. renzheng is what requestData puts into map, and restarting
     * at page 1 starts a new generation, so pages still in flight for the old filter are ignored.
     */
    @OnClick(R.id.authentication)
    public void authentication() {
        authentication.setSelected(true);
        all.setSelected(false);
        page = 1;
        beanList.clear();
        myAdapter.notifyDataSetChanged();
        renzheng = "6";//已认证
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }

    /**
     * Counterpart of authentication: with renzheng null, requestData removes that key from map, so
     * results are not limited by certification.
     */
    @OnClick(R.id.all)
    public void all() {
        all.setSelected(true);
        authentication.setSelected(false);
        page = 1;
        beanList.clear();
        myAdapter.notifyDataSetChanged();
        renzheng = null;//不限认证
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }

    /**
     * Inflation, binding and the first load run only while rootView is null. Binding must come
     * first because the init methods use injected views, and initListView must run before
     * reloading because reloading notifies myAdapter.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated without a parent, so the root element's layout params are not resolved
            // against the container argument.
            rootView = inflater.inflate(R.layout.fragment_four, null);
            ButterKnife.inject(this, rootView);
            all.setSelected(true);
            initListView();
            initRefreshLayout();
            reloading();
        }
        return rootView;
    }

    /**
     * 初始化下拉刷新控件并设置监听器
     */
    private void initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // A pull clears the list and requests page 1. The response listeners switch the spinner
        // off, and a delayed task also switches it off 6000 ms after the pull whether or not a
        // reply has arrived.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                beanList.clear();
                myAdapter.notifyDataSetChanged();
                page = 1;
                requestData(page);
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
     * Returns every filter to its default: picker positions to 0, labels to their default texts,
     * and map cleared down to the fixed status entry, so area and category keys are absent from
     * the next request. renzheng is left as it is, and requestData adds it back when set.
     */
    public void reloading() {
        // Closes the area picker if it is open, so a reload never leaves it showing over the list.
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.INVISIBLE);
        }
        selectedShengPosition = 0;
        selectedShiPosition = 0;
        selectedCraftPosition = 0;
        selectedSalaryPosition = 0;
        chooseArea.setText("地区");
        chooseCraft.setText("厂家");
        chooseSalary.setText("商家");
        map.clear();
        map.put("status", "5");
        beanList.clear();
        myAdapter.notifyDataSetChanged();
        page = 1;
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }

    /**
     * Last parsed page. The SUCCESS message to mHandler carries its own reference in obj.
     */
    private List<PublishDataBean> newList;
    /**
     * Certification filter: "6" after authentication and null after all(). Each requestData(int)
     * call reads it.
     */
    private String renzheng = null;
    /**
     * Goes up with each page-1 request, so pages asked for under an earlier filter or before a
     * refresh are dropped.
     */
    private int requestGeneration = 0;

    /**
     * Fills map with the page and the optional keys, then queues one POST. The page and generation
     * are captured as finals so the reply can be matched to the state at send time. Example: with
     * requestGeneration at 4, requestData(1) sends generation 5, and a later scroll's
     * requestData(2) also sends 5. If a filter change then calls requestData(1), the generation
     * becomes 6 and mHandler discards a late page-2 reply tagged 5.
     */
    public void requestData(int page) {
        map.put("page", String.valueOf(page));
        final int requestedPage = page;
        // Only page 1 starts a new generation; follow-up pages inherit the current one.
        final int generation = page == 1 ? ++requestGeneration : requestGeneration;
        if (renzheng != null) {
            map.put("renzheng", renzheng);
        } else {
            map.remove("renzheng");
        }
        // The token key is added only when a non-empty token is stored.
        if (!TextUtils.isEmpty(SpUtil.get("token", ""))) {
            map.put("token", SpUtil.get("token", ""));
        }
        NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH_DATA),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d("response", "----------------" + response.toString());
                        try {
                            // Code "10000" means success, and resultCode holds the JSON array of
                            // entries. Any other code leaves the list as it is.
                            switch (response.getString("code")) {
                                case "10000":
                                    LogUtil.d("response", "----------------" + response.getString("resultCode"));
                                    newList = (List<PublishDataBean>) JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<PublishDataBean>>() {
                                    }.getType());
                                    // Null or empty results post nothing, so page does not
                                    // advance. arg1 carries the requested page and arg2 the
                                    // generation for mHandler's staleness check.
                                    if (newList != null && newList.size() > 0) {
                                        mHandler.obtainMessage(SUCCESS, requestedPage, generation, newList).sendToTarget();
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
                            if (isRefreshing())
                                swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error only logs and stops the spinner; page and
                        // beanList stay unchanged.
                        LogUtil.e("获取辅材购买发布信息", "----------------" + error.getMessage());
                        if (isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);
                    }
                }, map);
        BuildingApplication.getRequestQueue().add(request);
    }

    /**
     * Message codes for mHandler. SUCCESS carries a parsed page, and the other two restart the
     * list after an area pick or a category pick.
     */
    private final int SUCCESS = 2001;
    private final int REQUEST_AREA_CATAGORY = 2002;
    private final int REQUEST_CRAFT_CATAGORY = 2003;
    /**
     * Parameters for the list request, shared across calls. Filter keys persist until a handler
     * case or reloading changes them, and requestData(int) overwrites page on each call.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Applies parsed pages posted by the response listener, and restarts the list after picker
     * clicks, in that order of arrival.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // Drops a page when a newer page-1 request has started (the generation
                    // differs) or when page has already moved past it. Example: two end-of-list
                    // scrolls both ask for page 3. The first reply advances page to 4, so the
                    // duplicate's arg1 of 3 no longer matches and it is ignored.
                    if (msg.arg2 != requestGeneration || msg.arg1 != page) {
                        break;
                    }
                    // The page has passed the check, so appending keeps beanList in page order,
                    // and page++ makes the next scroll ask for the following page.
                    beanList.addAll((List<PublishDataBean>) msg.obj);
                    myAdapter.notifyDataSetChanged();
                    page++;
                    break;
                // Area picked: hide the picker, restart at page 1, and copy area1 and area2 into
                // map. A key whose value is null is removed, so the server gets no filter for that
                // level.
                case REQUEST_AREA_CATAGORY:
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
                // Category picked from either popup: dismiss whichever one is showing and reset
                // the other popup's checked row to "all", since craftid now holds only this pick.
                case REQUEST_CRAFT_CATAGORY:
                    if (mPopupCraftWindow != null && mPopupCraftWindow.isShowing()) {
                        mPopupCraftWindow.dismiss();
                        selectedSalaryPosition = 0;
                    } else if (mPopupSalaryWindow != null && mPopupSalaryWindow.isShowing()) {
                        mPopupSalaryWindow.dismiss();
                        selectedCraftPosition = 0;
                    }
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
            }
        }
    };

    /**
     * Binds beanList to the list, opens the detail screen for a tapped row, and loads the next
     * page once scrolling stops at the bottom.
     */
    private void initListView() {
        myAdapter = new FragmentHomeListAdapter(beanList);
        lv.setAdapter(myAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PublishedFourActivity.class);
                // The row position indexes beanList directly, which holds because no header rows
                // are added to lv here.
                intent.putExtra("pid", beanList.get(position).pid);
                startActivity(intent);
            }
        });
        // onScroll only flags that the last row is visible. The request waits until scrolling goes
        // idle, so a fling past the end sends one request rather than one per scroll callback.
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean isLastRow = false;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (isLastRow && scrollState == SCROLL_STATE_IDLE) {
                    requestData(page);
                    isLastRow = false;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: 20 rows, first visible 15, 5 visible gives 15 + 5 = 20, so the last row
                // is on screen. An empty list is excluded, so it never triggers a page request.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                }
            }
        });
    }

    /**
     * 是否正在刷新
     */
    public boolean isRefreshing() {
        return swipeRefreshLayout == null ? true : swipeRefreshLayout.isRefreshing();
    }

    /**
     * Toggles the area picker. The pane adapters are built on the first opening, from the local
     * database or the server; after that, opening only redraws them to show the current selection.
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

    private BaseAdapter shengAdapter;
    private BaseAdapter shiAdapter;
    private List<AreaBean> shengList = new ArrayList<>();
    private List<AreaBean> shiList = new ArrayList<>();
    private List<AreaBean> shiTempList = new ArrayList<>();
    private int selectedShengPosition = 0;
    private int selectedShiPosition = 0;
    private int selectedCraftPosition = 0;
    private int selectedSalaryPosition = 0;

    /**
     * Builds both pane adapters. Each list begins with an "all" row at position 0, so entry i of
     * shengList or shiTempList sits at position i + 1. It must run after shengList and shiList are
     * filled, because chooseArea treats non-null adapters as loaded.
     */
    private void initAdapter() {
        shengAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Example: 3 first-level areas give 4 rows, and position 2 shows shengList.get(1).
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
                    // Rows are plain TextViews built in code and reused through convertView; only
                    // the background and the text change per position.
                    textview = new TextView(BuildingApplication.getContext());
                    textview.setTextColor(CommonUtil.getColor(android.R.color.black));
                    textview.setPadding(DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5));
                    textview.setGravity(Gravity.CENTER_VERTICAL);
                    textview.setHeight(DisplayUtil.dip2px(45));
                    convertView = textview;
                } else {
                    textview = (TextView) convertView;
                }
                // The selected row gets a fixed highlight background; the others use a selector so
                // they react to touch.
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
                // Tapping the current first-level row again does nothing. A new choice rebuilds
                // shiTempList from shiList by area_parent_id and sets selectedShiPosition to -1,
                // so no second-level row is checked. Choosing "all" leaves shiTempList empty,
                // showing only the "all" row. No request is sent until a second-level row is
                // tapped.
                if (position != selectedShengPosition) {
                    selectedShengPosition = position;
                    shengAdapter.notifyDataSetChanged();
                    shiTempList.clear();
                    selectedShiPosition = -1;
                    if (position != 0) {
                        String area_parent_id = shengList.get(position - 1).area_id;
                        for (int i = 0; i < shiList.size(); i++) {
                            if (area_parent_id.equals(shiList.get(i).area_parent_id)) {
                                shiTempList.add(shiList.get(i));
                            }
                        }
                    }
                    shiAdapter.notifyDataSetChanged();
                }
            }
        });
        // The right pane starts with only its "all" row; entries appear once a first-level row is
        // chosen.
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
                // The checked row shows a right-side drawable. The background is set once when the
                // row is created and left to its selector.
                if (position == selectedShiPosition) {
                    textview.setCompoundDrawablesWithIntrinsicBounds(null, null, CommonUtil.getDrawable(R.drawable.choose_item_right), null);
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
                // Tapping a second-level row applies the area filter: area1 and area2 become the
                // chosen ids (null for "all"), the label is updated, and REQUEST_AREA_CATAGORY
                // restarts the list.
                selectedShiPosition = position;
                shiAdapter.notifyDataSetChanged();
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
                // Label cases: both panes on "all" restores the default text, a first-level choice
                // with "all" below shows its name, and otherwise both names are joined.
                if (selectedShengPosition == selectedShiPosition && selectedShiPosition == 0) {
                    chooseArea.setText("地区");
                } else if (selectedShiPosition == 0) {
                    chooseArea.setText(shengList.get(selectedShengPosition - 1).area_name);
                } else {
                    chooseArea.setText(shengList.get(selectedShengPosition - 1).area_name + shiTempList.get(selectedShiPosition - 1).area_name);
                }
                mHandler.sendEmptyMessage(REQUEST_AREA_CATAGORY);
            }
        });
    }

    /**
     * The level-1 rows decide whether the database already holds areas. If any exist, level-2 rows
     * are read as well and the adapters are built at once. Otherwise db is left open for
     * requestAreaData, whose listeners close it after the reply.
     */
    private void requestLocalData() {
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
     * Fetches every area (pid "all") behind a progress dialog the user cannot cancel. It sorts the
     * reply into shengList and shiList by area_deep, saves the whole reply to the database, and
     * then builds the pane adapters.
     */
    private void requestAreaData() {
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "提示", "正在获取地区数据...", false, false);
        String url = MyUrlUtil.getFullURL(ServerConfig.AREA_DATA);
        // A local map, separate from the list-request field of the same name.
        Map<String, String> map = new HashMap<>();
        map.put("pid", "all");
        NormalPostRequest request = new NormalPostRequest(url,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d(getClass().getSimpleName(), "----------------" + response.toString());
                        try {
                            switch (response.getString("code")) {
                                case "10000":
                                    List<AreaBean> list = (List<AreaBean>) JsonUtil.parseJsonToList(response.getString("resultCode"),
                                            new TypeToken<List<AreaBean>>() {
                                            }.getType());
                                    for (int i = 0; i < list.size(); i++) {
                                        LogUtil.d("area-data", "-----area_id=" + list.get(i).area_id + ",area_name=" + list.get(i).area_name
                                                + ",area_parent_id=" + list.get(i).area_parent_id + ",area_sort=" + list.get(i).area_sort
                                                + ",area_deep=" + list.get(i).area_deep + ",area_s=" + list.get(i).area_s);
                                        // Sorting rules: depth "1" goes to the first level. Depth
                                        // "2" goes to the second level, except id 45055, which is
                                        // relabeled and moved up to the first level. Depth-3 rows
                                        // are kept only under the parents listed below; all others
                                        // stay out of both lists.
                                        switch (list.get(i).area_deep) {
                                            case "1":
                                                shengList.add(list.get(i));
                                                break;
                                            case "2":
                                                if (list.get(i).area_id.equals("45055")) {
                                                    list.get(i).area_deep = "1";
                                                    shengList.add(list.get(i));
                                                    break;
                                                }
                                                shiList.add(list.get(i));
                                                break;
                                            case "3":
                                                // 这些上级地区下的三级地区按二级地区处理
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
                                    // Saves every row of the reply, including the depth values
                                    // changed above and the depth-3 rows that were not added to
                                    // either list.
                                    db.addAll(list);
                                    initAdapter();
                                    break;
                                default:
                                    ToastUtil.showShort(response.getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                        } finally {
                            db.closeDB();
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

    /**
     * Category popup state, created lazily by popupCraft. craftList starts empty and is replaced,
     * not appended to, when the server answers.
     */
    private PopupWindow mPopupCraftWindow;
    private View mPopupCraftView;
    private ListView pop_lv;
    private BaseAdapter popCraftAdapter;
    private List<CraftBean> craftList = new ArrayList<>();

    /**
     * Closes the area picker so that only one selector is open, then toggles the popup.
     */
    @OnClick(R.id.fl_choose_craft)
    public void chooseCraft() {
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.INVISIBLE);
        }
        popupCraft();
    }

    /**
     * The first call inflates the view and builds a focusable window; setting a background
     * drawable together with outside-touchable lets a tap outside dismiss it. Later calls only
     * toggle it. While craftList is empty, the list is requested with ptype "0" and the popup
     * opens at once, showing only its "all" row until the reply notifies the adapter.
     */
    private void popupCraft() {
        if (mPopupCraftView == null) {
            mPopupCraftView = View.inflate(BuildingApplication.getContext(), R.layout.pop_catagory_craft, null);
            pop_lv = (ListView) mPopupCraftView.findViewById(R.id.pop_lv);
            initPopCraftAdapter();
            mPopupCraftWindow = new PopupWindow(mPopupCraftView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupCraftWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupCraftWindow.setOutsideTouchable(true);
        }
        if (mPopupCraftWindow.isShowing()) {
            mPopupCraftWindow.dismiss();
        } else {
            if (craftList.size() == 0) {
                requestData("0");
            }
            mPopupCraftWindow.showAsDropDown(chooseCraft, 0, 0);
        }
    }

    /**
     * 初始化popwindow的adapter
     */
    private void initPopCraftAdapter() {
        popCraftAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Position 0 is "all" and category entries start at 1. getView reads the craftList
                // field on every call, so a list replaced by requestData(String) shows after
                // notifyDataSetChanged.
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
                    textview.setCompoundDrawablesWithIntrinsicBounds(null, null, CommonUtil.getDrawable(R.drawable.choose_item_right), null);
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
                // A pick sets craftid from the entry's cid (null for "all") and resets the other
                // popup's label, since that filter is replaced. It then asks mHandler to close the
                // popup and reload.
                selectedCraftPosition = position;
                popCraftAdapter.notifyDataSetChanged();
                chooseSalary.setText("商家");
                if (selectedCraftPosition == 0) {
                    craftid = null;
                    chooseCraft.setText("厂家");
                } else {
                    craftid = craftList.get(selectedCraftPosition - 1).cid;
                    chooseCraft.setText(craftList.get(selectedCraftPosition - 1).name);
                }
                mHandler.sendEmptyMessage(REQUEST_CRAFT_CATAGORY);
            }
        });
    }

    /**
     * 请求厂家或商家数据
     *
     * @param ptype 0代表厂家，1代表商家
     */
    private void requestData(final String ptype) {
        // Fetches one category list using its own parameter map (cate "4" plus ptype), leaving the
        // list request's map untouched. On success it replaces the matching list field and
        // notifies that adapter. Failures only log or toast, so the popup keeps just its "all" row
        // and the next opening requests again, because the list is still empty.
        Map<String, String> map = new HashMap<>();
        map.put("cate", "4");
        map.put("ptype", ptype);
        NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.CRAFT_GET),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d(getClass().getSimpleName(), "----------------" + response.toString());
                        try {
                            switch (response.getString("code")) {
                                case "10000":
                                    // ptype selects which list and adapter receive the reply. The
                                    // adapter already exists, because each popup builds its
                                    // adapter before calling this method.
                                    if (ptype.equals("0")) {
                                        craftList = (List<CraftBean>) JsonUtil.parseJsonToList(response.getString("resultCode"),
                                                new TypeToken<List<CraftBean>>() {
                                                }.getType());
                                        popCraftAdapter.notifyDataSetChanged();
                                    } else {
                                        salaryList = (List<CraftBean>) JsonUtil.parseJsonToList(response.getString("resultCode"),
                                                new TypeToken<List<CraftBean>>() {
                                                }.getType());
                                        popSalaryAdapter.notifyDataSetChanged();
                                    }
                                    break;
                                default:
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
                LogUtil.e("获取工种", "----------------" + error.getMessage());
            }
        }, map);
        BuildingApplication.getRequestQueue().add(request);
    }

    /**
     * Second popup, mirroring the category one and reusing its layout; it is filled with ptype "1"
     * entries.
     */
    private PopupWindow mPopupSalaryWindow;
    private View mPopupSalaryView;
    private ListView pop_salary_lv;
    private BaseAdapter popSalaryAdapter;
    private List<CraftBean> salaryList = new ArrayList<>();

    @OnClick(R.id.fl_choose_salary)
    public void chooseSalary() {
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.INVISIBLE);
        }
        popupSalary();
    }

    /**
     * Same lazy build and toggle as popupCraft, but anchored under chooseSalary and requesting
     * ptype "1" while salaryList is empty.
     */
    private void popupSalary() {
        if (mPopupSalaryView == null) {
            mPopupSalaryView = View.inflate(BuildingApplication.getContext(), R.layout.pop_catagory_craft, null);
            pop_salary_lv = (ListView) mPopupSalaryView.findViewById(R.id.pop_lv);
            initPopSalaryAdapter();
            mPopupSalaryWindow = new PopupWindow(mPopupSalaryView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupSalaryWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupSalaryWindow.setOutsideTouchable(true);
        }
        if (mPopupSalaryWindow.isShowing()) {
            mPopupSalaryWindow.dismiss();
        } else {
            if (salaryList.size() == 0) {
                requestData("1");
            }
            mPopupSalaryWindow.showAsDropDown(chooseSalary, 0, 0);
        }
    }

    /**
     * 初始化popwindow的adapter
     */
    private void initPopSalaryAdapter() {
        popSalaryAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Same layout as the category adapter: "all" at 0, and entry i of salaryList at
                // position i + 1.
                return salaryList.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position == 0 ? "全部" : salaryList.get(position - 1);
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
                    textview.setCompoundDrawablesWithIntrinsicBounds(null, null, CommonUtil.getDrawable(R.drawable.choose_item_right), null);
                } else {
                    textview.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                if (position == 0) {
                    textview.setText("全部");
                } else {
                    textview.setText(salaryList.get(position - 1).name);
                }
                return convertView;
            }
        };
        pop_salary_lv.setVerticalScrollBarEnabled(false);
        pop_salary_lv.setAdapter(popSalaryAdapter);
        pop_salary_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Mirror of the category pick: writes the same craftid, resets the category label,
                // and through REQUEST_CRAFT_CATAGORY resets the category popup's checked row
                // before reloading.
                selectedSalaryPosition = position;
                popSalaryAdapter.notifyDataSetChanged();
                chooseCraft.setText("厂家");
                if (selectedSalaryPosition == 0) {
                    craftid = null;
                    chooseSalary.setText("商家");
                } else {
                    craftid = salaryList.get(selectedSalaryPosition - 1).cid;
                    chooseSalary.setText(salaryList.get(selectedSalaryPosition - 1).name);
                }
                mHandler.sendEmptyMessage(REQUEST_CRAFT_CATAGORY);
            }
        });
    }

}
