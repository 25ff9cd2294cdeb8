/*
 * Shows a paged, filterable list of published entries fetched from the server by POST, with
 * pull-to-refresh and a next-page load when scrolling stops at the end. The list request's
 * parameters live in one shared map, and the all/authentication toggles, the area lists, a craft
 * popup and a head-count popup all change it. Each of these resets the page to 1, clears the list
 * and calls requestData(int). A non-empty response is stored in newList and handed to mHandler,
 * which appends it; the pickers also post to mHandler to apply a filter and reload. Area data is
 * read from a local database, or fetched from the server when the database has none and then
 * passed to it.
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
import com.velderel.buildinglife.ui.activity.PublishedThreeActivity;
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

/**
 * Fields annotated with InjectView are filled from rootView by the view injector and are null
 * until onCreateView has run.
 */
public class FragmentThree extends Fragment {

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
    /**
     * 标示是否是第一次打开
     */
    private boolean isFirstOpen = true;
    /**
     * 展示list集合
     */
    private List<PublishDataBean> beanList = new ArrayList<>();
    /**
     * 用于listview的适配器
     */
    private FragmentHomeListAdapter myAdapter;
    /**
     * 当前页数
     */
    private int page = 1;
    /**
     * 获取新的集合
     */
    private List<PublishDataBean> newList;
    /**
     * 存放跟网络请求相关的参数
     */
    private String renzheng =null;       //认证信息
    /**
     * area1 and area2 hold area_id values chosen in the area lists, or null for the 全部 row. They
     * reach map only when REQUEST_AREA_CATAGORY is handled.
     */
    private String area1;		   //省份地区或者直辖市
    private String area2;		   //市或者区域
    /**
     * craftid holds a CraftBean cid and num holds the chosen head-count label; null means no
     * filter, and each reaches map only through its mHandler case.
     */
    private String craftid;           //工种id
    private String num;             //人数

    /**
     * Message codes for mHandler. SUCCESS appends a fetched page; the other three apply the area,
     * craft or head-count filter and restart from page 1.
     */
    private final int SUCCESS=2001;
    private final int REQUEST_AREA_CATAGORY=2002;
    private final int REQUEST_CRAFT_CATAGORY=2003;
    private final int REQUEST_NUM_CATAGORY=2004;
    /**
     * Parameters for the list request, kept between calls. requestData(int) overwrites page and
     * syncs renzheng and token, and the mHandler cases add or remove the filter keys, so a filter
     * applies to every later page until it is cleared.
     */
    private Map<String, String> map = new HashMap<String, String>();
    /**
     * 标示是否正在加载下一页
     */
    private boolean isLoadingMore = false;

    /**
     * 线程处理
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // page advances only here, after a non-empty page was appended. An empty or failed
                // response leaves page unchanged, so the next scroll to the end asks for the same
                // page again. Clearing isLoadingMore lets the scroll listener start another load.
                case SUCCESS:
                    beanList.addAll(newList);
                    myAdapter.notifyDataSetChanged();
                    page++;
                    isLoadingMore = false;
                    break;
                case REQUEST_AREA_CATAGORY:
                    //隐藏地区框
                    container.setVisibility(View.INVISIBLE);
                    // A filter change discards the loaded pages before the new request, so the
                    // list is rebuilt from page 1 under the new filter.
                    page = 1;
                    beanList.clear();
                    myAdapter.notifyDataSetChanged();
                    // A null area removes its key, so choosing 全部 drops the filter instead of
                    // sending an empty value.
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
                case REQUEST_NUM_CATAGORY:
                    mPopupSalaryWindow.dismiss();
                    page = 1;
                    beanList.clear();
                    myAdapter.notifyDataSetChanged();
                    if (num != null) {
                        // The label becomes the request value: '-' is replaced by ',' and the text
                        // is cut before the first '人'. The index comes from the original string
                        // and still matches, because the replacement keeps the length. For a label
                        // 5-10人 this gives 5,10. Every label in the array must contain 人, or
                        // indexOf returns -1 and substring throws.
                        map.put("num", num.replace("-", ",").substring(0,num.indexOf("人")));
                    } else {
                        map.remove("num");
                    }
                    swipeRefreshLayout.setRefreshing(true);
                    requestData(page);
                    break;

            }

        }
    };

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached. Later calls return the same tree, so injection, list setup
        // and the first load run only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_three, null);
            ButterKnife.inject(this, rootView);
            // Starts in the all state, matching renzheng being null.
            all.setSelected(true);
            initListView();
            initRefreshLayout();
            reloading();
        }
        return rootView;
    }

    /**
     * 认证信息
     */
    @OnClick(R.id.authentication)
    public void authentication() {
        // Selection state flips, paging restarts and renzheng is set so that requestData(int) adds
        // it to the parameters. The area, craft and count keys already in map stay as they are.
        authentication.setSelected(true);
        all.setSelected(false);
        page = 1;
        beanList.clear();
        myAdapter.notifyDataSetChanged();
        this.renzheng="6";
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }

