/*
 * Shows a paged list of published entries loaded by POST, with filters for certification, area,
 * craft and salary that all write into one shared parameter map. Each filter change, refresh or
 * reload clears beanList, sets page back to 1 and calls requestData. Its response posts the parsed
 * rows to mHandler, which appends them and advances page. Scrolling to the end while the list is
 * idle loads the next page unless isLoadingPage is set, and requestGeneration lets a
 * pull-to-refresh drop answers to older requests. Area choices come from a local database, or from
 * the server when it is empty; craft names are fetched the first time that popup opens; salary
 * options come from a string array.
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
import com.velderel.buildinglife.ui.activity.PublishedOneActivity;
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

public class FragmentOne extends Fragment {

    /**
     * Cached so the layout is inflated, injected and loaded only once. Later onCreateView calls
     * return the same view without running another request.
     */
    private View rootView;
    /**
     * Only set to false, the first time a page response arrives with a code other than "10000".
     */
    private boolean isFirstOpen = true;
    /**
     * The list the adapter is built on. It is cleared and appended in place and never reassigned,
     * so the adapter keeps seeing it.
     */
    private List<PublishDataBean> beanList = new ArrayList<>();
    private FragmentHomeListAdapter myAdapter;
    /**
     * Next page to request, starting at 1. Only the SUCCESS handler increases it, after that
     * page's rows are appended, so after pages 1 and 2 have loaded it holds 3.
     */
    private int page = 1;

    // True from a page request until its rows are appended or it ends without rows.
    private boolean isLoadingPage = false;
    // Bumped on refresh; a response whose request started under an older value is dropped.
    private int requestGeneration = 0;

    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @InjectView(R.id.lv)
    ListView lv;

    @InjectView(R.id.container)
    LinearLayout container;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_one, null);
            ButterKnife.inject(this, rootView);

            // The "all" tab starts selected, which matches renzheng starting as null.
            all.setSelected(true);
            // Must run before reloading, because reloading calls myAdapter.notifyDataSetChanged
            // and the adapter is created in initListView.
            initListView();
            initRefreshLayout();
            reloading();
        }

        return rootView;
    }

    /**
     * Certification filter value. null removes the key from map in requestData; authentication
     * sets it and all clears it.
     */
    private String renzheng = null;

    @InjectView(R.id.authentication)
    TextView authentication;
    @InjectView(R.id.all)
    TextView all;

    /**
     * 有认证图标的
     */
    @OnClick(R.id.authentication)
    public void authentication() {
        authentication.setSelected(true);
        all.setSelected(false);
        // Switching tabs starts over from page 1 with an empty list, so rows loaded under the
        // other tab are not kept.
        page = 1;
        beanList.clear();
        myAdapter.notifyDataSetChanged();
        renzheng = "6";
        // The spinner is turned off in the response's finally block or in the error listener.
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }

    /**
     * 全部
     */
    @OnClick(R.id.all)
    public void all() {
        all.setSelected(true);
        authentication.setSelected(false);
        page = 1;
        beanList.clear();
        myAdapter.notifyDataSetChanged();
        renzheng = null;
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Raising the generation makes both callbacks of any request sent before this
                // refresh return early. Removing queued SUCCESS messages stops rows that already
                // arrived from being appended to the list that is being cleared here.
                requestGeneration++;
                mHandler.removeMessages(SUCCESS);
                beanList.clear();
                myAdapter.notifyDataSetChanged();
                page = 1;
                requestData(page);
                // Stops the spinner after 6000 ms whether or not a response has arrived.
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
     * 刷新列表
     */
    public void reloading() {
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.INVISIBLE);
        }
        // Resetting the positions to 0 makes every picker mark its leading "全部" row the next time
        // it is shown.
        selectedShengPosition = 0;
        selectedShiPosition = 0;
        selectedCraftPosition = 0;
        selectedSalaryPosition = 0;
        chooseArea.setText("地区");
        chooseCraft.setText("工种");
        chooseSalary.setText("待遇");
        // Clearing the map drops any area, craft, price and certification keys from later
        // requests. status is put back, and page, renzheng and token are added again by
        // requestData.
        map.clear();
        map.put("status", "4");
        beanList.clear();
        myAdapter.notifyDataSetChanged();
        page = 1;
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }

    /**
     * Parameters shared by all page requests. The filter branches of mHandler put or remove their
     * own keys, requestData adds page, renzheng and token, and the same map object is passed to
     * every NormalPostRequest.
     */
    private Map<String, String> map = new HashMap<>();

    /**
     * The page is sent as given, but the page field is advanced only by mHandler. Calling this
     * twice with the same page before its rows arrive therefore asks for the same page twice.
     */
    public void requestData(int page) {
        // The generation at send time, compared in both callbacks against the current value.
        final int generation = requestGeneration;
        // Set before sending. It is cleared by the SUCCESS handler, or in the callbacks when no
        // rows are queued, and it blocks the scroll listener from sending another request
        // meanwhile.
        isLoadingPage = true;
        map.put("page", String.valueOf(page));
        if (renzheng != null) {
            map.put("renzheng", renzheng);
        } else {
            map.remove("renzheng");
        }
        // The token is added only when a non-empty one is stored.
        if (!TextUtils.isEmpty((CharSequence) SpUtil.get("token", ""))) {
            map.put("token", (String) SpUtil.get("token", ""));
        }
        Set<String> keySet = map.keySet();
        for (String key : keySet) {
            // the token value is masked so it never reaches the log
            LogUtil.d("dddd", "---------" + key + "=" + ("token".equals(key) ? "***" : map.get(key)) + "-------");
        }

        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH_DATA), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A request sent before the latest pull-to-refresh is ignored entirely, including
                // the spinner handling in finally.
                if (generation != requestGeneration) {
                    return;
                }
                LogUtil.d("response", "----------------" + response.toString());
                try {
                    // "10000" is the success code. The rows arrive as a JSON string under
                    // resultCode and are parsed by Gson into PublishDataBean objects.
                    switch (response.getString("code")) {
                        case "10000":
                            newList = JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<PublishDataBean>>() {
                            }.getType());
                            // A null or empty page sends no message, so page stays the same and
                            // finally clears isLoadingPage. After the last page, scrolling to the
                            // end again asks for that same page number.
                            if (newList != null && newList.size() > 0) {
                                // The rows go through the handler so that appending and page++
                                // happen together in handleMessage.
                                mHandler.sendMessage(mHandler.obtainMessage(SUCCESS, newList));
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
                    // While a SUCCESS message is still queued the loading flag stays set until the
                    // handler has appended the rows. This keeps a scroll in that gap from
                    // requesting the same page again. A JSONException queues nothing, so the flag
                    // is cleared.
                    if (!mHandler.hasMessages(SUCCESS)) {
                        isLoadingPage = false;
                    }
                    if (isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("获取队找人发布信息", "----------------" + error.getMessage());
                // The failure is logged even for a stale request, before the generation check.
                if (generation != requestGeneration) {
                    return;
                }
                isLoadingPage = false;
                if (isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, map);

        BuildingApplication.getRequestQueue().add(jor);
    }

    private ListView pop_lv;
    private BaseAdapter popCraftAdapter;
    private PopupWindow mPopupCraftWindow;
    private View mPopupCraftView;
    private List<CraftBean> craftList = new ArrayList<>();

    private BaseAdapter popSalaryAdapter;
    private String[] salary;
    private PopupWindow mPopupSalaryWindow;
    private View mPopupSalaryView;
    private ListView pop_salary_lv;

    private List<PublishDataBean> newList;
    private String craftid;

    private String area1;
    private String area2;
    private String price;


    /**
     * Message what codes: SUCCESS carries a page of rows, and the other three apply a changed
     * area, craft or salary filter.
     */
    private final int SUCCESS = 2001;
    private final int REQUEST_AREA_CATAGORY = 2002;
    private final int REQUEST_CRAFT_CATAGORY = 2003;
    private final int REQUEST_PRICE_CATAGORY = 2004;

    /**
     * Handler() binds to the looper of the thread that constructs the fragment. Its branches
     * change beanList, map and the views, and the filter branches start a fresh page-1 request.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // msg.obj is the list from the response that sent this message. It is appended
                    // first, then page moves on.
                    beanList.addAll((List<PublishDataBean>) msg.obj);
                    myAdapter.notifyDataSetChanged();

                    // page moves on only once rows have actually been added, so an empty or failed
                    // page is requested again on the next scroll.
                    page++;
                    isLoadingPage = false;
                    break;

                case REQUEST_AREA_CATAGORY:
                    // The area panel is hidden once a city row has been chosen.
                    container.setVisibility(View.INVISIBLE);

                    page = 1;
                    beanList.clear();
                    myAdapter.notifyDataSetChanged();

                    // A null area1 or area2, from choosing the "全部" row, removes the key so the
                    // server is not filtered on it.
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
                    // The popup is dismissed before the reload, so the list behind it is visible
                    // while the new data loads.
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

                    // The salary text is turned into the sent form: "-" becomes "," and "以上" is
                    // removed, so "3000-5000" is sent as "3000,5000" and "8000以上" as "8000". An
                    // empty or null price removes the key.
                    if (!TextUtils.isEmpty(price)) {
                        map.put("price", price.replace("-", ",").replace("以上", ""));
                    } else {
                        map.remove("price");
                    }
                    swipeRefreshLayout.setRefreshing(true);
                    requestData(page);
                    break;
            }
        }
    };

    private void initListView() {
        // The adapter wraps beanList itself, so clearing or appending to beanList followed by
        // notifyDataSetChanged updates the list.
        myAdapter = new FragmentHomeListAdapter(beanList);
        lv.setAdapter(myAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PublishedOneActivity.class);
                // The list has no header row, so the tapped position indexes beanList directly,
                // and its pid is passed to the detail activity.
                intent.putExtra("pid", beanList.get(position).pid);
                startActivity(intent);
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Set by onScroll when the last row is visible and used by onScrollStateChanged once
            // scrolling stops.
            boolean isLastRow = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page loads only when the end was reached, scrolling has come to rest
                // and no page request is pending. The flag is reset only when a request is sent.
                if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoadingPage) {
                    requestData(page);
                    isLastRow = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The last row is visible when the first visible index plus the visible count
                // reaches the total, for example 12 + 8 == 20. Requiring totalItemCount > 0 keeps
                // an empty list from counting as scrolled to the end.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                }
            }
        });
    }

    /**
     * Reports true when the layout is null; otherwise it passes on the layout's own state.
     */
    public boolean isRefreshing() {
        if (swipeRefreshLayout == null) {
            return true;
        } else {
            return swipeRefreshLayout.isRefreshing();
        }
    }

    /* - - - - - - - - - - - - - - - - - - - 参数类别选择 - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

    @InjectView(R.id.choose_area)
    TextView chooseArea;

    /**
     * 地区选择
     */
    @OnClick(R.id.fl_choose_area)
    public void chooseArea() {
        // Each tap on the area control shows or hides the province/city panel.
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.INVISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
        }

        // The adapters exist only after initAdapter has run. Until then a tap loads the area data,
        // and loading it builds them.
        if (shengAdapter != null && shiAdapter != null) {
            shengAdapter.notifyDataSetChanged();
            shiAdapter.notifyDataSetChanged();
        } else {
            requestLocalData();
        }
    }

    @InjectView(R.id.sheng)
    ListView sheng;

    @InjectView(R.id.shi)
    ListView shi;

    /**
     * shengList holds the top-level areas and shiList every second-level area. shiTempList holds
     * only the children of the chosen province and backs the city list.
     */
    private List<AreaBean> shengList = new ArrayList<>();
    private List<AreaBean> shiList = new ArrayList<>();
    private List<AreaBean> shiTempList = new ArrayList<>();

    private BaseAdapter shengAdapter;
    private BaseAdapter shiAdapter;
    /**
     * Positions are adapter rows, where 0 is the "全部" row, so the matching list index is position
     * - 1.
     */
    private int selectedShengPosition = 0;
    private int selectedShiPosition = 0;

    /**
     * Needs shengList and shiList filled first. It is called from requestLocalData or from the
     * area response, never before the data is there.
     */
    private void initAdapter() {
        shengAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                // One extra row for the leading "全部" entry, so an empty shengList still shows one
                // row.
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

                // The chosen province gets the selected background; every other row gets the
                // normal selector.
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
                // Tapping the province that is already chosen changes nothing, and no request is
                // sent until a city row is tapped.
                if (position != selectedShengPosition) {
                    selectedShengPosition = position;
                    shengAdapter.notifyDataSetChanged();

                    shiTempList.clear();
                    // -1 matches no row, so no city shows a check mark until one is tapped.
                    selectedShiPosition = -1;
                    if (position != 0) {
                        // Cities are kept when their area_parent_id equals the province's area_id.
                        // Choosing "全部" (position 0) leaves shiTempList empty, so the city list
                        // shows only its own "全部" row.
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

        // Cleared so the city list starts with only its "全部" row until a province is chosen.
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
                    // The background is set only when the row is created, because it never changes
                    // per row. The check mark below is reset on every bind.
                    textview.setBackgroundResource(R.drawable.choose_plate_item_selector);
                    convertView = textview;
                } else {
                    textview = (TextView) convertView;
                }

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
                selectedShiPosition = position;
                shiAdapter.notifyDataSetChanged();

                // area1 and area2 are read when mHandler applies REQUEST_AREA_CATAGORY.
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

                // Both at 0 gives the "地区" placeholder, a city at 0 gives the province name alone,
                // and otherwise the province and city names are joined.
                if (selectedShengPosition == selectedShiPosition && selectedShiPosition == 0) {
                    chooseArea.setText("地区");
                } else if (selectedShiPosition == 0) {
                    chooseArea.setText(shengList.get(selectedShengPosition-1).area_name);
                } else {
                    chooseArea.setText(shengList.get(selectedShengPosition - 1).area_name + shiTempList.get(selectedShiPosition - 1).area_name);
                }

                mHandler.sendEmptyMessage(REQUEST_AREA_CATAGORY);
            }
        });
    }

    /**
     * 初次打开检测本地数据是否存在
     */
    private void requestLocalData() {
        // Assigns the db field, which the requestAreaData callbacks close, so requestAreaData runs
        // only after this line.
        db = new DBManager(BuildingApplication.getContext());
        // Rows returned for "1" become shengList and rows returned for "2" become shiList. When
        // nothing is stored, the server is asked instead.
        List<AreaBean> list = db.query("1");
        if (list != null && list.size() > 0) {
            // The local path replaces the list references, while the server path appends to the
            // existing lists.
            shengList = list;
            shiList = db.query("2");
            db.closeDB();
            initAdapter();
        } else {
            requestAreaData();
        }
    }

    DBManager db;

    private void requestAreaData() {
        // A non-cancelable dialog blocks input until finally or the error listener dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "提示", "正在获取地区数据...", false, false);

        String url = MyUrlUtil.getFullURL(ServerConfig.AREA_DATA);
        Map<String, String> map = new HashMap<>();
        map.put("pid", "all");
        NormalPostRequest jor = new NormalPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d(getClass().getSimpleName(), "----------------" + response.toString());
                try {
                    switch (response.getString("code")) {
                        case "10000":
                            List<AreaBean> list = JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<AreaBean>>() {
                            }.getType());

                            for (int i = 0; i < list.size(); i++) {
                                LogUtil.d("area-data", "-----area_id=" + list.get(i).area_id + ",area_name=" + list.get(i).area_name + ",area_parent_id=" + list.get(i).area_parent_id + ",area_sort=" + list.get(i).area_sort + ",area_deep=" + list.get(i).area_deep + ",area_s=" + list.get(i).area_s);
                                // Rows are sorted by area_deep: "1" joins shengList and "2" joins
                                // shiList, except for the single id checked below.
                                switch (list.get(i).area_deep) {
                                    case "1":
                                        shengList.add(list.get(i));
                                        break;

                                    case "2":
                                        // This one second-level row is retagged to depth "1" and
                                        // listed as a province instead of a city.
                                        if (list.get(i).area_id.equals("45055")) {
                                            list.get(i).area_deep = "1";
                                            shengList.add(list.get(i));
                                            break;
                                        }
                                        shiList.add(list.get(i));
                                        break;

                                    case "3":
                                        // Third-level rows whose parent is one of the listed ids
                                        // are retagged to depth "2" and listed as cities. All
                                        // other third-level rows are left out of both lists.
                                        switch (list.get(i).area_parent_id) {
                                            case "36":
                                            case "39":
                                            case "40":
                                            case "62":
                                            case "45055":
                                                list.get(i).area_deep = "2";
                                                shiList.add(list.get(i));
                                                break;

                                            default:
                                                break;
                                        }
                                        break;
                                }
                            }

                            // The whole response is stored, including the retagged rows and the
                            // third-level rows left out above, so the next requestLocalData finds
                            // data locally.
                            db.addAll(list);
                            db.closeDB();
                            initAdapter();
                            break;

                        default:
                            db.closeDB();
                            ToastUtil.showShort(response.getString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    db.closeDB();
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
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
        BuildingApplication.getRequestQueue().add(jor);
    }


    /* - - - - - - - - - - - - - - - - - - - 工种选择 - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */
    @InjectView(R.id.choose_craft) TextView chooseCraft;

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
     * 工种弹出窗口
     */
    private void popupCraft() {
        // The popup, its list and its adapter are built once and then reused on later taps.
        if (mPopupCraftView == null) {
            mPopupCraftView = View.inflate(BuildingApplication.getContext(), R.layout.pop_catagory_craft, null);
            pop_lv = (ListView) mPopupCraftView.findViewById(R.id.pop_lv);
            initPopCraftAdapter();
            // The popup is focusable, and a background drawable together with outside-touchable
            // lets a touch outside the window dismiss it.
            mPopupCraftWindow = new PopupWindow(mPopupCraftView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupCraftWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupCraftWindow.setOutsideTouchable(true);
        }

        if (mPopupCraftWindow.isShowing()) {
            mPopupCraftWindow.dismiss();
        } else {
            // Crafts are fetched only while the list is empty. The popup is shown right away and
            // fills in when the response replaces craftList and notifies the adapter.
            if (craftList.size() == 0) {
                requestData();
            }
            mPopupCraftWindow.showAsDropDown(chooseCraft, 0, 0);
        }
    }

    private void initPopCraftAdapter() {
        popCraftAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // One extra row for "全部", so the popup shows that row alone before the crafts
                // arrive.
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
                TextView item;

                if (convertView == null) {
                    item = new TextView(BuildingApplication.getContext());
                    item.setTextColor(CommonUtil.getColor(android.R.color.black));
                    item.setPadding(DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5));
                    item.setGravity(Gravity.CENTER_VERTICAL);
                    item.setHeight(DisplayUtil.dip2px(45));
                    item.setBackgroundResource(R.drawable.choose_plate_item_selector);
                    convertView = item;
                } else {
                    item = (TextView) convertView;
                }

                if (position == selectedCraftPosition) {
                    item.setCompoundDrawablesWithIntrinsicBounds(null, null, CommonUtil.getDrawable(R.drawable.choose_item_right), null);
                } else {
                    item.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                if (position == 0) {
                    item.setText("全部");
                } else {
                    item.setText(craftList.get(position - 1).name);
                }
                return convertView;
            }
        };
        pop_lv.setVerticalScrollBarEnabled(false);
        pop_lv.setAdapter(popCraftAdapter);
        pop_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCraftPosition = position;
                popCraftAdapter.notifyDataSetChanged();

                // Row 0 clears craftid, which makes the handler remove the craftid key and show
                // crafts of every kind.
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

    private int selectedCraftPosition = 0;

    /**
     * This overload takes no page. It loads the craft list for the popup, is separate from
     * requestData(int), and sends no parameters.
     */
    private void requestData() {
        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.CRAFT_GET), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d(getClass().getSimpleName(), "----------------" + response.toString());
                try {
                    switch (response.getString("code")) {
                        case "10000":
                            // craftList is reassigned, and the adapter reads the field on every
                            // call, so it picks up the new list after notifyDataSetChanged.
                            craftList = JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<CraftBean>>() {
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("获取工种", "----------------" + error.getMessage());
            }
        }, null);
        BuildingApplication.getRequestQueue().add(jor);
    }



    /* - - - - - - - - - - - - - - - - - - - 待遇选择 - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

    @InjectView(R.id.choose_salary) TextView chooseSalary;

    /**
     * 待遇选择
     */
    @OnClick(R.id.fl_choose_salary)
    public void chooseSalary() {
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.INVISIBLE);
        }
        popupSalary();
    }

    private int selectedSalaryPosition = 0;

    /**
     * 待遇弹出窗口
     */
    private void popupSalary() {
        if (mPopupSalaryView == null) {
            // The salary popup reuses the craft popup's layout and its pop_lv list, with its own
            // adapter.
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
            mPopupSalaryWindow.showAsDropDown(chooseSalary, 0, 0);
        }
    }

    private void initPopSalaryAdapter() {
        // The options are loaded once, when the popup is first built, and row n shows salary[n -
        // 1].
        salary = CommonUtil.getStringArray(R.array.publish_choose_salary);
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
                TextView item;

                if (convertView == null) {
                    item = new TextView(BuildingApplication.getContext());
                    item.setTextColor(CommonUtil.getColor(android.R.color.black));
                    item.setPadding(DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5), DisplayUtil.dip2px(5));
                    item.setGravity(Gravity.CENTER_VERTICAL);
                    item.setHeight(DisplayUtil.dip2px(45));
                    item.setBackgroundResource(R.drawable.choose_plate_item_selector);
                    convertView = item;
                } else {
                    item = (TextView) convertView;
                }

                if (position == selectedSalaryPosition) {
                    item.setCompoundDrawablesWithIntrinsicBounds(null, null, CommonUtil.getDrawable(R.drawable.choose_item_right), null);
                } else {
                    item.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                if (position == 0) {
                    item.setText("全部");
                } else {
                    item.setText(salary[position - 1]);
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
                    chooseSalary.setText("待遇");
                } else {
                    // Row 1 is sent as "0,0" rather than its text. Other rows keep their raw text,
                    // which mHandler reformats before sending.
                    if (selectedSalaryPosition == 1) {
                        price = "0,0";
                    } else {
                        price = (String) popSalaryAdapter.getItem(selectedSalaryPosition);
                    }
                    // The label always shows the row's text, even for row 1, whose sent value
                    // differs.
                    chooseSalary.setText((String) popSalaryAdapter.getItem(selectedSalaryPosition));
                }

                mHandler.sendEmptyMessage(REQUEST_PRICE_CATAGORY);
            }
        });
    }
}