    /**
     * 全部信息
     */
    @OnClick(R.id.all)
    public void all() {
        // Reverse of authentication(): with renzheng null, requestData(int) removes that key and
        // keeps the other filters.
        all.setSelected(true);
        authentication.setSelected(false);
        page = 1;
        beanList.clear();
        myAdapter.notifyDataSetChanged();
        this.renzheng=null;
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }
    private void initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe restarts from page 1 with the current filters; the response callbacks
                // stop the spinner when they run.
                beanList.clear();
                myAdapter.notifyDataSetChanged();
                page=1;
                requestData(page);
                //六秒钟后取消正在刷新的状态
                BuildingApplication.getMainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000 * 6);
            }
        });

    }


    /**
     * 总的刷新
     */
    public void reloading() {
        // Full reset: hides the area panel, returns every picker to its 全部 row and restores the
        // default labels.
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.INVISIBLE);
        }
        selectedShengPosition = 0;
        selectedShiPosition = 0;
        selectedCraftPosition = 0;
        selectedSalaryPosition = 0;

        chooseArea.setText("地区");
        chooseCraft.setText("工种");
        chooseSalary.setText("人数");
        // Clearing map drops every filter along with the page and token keys, and status is the
        // only fixed parameter put back. requestData(int) then re-adds page, token and renzheng,
        // so the all/authentication choice survives a reload while the area, craft and count
        // filters do not.
        map.clear();
        map.put("status","3");
        beanList.clear();
        myAdapter.notifyDataSetChanged();
        page = 1;
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }

    /**
     * 请求网络数据
     *
     * @param page 页数
     */

    public void requestData(final int page) {
        // Writes the requested page into the shared map. Callers pass 1 after a reset, or the
        // field page when loading the next page.
        map.put("page", String.valueOf(page));
        if (renzheng != null) {
            map.put("renzheng", renzheng);
        } else {
            map.remove("renzheng");
        }
        // The token is added only when a non-empty one is stored; a token already in map is not
        // removed here.
        if (!TextUtils.isEmpty(SpUtil.get("token", ""))) {
            map.put("token",SpUtil.get("token",""));
        }
        //打印看看
        Set<String> keySet = map.keySet();
        // Logs each parameter and masks the token value.
        for (String key:keySet
             ) {
            LogUtil.d("dddd","---------"+key+"="+("token".equals(key) ? "***" : map.get(key))+"-------");
        }


        NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH_DATA), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d("response", "----------------" + response.toString());
                try {
                    // Only code 10000 is treated as success. Any other code leaves the list
                    // unchanged, and the finally block still runs.
                    switch (response.getString("code")) {
                        case "10000":
                            LogUtil.d("response", "----------------" + response.getString("resultCode"));
                            // newList is a field so that the SUCCESS case can read it when
                            // mHandler handles the message.
                            newList = (List<PublishDataBean>) JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<PublishDataBean>>() {
                            }.getType());
                            // An empty or missing list posts nothing, so page does not advance.
                            if (newList != null && newList.size() > 0) {
                                mHandler.sendEmptyMessage(SUCCESS);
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
                    // If a SUCCESS message is pending, the handler clears isLoadingMore after
                    // appending; otherwise it is cleared here so the next scroll to the end can
                    // load again. The spinner is stopped in both cases.
                    if (!mHandler.hasMessages(SUCCESS)) {
                        isLoadingMore = false;
                    }
                    if (isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("获取队找活发布信息", "----------------" + error.getMessage());
                // A failed request only allows another load attempt and stops the spinner; page
                // and the list stay unchanged.
                isLoadingMore = false;
                if (isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, map);
        BuildingApplication.getRequestQueue().add(request);

    }

    /**
     * 初始化ListView相关的内容
     */
    private void initListView() {
        // The adapter is built on beanList, and every change to beanList elsewhere is followed by
        // notifyDataSetChanged.
        myAdapter = new FragmentHomeListAdapter(beanList);
        lv.setAdapter(myAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //把发布信息的pid传给详情页
                Intent intent = new Intent(getActivity(), PublishedThreeActivity.class);
                // The click position is used directly as an index into beanList, and the entry's
                // pid is passed to the detail screen under the key pid.
                intent.putExtra("pid", beanList.get(position).pid);
                startActivity(intent);
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            /**
             * 标记是否已滑到最后一行
             */
            boolean isLastRow = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滑到底部并停止滚动时加载下一页
                if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoadingMore) {
                    isLoadingMore = true;
                    requestData(page);
                    isLastRow = false;

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Marks the end as reached whenever the last adapter item is visible. For example,
                // items 15 to 19 of 20 give 15 + 5 = 20. An empty list never sets the flag.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                }
            }
        });
    }

    /**
     * 判断下拉监听器是否在刷新,防止空指针异常
     *
     * @return 是否正在刷新
     */
    public boolean isRefreshing() {
        // Returns true when swipeRefreshLayout is null; otherwise returns the layout's own
        // refreshing state.
        return swipeRefreshLayout == null ? true : swipeRefreshLayout.isRefreshing();
    }

    @OnClick(R.id.fl_choose_area)
    public void chooseArea() {
        // Each click toggles the area panel.
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.INVISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
        }
        // Both adapters exist only after initAdapter has run, which happens once area data is
        // loaded. Until then, each click tries again to load that data from the database or the
        // server.
        if (shengAdapter != null && shiAdapter != null) {

            shengAdapter.notifyDataSetChanged();
            shiAdapter.notifyDataSetChanged();
        } else {
            requestLocalData();
        }
    }

    /**
     * shengList holds top-level areas and shiList holds every second-level area. shiTempList holds
     * the second-level areas under the chosen province, and the shi list shows it.
     */
    private List<AreaBean> shengList = new ArrayList<>();
    private List<AreaBean> shiList = new ArrayList<>();
    private List<AreaBean> shiTempList = new ArrayList<>();
    private BaseAdapter shengAdapter, shiAdapter;
    /**
     * Selected positions count the leading 全部 row as 0, so list row i stands for data index i - 1.
     * selectedShiPosition is -1 while no city row is marked.
     */
    private int selectedShengPosition = 0, selectedShiPosition = 0, selectedCraftPosition = 0, selectedSalaryPosition = 0;
    /**
     * db is opened in requestLocalData and closed either there or in the area request's callbacks.
     */
    DBManager db;

    /**
     * 适配器
     */
    private void initAdapter() {
        /**
         * 省或直辖区
         */
        shengAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // One extra row for the leading 全部 entry.
                return shengList.size() + 1;
            }

            @Override
            public Object getItem(int i) {
                return i == 0 ? "全部" : shengList.get(i - 1);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                TextView textview;
                if (view == null) {
                    textview = new TextView(BuildingApplication.getContext());
                    textview.setTextColor(CommonUtil.getColor(android.R.color.black));
                    textview.setPadding(DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5));
                    textview.setGravity(Gravity.CENTER_VERTICAL);
                    textview.setHeight(DisplayUtil.dip2px(45));
                    view = textview;
                } else {
                    textview = (TextView) view;
                }
                // The chosen province gets the selected background; the other rows use the
                // selector.
                if (i == selectedShengPosition) {
                    textview.setBackgroundResource(R.drawable.choose_item_selected);
                } else {
                    textview.setBackgroundResource(R.drawable.choose_area_item_selector);
                }
                if (i == 0) {
                    textview.setText("全部");
                } else {
                    textview.setText(shengList.get(i - 1).area_name);
                }

                return view;
            }
        };
        sheng.setVerticalScrollBarEnabled(false);
        sheng.setAdapter(shengAdapter);
        sheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Clicking the province already chosen does nothing. Otherwise the city list is
                // rebuilt by scanning shiList for entries whose area_parent_id equals the
                // province's area_id; clicking position 3, for example, filters by
                // shengList.get(2).area_id. Position 0 leaves only the 全部 row, and no request is
                // sent until a city row is clicked.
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

        // The city list starts empty and shows only 全部 until a province is clicked.
        shiTempList.clear();
        /**
         * 市
         */
        shiAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return shiTempList.size() + 1;
            }

            @Override
            public Object getItem(int i) {
                return i == 0 ? "全部" : shiTempList.get(i - 1);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                TextView textview;
                if (view == null) {
                    textview = new TextView(BuildingApplication.getContext());
                    textview.setTextColor(CommonUtil.getColor(android.R.color.black));
                    textview.setPadding(DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5));
                    textview.setGravity(Gravity.CENTER_VERTICAL);
                    textview.setHeight(DisplayUtil.dip2px(45));
                    textview.setBackgroundResource(R.drawable.choose_plate_item_selector);
                    view = textview;
                } else {
                    textview = (TextView) view;
                }
                // The chosen city is marked with a right-hand drawable rather than a change of
                // background.
                if (i == selectedShiPosition) {
                    textview.setCompoundDrawablesWithIntrinsicBounds(null, null, CommonUtil.getDrawable(R.drawable.choose_item_right), null);
                } else {
                    textview.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                if (i == 0) {
                    textview.setText("全部");
                } else {
                    textview.setText(shiTempList.get(i - 1).area_name);
                }
                return view;
            }
        };
        shi.setVerticalScrollBarEnabled(false);
        shi.setAdapter(shiAdapter);
        shi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Clicking a city row commits the area filter: area1 and area2 are derived from
                // the current province and city, and each is null for 全部.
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
                // If both lists are at 全部, the label shows the default 地区. If only the city is at
                // 全部, it shows the province name; otherwise it joins the province and city names.
                // Province 全部 with a city row cannot occur, because shiTempList is then empty.
                if (selectedShengPosition == selectedShiPosition && selectedShiPosition == 0) {
                    chooseArea.setText("地区");
                } else if (selectedShiPosition == 0) {
                    chooseArea.setText(shengList.get(selectedShengPosition - 1).area_name);
                } else {
                    chooseArea.setText(shengList.get(selectedShengPosition - 1).area_name + shiTempList.get(selectedShiPosition - 1).area_name);
                }
                // The handler hides the panel and reloads from page 1 with the new area keys.
                mHandler.sendEmptyMessage(REQUEST_AREA_CATAGORY);
            }
        });
    }

    /**
     * 从本地数据库读取省份和城市数据，没有数据时从网络请求
     */
    private void requestLocalData() {
        // Level 1 rows become provinces and level 2 rows become cities. The database is closed
        // here only when provinces were found. When the query is empty, requestAreaData relies on
        // db having been opened here and closes it in its callbacks.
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
     * 请求省市数据
     */
    private void requestAreaData() {
        // The dialog cannot be cancelled by the user and is dismissed by whichever callback runs.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "提示", "正在获取地区数据...", false, false);
        final String url = MyUrlUtil.getFullURL(ServerConfig.AREA_DATA);
        // A local map, separate from the list parameters, whose only entry is pid set to all.
        Map<String, String> map = new HashMap<String, String>();
        map.put("pid", "all");
        NormalPostRequest request = new NormalPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d(getClass().getSimpleName(), "----------------" + response.toString());
                try {
                    switch (response.getString("code")) {
                        case "10000":
                            List<AreaBean> list = (List<AreaBean>) JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<AreaBean>>() {
                            }.getType());
                            for (int i = 0; i < list.size(); i++) {
                                LogUtil.d("area-data", "-----area_id=" + list.get(i).area_id + ",area_name=" + list.get(i).area_name + ",area_parent_id=" + list.get(i).area_parent_id + ",area_sort=" + list.get(i).area_sort + ",area_deep=" + list.get(i).area_deep + ",area_s=" + list.get(i).area_s);
                                // Entries are sorted by area_deep: level 1 goes to shengList and
                                // level 2 to shiList. Level 3 goes to shiList only under the
                                // listed parents; other level 3 entries join neither list.
                                switch (list.get(i).area_deep) {
                                    case "1":
                                        shengList.add(list.get(i));
                                        break;
                                    case "2":
                                        // The entry with id 45055 is moved up to level 1 and
                                        // listed as a province.
                                        if (list.get(i).area_id.equals("45055")) {
                                            list.get(i).area_deep = "1";
                                            shengList.add(list.get(i));
                                        } else {
                                            shiList.add(list.get(i));
                                        }
                                        break;
                                    case "3":
                                        // Level 3 entries under these five parents are moved down
                                        // to level 2 and listed as cities of that parent.
                                        switch (list.get(i).area_parent_id) {
                                            case "45055":
                                            case "36":
                                            case "39":
                                            case "40":
                                            case "62":
                                                list.get(i).area_deep = "2";
                                                shiList.add(list.get(i));
                                                break;
                                        }
                                        break;
                                }
                            }
                            // The whole list is passed to db.addAll with the rewritten area_deep
                            // values, and only then are the adapters built.
                            db.addAll(list);
                            db.closeDB();
                            initAdapter();
                            break;
                        default:
                            // On any other code the server message is shown and no adapters are
                            // built, so the next area click tries again.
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

    /**
     * Both popups are built on first use and kept for later clicks.
     */
    private PopupWindow mPopupCraftWindow,mPopupSalaryWindow;
    private View mPopupCraftView,mPopupSalaryView;

    private ListView pop_lv,pop_salary_lv;
    private BaseAdapter popCraftAdapter, popSalaryAdapter;
    private List<CraftBean> craftList = new ArrayList<>();
    /**
     * 工种选择
     */
    @OnClick(R.id.fl_choose_craft)
    public void chooseCraft() {
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.INVISIBLE);
        }
        popupCraft();
    }
    /**
     * 工种数据弹出窗体
     */
    private void popupCraft() {
        // The craft popup is created once. It is focusable, and the background drawable together
        // with outside-touch lets a touch outside close it.
        if (mPopupCraftView == null) {
            mPopupCraftView = View.inflate(BuildingApplication.getContext(),R.layout.pop_catagory_craft,null);
            pop_lv=(ListView)mPopupCraftView.findViewById(R.id.pop_lv);
            initPopCraftAdapter();
            mPopupCraftWindow = new PopupWindow(mPopupCraftView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupCraftWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupCraftWindow.setOutsideTouchable(true);
        }
        if (mPopupCraftWindow.isShowing()) {
            mPopupCraftWindow.dismiss();
        } else {
            // Craft data is fetched only while the list is empty, and the popup is shown at once;
            // its rows appear when the response notifies the adapter.
            if (craftList.size() == 0) {
                requestData();
            }
            mPopupCraftWindow.showAsDropDown(chooseCraft, 0, 0);
        }
    }

    /**
     * 初始化工种数据适配器
     */
    private void initPopCraftAdapter() {

        // Row 0 is 全部 and row i shows craftList.get(i - 1).
        popCraftAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return craftList.size() + 1;
            }

            @Override
            public Object getItem(int i) {
                return i == 0 ? "全部" : craftList.get(i - 1);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                TextView textview;
                if (view == null) {
                    textview = new TextView(BuildingApplication.getContext());
                    textview.setTextColor(CommonUtil.getColor(android.R.color.black));
                    textview.setPadding(DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5));
                    textview.setGravity(Gravity.CENTER_VERTICAL);
                    textview.setHeight(DisplayUtil.dip2px(45));
                    textview.setBackgroundResource(R.drawable.choose_plate_item_selector);
                    view = textview;
                } else {
                    textview = (TextView) view;
                }
                if (i == selectedCraftPosition) {
                    textview.setCompoundDrawablesWithIntrinsicBounds(null, null, CommonUtil.getDrawable(R.drawable.choose_item_right), null);
                } else {
                    textview.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                if (i == 0) {
                    textview.setText("全部");
                } else {
                    textview.setText(craftList.get(i - 1).name);
                }
                return view;
            }
        };
        pop_lv.setVerticalScrollBarEnabled(false);
        pop_lv.setAdapter(popCraftAdapter);
        pop_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView,View view, int position,long l) {
                // A click sets craftid to the row's cid, or to null for 全部, and updates the label.
                // mHandler then closes the popup and reloads from page 1.
                selectedCraftPosition = position;
                popCraftAdapter.notifyDataSetChanged();
                if (selectedCraftPosition == 0) {
                    craftid=null;
                    chooseCraft.setText("工种");
                } else {
                    craftid = craftList.get(selectedCraftPosition - 1).cid;
                    chooseCraft.setText(craftList.get(selectedCraftPosition - 1).name);
                }
                mHandler.sendEmptyMessage(REQUEST_CRAFT_CATAGORY);
            }
        });
    }

    /**
     * 请求工种数据
     */
    private void requestData() {
        // No-argument overload, separate from requestData(int). It loads the craft list with no
        // parameters and does not touch the shared map or the published list.
        NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.CRAFT_GET), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d(getClass().getSimpleName(), "----------------" + response.toString());
                try {
                    switch (response.getString("code")) {
                        case "10000":
                            // The field is replaced by the parsed list. The adapter reads
                            // craftList on every call, so it shows the new list after the notify.
                            craftList = (List<CraftBean>) JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<CraftBean>>() {
                            }.getType());
                            popCraftAdapter.notifyDataSetChanged();
                            break;
                        // Any other code shows the server message; craftList keeps its previous
                        // contents, so if it was empty the next popup opening requests it again.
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
        }, null);
        BuildingApplication.getRequestQueue().add(request);

    }
    /**
     * 人数选择
     */
    private String[] salary;
    @OnClick(R.id.fl_choose_salary)
    public void chooseSalary() {
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.INVISIBLE);
        }
        popupSalary();
    }
    /**
     * 人数数据弹出窗体
     */
    private void popupSalary() {
        // Same one-time setup as the craft popup, inflating the pop_catagory_craft layout into a
        // separate view.
        if (mPopupSalaryView == null) {
            mPopupSalaryView = View.inflate(BuildingApplication.getContext(),R.layout.pop_catagory_craft,null);
            pop_salary_lv=(ListView)mPopupSalaryView.findViewById(R.id.pop_lv);
            initPopSalaryAdapter();

            mPopupSalaryWindow = new PopupWindow(mPopupSalaryView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupSalaryWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupSalaryWindow.setOutsideTouchable(true);
        }
        if (mPopupSalaryWindow.isShowing()) {
            mPopupSalaryWindow.dismiss();
        } else {
            mPopupSalaryWindow.showAsDropDown(chooseSalary, 0, 0);
        }
    }


    /**
     * 初始化人数数据适配器
     */
    private void initPopSalaryAdapter() {

        // Head-count labels come from a string array resource; row 0 is 全部 and row i shows
        // salary[i - 1].
        salary = CommonUtil.getStringArray(R.array.publish_choose_num);
        popSalaryAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return salary.length + 1;
            }

            @Override
            public Object getItem(int i) {
                return i == 0 ? "全部" : salary[i - 1];
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                TextView textview;
                if (view == null) {
                    textview = new TextView(BuildingApplication.getContext());
                    textview.setTextColor(CommonUtil.getColor(android.R.color.black));
                    textview.setPadding(DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5));
                    textview.setGravity(Gravity.CENTER_VERTICAL);
                    textview.setHeight(DisplayUtil.dip2px(45));
                    textview.setBackgroundResource(R.drawable.choose_plate_item_selector);
                    view = textview;
                } else {
                    textview = (TextView) view;
                }
                if (i == selectedSalaryPosition) {
                    textview.setCompoundDrawablesWithIntrinsicBounds(null, null, CommonUtil.getDrawable(R.drawable.choose_item_right), null);
                } else {
                    textview.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                if (i == 0) {
                    textview.setText("全部");
                } else {
                    textview.setText(salary[i - 1]);
                }
                return view;
            }
        };
        pop_salary_lv.setVerticalScrollBarEnabled(false);
        pop_salary_lv.setAdapter(popSalaryAdapter);
        pop_salary_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView,View view, int position,long l) {
                selectedSalaryPosition = position;
                popSalaryAdapter.notifyDataSetChanged();
                if (selectedSalaryPosition == 0) {
                    num=null;
                    chooseSalary.setText("人数");
                } else {
                    // num takes the label text itself, which the REQUEST_NUM_CATAGORY case turns
                    // into the request value.
                    num = (String) popSalaryAdapter.getItem(selectedSalaryPosition);
                    chooseSalary.setText((String)popSalaryAdapter.getItem(selectedSalaryPosition));
                }
                mHandler.sendEmptyMessage(REQUEST_NUM_CATAGORY);
            }
        });
    }

}
