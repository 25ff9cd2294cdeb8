/*
 * Shows a paged list of PublishDataBean records fetched by POST from ServerConfig.PUBLISH_DATA,
 * and lets the user narrow it by area, craft, driver and an authentication toggle. Every filter
 * change writes into the shared request map, resets page to 1, clears beanList and calls
 * requestData. Successful responses are handed to mHandler, which appends them on the main thread
 * and advances page. Scrolling to the end requests the next page, guarded by isLoadingMore, and
 * pull-to-refresh bumps requestGeneration so replies to older requests are dropped. Area choices
 * come from a local database or, when it is empty, from the server; craft choices are fetched when
 * their popup opens while the list is still empty.
 */
package com.velderel.buildinglife.ui.fragment.home;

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
import com.velderel.buildinglife.ui.activity.PublishedFiveActivity;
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
 * 设备出租
 */
public class FragmentFive extends Fragment {
    /**
     * Kept across onCreateView calls, so the layout is inflated and bound only once per fragment
     * instance.
     */
    private View rootView;
    @InjectView(R.id.sheng)
    ListView sheng;
    @InjectView(R.id.shi)
    ListView shi;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.lv)
    ListView lv;   //List显示所有的信息

    private boolean isFirstOpen = true;
    /**
     * True while a next-page request started by scrolling is pending. It blocks further
     * scroll-triggered loads and is cleared by the SUCCESS message, by a response that queues no
     * SUCCESS, or by an error.
     */
    private boolean isLoadingMore = false;
    /**
     * Captured into every request. Only the pull-to-refresh listener increments it, and any
     * response whose captured value no longer matches is ignored.
     */
    private int requestGeneration = 0;

    DBManager db;

    private static final int SUCCESS = 2001;
    /**
     * The adapter holds this same list object, so it is only cleared or appended to, never
     * reassigned.
     */
    private List<PublishDataBean> beanList = new ArrayList<>();   //所有信息的List数据
    /**
     * Written by the response callback and consumed by the SUCCESS case in mHandler.
     */
    private List<PublishDataBean> newList;  //刷新，分页后，增加的信息。
    /**
     * Next page to request. It starts at 1 and grows by one for each non-empty page appended; for
     * example, after page 1 loads it is 2, so the next scroll to the bottom asks for page 2.
     */
    private int page = 1;
    /**
     * Null means the parameter is left out of the request. authentication() sets renzheng, and the
     * driver popup sets driver.
     */
    private String renzheng = null,driver=null; //是否认证，是否司机
    private static final int REQUEST_AREA_CATAGORY = 2002;
    private static final int REQUEST_CRAFT_CATAGORY = 2003;
    private static final int REQUEST_DRIVER_CATAGORY = 2004;
    /**
     * Shared parameter map sent by requestData. Filters add or remove their keys here, and
     * reloading rebuilds it from status alone.
     */
    private Map<String, String> map = new HashMap<>();  //请求参数存放集合
    /**
     * Ids picked in the area and craft pickers. Null means no restriction, so the handler removes
     * the key from map.
     */
    private String area1, area2, craftid;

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
     * Created without a Looper, so messages run on the thread that built the fragment. Each filter
     * case resets paging, writes its key into map and requests page 1 again.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // Appends rather than replaces, which is what makes paging accumulate. page
                    // advances only here, so an empty page leaves it unchanged and the same page
                    // is requested again next time.
                    beanList.addAll(newList);
                    myAdapter.notifyDataSetChanged();
                    page++;
                    isLoadingMore = false;
                    break;
                case REQUEST_AREA_CATAGORY:
                    // Hides the area picker before reloading. area1 and area2 were set by the shi
                    // click just before this message was sent.
                    container.setVisibility(View.INVISIBLE);
                    page = 1;
                    beanList.clear();
                    myAdapter.notifyDataSetChanged();
                    if (area1 != null) {
                        map.put("area1" , area1 );
                    } else {
                        map.remove("area1" );
                    }
                    if (area2 != null) {
                        map.put("area2" , area2 );
                    } else {
                        map.remove("area2" );
                    }
                    // Starts the spinner. The response or error callback of requestData stops it.
                    swipeRefreshLayout.setRefreshing(true);
                    requestData(page);
                    break;
                case REQUEST_CRAFT_CATAGORY:
                    // Closes the craft popup whose item click sent this message.
                    mPopupCraftWindow.dismiss();
                    page = 1;
                    beanList.clear();
                    myAdapter.notifyDataSetChanged();
                    if (craftid != null) {
                        map.put("craftid" , craftid );
                    } else {
                        map.remove("craftid" );
                    }
                    swipeRefreshLayout.setRefreshing(true);
                    requestData(page);
                    break;
                case REQUEST_DRIVER_CATAGORY:
                    // Closes the driver popup whose item click sent this message.
                    mPopupSalaryWindow.dismiss();
                    page = 1;
                    beanList.clear();
                    myAdapter.notifyDataSetChanged();
                    if (driver != null) {
                        map.put("driver" , driver );
                    } else {
                        map.remove("driver" );
                    }
                    swipeRefreshLayout.setRefreshing(true);
                    requestData(page);
                    break;
            }
        }
    };

    private FragmentHomeListAdapter myAdapter;  //所有信息的适配器

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding, list setup and the initial load run once per fragment instance; later calls
        // return the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_five, null);
            // Binding must come before the calls below, because they all use injected views.
            ButterKnife.inject(this , rootView);

            // Marks the all tab as the initial selection, matching renzheng starting as null.
            all.setSelected(true);
            initListView();
            initRefreshLayout();  //下拉刷新
            // reloading notifies myAdapter, so it must come after initListView.
            reloading();
        }
        return rootView;
    }

    @OnClick(R.id.authentication)
    public void authentication() {
        authentication.setSelected(true);
        all.setSelected(false);
        // Reloads from page 1 with the list emptied, so results from the two tabs are not mixed.
        page = 1;
        beanList.clear();
        myAdapter.notifyDataSetChanged();
        // Sent as the renzheng parameter by requestData. all() sets it back to null so the key is
        // removed.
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
        // Null makes requestData drop the renzheng key.
        renzheng = null;
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }

    /**
     * 下拉刷新
     */
    private void initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Invalidates every request started before this refresh, so a late page from the
                // old state cannot be appended to the cleared list.
                requestGeneration++;
                // Drops a SUCCESS already queued but not yet handled, whose newList belongs to an
                // older request.
                mHandler.removeMessages(SUCCESS);
                beanList.clear();
                myAdapter.notifyDataSetChanged();
                page = 1;
                requestData(page);
                // 6秒后收起刷新动画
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
     * Returns the screen to its default state: picker closed, all four selection positions at 0,
     * labels back to their defaults, and map holding only status=1 before the page-1 request adds
     * page, token and any renzheng. renzheng itself is not touched, so the authentication tab
     * choice carries over.
     */
    public void reloading() {
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.INVISIBLE);
        }
        selectedShengPosition = 0;
        selectedShiPosition = 0;
        selectedCraftPosition = 0;
        selectedSalaryPosition = 0;
        // These default labels are the same ones the pickers show when 全部 is chosen.
        chooseArea.setText("地区");
        chooseCraft.setText("设备");
        chooseSalary.setText("司机");
        // Clearing removes every filter key before status is set again.
        map.clear();
        map.put("status" , "1");
        beanList.clear();
        myAdapter.notifyDataSetChanged();
        page = 1;
        swipeRefreshLayout.setRefreshing(true);
        requestData(page);
    }

    /**
     * 按页请求发布信息列表
     */
    public void requestData(int page) {
        // Captured now so the callbacks can tell whether a pull-to-refresh has happened since this
        // request was sent.
        final int generation = requestGeneration;
        // The page argument shadows the field; callers pass the field, and this overwrites the
        // previous page key in the shared map.
        map.put("page" , String.valueOf(page) );
        if (renzheng != null) {
            map.put("renzheng" , renzheng );
        }else {
            map.remove("renzheng" );
        }
        // The token is added only when a non-empty one is stored.
        if (!TextUtils.isEmpty(SpUtil.get("token" , ""))) {
            map.put("token" , SpUtil.get("token" , ""));
        }
        Set<String> keySet = map.keySet();
        for (String key : keySet) {
            // The token value is masked in the log.
            LogUtil.d("dddd" , "---------" + key + "=" + ("token".equals(key) ? "***" : map.get(key)) + "-------");
        }
        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH_DATA),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A stale response from before a refresh is dropped without touching the
                        // spinner or isLoadingMore.
                        if (generation != requestGeneration) {
                            return;
                        }
                        LogUtil.d("response" , "----------------" + response.toString());
                        try {
                            // Only code 10000 carries data. Other codes change no list state, and
                            // the finally block still clears the flag and the spinner.
                            final String code = response.getString("code");
                            switch (code) {
                                case "10000":
                                    LogUtil.d("response" , "----------------" + response.getString("resultCode"));
                                    // resultCode is read as a string and parsed into a list of
                                    // PublishDataBean through the TypeToken's type.
                                    newList = JsonUtil.parseJsonToList(response.getString("resultCode") ,
                                            new TypeToken<List<PublishDataBean>>() {
                                            }.getType());
                                    // A null or empty page posts nothing, so page does not advance
                                    // and the finally block clears isLoadingMore.
                                    if (newList != null && newList.size() > 0) {
                                        mHandler.sendEmptyMessage(SUCCESS);   //请求服务完成，进行adapter赋值。
                                    }
                                    break;
                                default:
                                    if (isFirstOpen) {
                                        isFirstOpen = false;
                                    }
                                    break;
                            }
                        } catch (JSONException e) {
                            LogUtil.e("JSONException" , "-----------" + e.getMessage());
                        } finally {
                            // While SUCCESS is queued, isLoadingMore stays true until the handler
                            // has appended the page, so a scroll in between cannot request the
                            // same page twice.
                            if (!mHandler.hasMessages(SUCCESS)) {
                                isLoadingMore = false;
                            }
                            // Stops the spinner started by a filter change, reloading or
                            // pull-to-refresh.
                            if (isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                } , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logged before the generation check, so stale failures still appear in the log.
                LogUtil.e("获取设备出租发布信息" , "----------------" + error.getMessage());
                if (generation != requestGeneration) {
                    return;
                }
                isLoadingMore = false;
                if (isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        } , map );
        // Goes through the app-wide Volley queue, which delivers both listeners on the main
        // thread.
        BuildingApplication.getRequestQueue().add(jor);
    }

    /**
     * 初始化listview
     */
    private void initListView() {
        // The adapter receives beanList itself, which is why the list is only changed in place.
        myAdapter = new FragmentHomeListAdapter(beanList);
        lv.setAdapter(myAdapter); //设置数据适配器

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent , View view , final int position , long id) {
                Intent intent = new Intent(getActivity() , PublishedFiveActivity.class);
                // The list has no header rows, so position indexes beanList directly. The detail
                // screen receives the record's pid.
                intent.putExtra("pid" , beanList.get(position).pid);
                startActivity(intent);  //跳转到详细信息页
            }
        });

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Set by onScroll when the last item is on screen, and consumed by the next idle
            // scroll state.
            boolean isLastRow = false;

            @Override
            public void onScrollStateChanged(AbsListView view , int scrollState) {
                // Loading waits for the scroll to settle at the bottom. isLoadingMore prevents a
                // second request for the same page while one is pending.
                if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoadingMore) {
                    // 达到底部后要处理的逻辑
                    isLoadingMore = true;
                    requestData(page);  //分页查询
                    isLastRow = false;
                }
            }

            @Override
            public void onScroll(AbsListView view , int firstVisibleItem , int visibleItemCount , int totalItemCount) {
                // True when the visible window reaches the end; for example, first item 6 plus 4
                // visible equals a total of 10. An empty list never counts.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount > 0)) {
                    isLastRow = true;
                }
            }
        });
    }

    /**
     * 返回标记：SwipeRefreshLayout是否在转
     *
     * @return true：SwipeRefreshLayout正在转或为空; false:停止；
     */
    public boolean isRefreshing() {
        if (swipeRefreshLayout == null) {
            return true;
        }
        return swipeRefreshLayout.isRefreshing();
    }

    @OnClick(R.id.fl_choose_area)
    public void chooseArea() {
        // Each click toggles the area picker open or closed.
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.INVISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
        }
        // Both adapters exist once area data has loaded. Until then, each click tries to load it
        // again, from the database first.
        if (shengAdapter != null && shiAdapter != null) {
            shengAdapter.notifyDataSetChanged();
            shiAdapter.notifyDataSetChanged();
        } else {
            requestLocalData();
        }
    }

    /**
     * Rows for the two area lists: shiList holds every second-level entry, and shiTempList holds
     * only those under the chosen sheng entry.
     */
    private List<AreaBean> shengList = new ArrayList<>();
    private List<AreaBean> shiList = new ArrayList<>();
    private BaseAdapter shengAdapter;
    private BaseAdapter shiAdapter;
    private List<AreaBean> shiTempList = new ArrayList<>();
    /**
     * Adapter positions, where 0 is the 全部 row and position n maps to list index n-1.
     * selectedShiPosition is -1 right after a new sheng choice, so no shi row is marked.
     */
    private int selectedShengPosition = 0, selectedShiPosition = 0;

    private void initAdapter() {
        shengAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Position 0 is an added 全部 row, so the count is the list size plus one.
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
            public View getView(int position , View convertView , ViewGroup parent) {
                TextView textview;
                // convertView is reused when given, and only new rows get the fixed style.
                // Background and text are set on every bind because rows are recycled.
                if (convertView == null) {
                    textview = new TextView(BuildingApplication.getContext());
                    textview.setTextColor(CommonUtil.getColor(android.R.color.black));
                    textview.setPadding(DisplayUtil.dip2px(5f) , DisplayUtil.dip2px(5f) , DisplayUtil.dip2px(5f) ,
                            DisplayUtil.dip2px(5f));
                    textview.setGravity(Gravity.CENTER_VERTICAL);
                    textview.setHeight(DisplayUtil.dip2px(45f));
                    convertView = textview;
                } else {
                    textview = (TextView) convertView;
                }
                // The selected row gets the fixed highlight background, and other rows get the
                // selector.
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
            public void onItemClick(AdapterView<?> parent , View view , int position , long id) {
                // Tapping the current sheng row again does nothing, so the existing shi choice is
                // kept.
                if (position != selectedShengPosition) {
                    selectedShengPosition = position;
                    shengAdapter.notifyDataSetChanged();

                    shiTempList.clear();
                    selectedShiPosition = -1;

                    // Choosing 全部 leaves shiTempList empty, so the second list shows only its own
                    // 全部 row. Otherwise the children are the entries whose area_parent_id equals
                    // the chosen entry's area_id; for example, position 3 filters shiList by
                    // shengList.get(2).area_id.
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

        // Clearing before the adapter is built keeps the second list empty until a sheng row is
        // picked.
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
            public View getView(int position , View convertView , ViewGroup parent) {
                TextView textview;
                if (convertView == null) {
                    textview = new TextView(BuildingApplication.getContext());
                    textview.setTextColor(CommonUtil.getColor(android.R.color.black));
                    textview.setPadding(DisplayUtil.dip2px(5f) , DisplayUtil.dip2px(5f) , DisplayUtil.dip2px(5f) ,
                            DisplayUtil.dip2px(5f));
                    textview.setGravity(Gravity.CENTER_VERTICAL);
                    textview.setHeight(DisplayUtil.dip2px(45f));
                    textview.setBackgroundResource(R.drawable.choose_plate_item_selector);
                    convertView = textview;
                } else {
                    textview = (TextView) convertView;
                }
                // The chosen row gets the check drawable on its right, and the else branch clears
                // it from recycled rows.
                if (position == selectedShiPosition) {
                    textview.setCompoundDrawablesWithIntrinsicBounds(null , null ,
                            CommonUtil.getDrawable(R.drawable.choose_item_right) , null);
                } else {
                    textview.setCompoundDrawablesWithIntrinsicBounds(null , null , null , null);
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
            public void onItemClick(AdapterView<?> parent , View view , int position , long id) {
                // A shi click commits the area filter. Picking only a sheng row sends no request
                // until this happens.
                selectedShiPosition = position;
                shiAdapter.notifyDataSetChanged();
                // Positions map to list index minus one, and 0 means no restriction, giving null.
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
                // Labels: both positions at 0 give the default 地区, a shi position of 0 gives the
                // sheng name alone, and otherwise both names are joined. A non-zero shi position
                // implies a non-zero sheng position, because shiTempList is empty under 全部, so
                // index sheng-1 is valid.
                if (selectedShengPosition == selectedShiPosition && selectedShiPosition == 0) {
                    chooseArea.setText("地区");
                } else if (selectedShiPosition == 0) {
                    chooseArea.setText(shengList.get(selectedShengPosition - 1).area_name);
                } else {
                    chooseArea.setText(shengList.get(selectedShengPosition - 1).area_name + shiTempList.get(
                            selectedShiPosition - 1).area_name);
                }
                // The handler hides the picker, writes area1 and area2 into map and reloads page
                // 1.
                mHandler.sendEmptyMessage(REQUEST_AREA_CATAGORY);
            }
        });
    }

    private void requestLocalData() {
        // db stays assigned after this method, because the callbacks of requestAreaData close it.
        db = new DBManager(BuildingApplication.getContext());
        // The arguments match the area_deep values that requestAreaData sorts into shengList and
        // shiList.
        List<AreaBean> list = db.query("1");
        // A null or empty result falls through to the server request. The database is then closed
        // only in that request's callbacks.
        if (null != list && list.size() > 0) {
            // shengList is replaced by the queried list, so the adapter built next reads these
            // rows.
            shengList = list;
            shiList = db.query("2");
            db.closeDB();
            initAdapter();
        } else {
            requestAreaData();
        }
    }

    private void requestAreaData() {
        String url = MyUrlUtil.getFullURL(ServerConfig.AREA_DATA);
        // A local map, separate from the listing's shared request map.
        Map<String, String> map = new HashMap<>();
        map.put("pid" , "all");
        NormalPostRequest jor = new NormalPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d(getClass().getSimpleName() , "----------------" + response.toString());
                try {
                    final String code = response.getString("code");
                    switch (code) {
                        case "10000":
                            List<AreaBean> list = JsonUtil.parseJsonToList(response.getString("resultCode") ,
                                    new TypeToken<List<AreaBean>>() {
                                    }.getType());
                            // Entries are sorted by area_deep into the two levels, with some
                            // remapped: one depth-2 id is promoted to the first level, and depth-3
                            // entries under five listed parents are moved into the second level.
                            // Other depth-3 entries go into neither list.
                            for (int i = 0; i < list.size(); i++) {
                                LogUtil.d("area-data" , "-----area_id=" + list.get(i).area_id + ",area_name=" + list.get(
                                        i).area_name + ",area_parent_id=" + list.get(i).area_parent_id + ",area_sort=" +
                                        list.get(i).area_sort + ",area_deep=" + list.get(i).area_deep + ",area_s=" +
                                        list.get(i).area_s);
                                switch (list.get(i).area_deep) {
                                    case "1":
                                        shengList.add(list.get(i));
                                        break;
                                    case "2":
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
                            // The whole list is stored, including the remapped depths and the
                            // depth-3 entries left out of both lists, for requestLocalData to read
                            // on later opens.
                            db.addAll(list);
                            db.closeDB();
                            // initAdapter is reached only on success. On failure both adapters
                            // stay null, and the next area click retries.
                            initAdapter();
                            break;
                        default:
                            ToastUtil.showShort(response.getString("message"));
                            db.closeDB();
                            break;
                    }
                } catch (JSONException e) {
                    LogUtil.e("JSONException" , "-----------" + e.getMessage());
                    db.closeDB();
                }
            }
        } , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("获取地区数据" , "----------------" + error.getMessage());
                db.closeDB();
            }
        } , map );
        BuildingApplication.getRequestQueue().add(jor);
    }

    /**
     * Position in the craft popup, where 0 is 全部.
     */
    private int selectedCraftPosition = 0;
    private List<CraftBean> craftList = new ArrayList<>();
    private View mPopupCraftView;
    private ListView pop_lv;
    private PopupWindow mPopupCraftWindow;
    private BaseAdapter popCraftAdapter;

    @OnClick(R.id.fl_choose_craft)
    public void chooseCraft() {
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.INVISIBLE);
        }
        popupCraft();
    }

    private void popupCraft() {
        // 1.初始化
        if (mPopupCraftView == null) {
            // Built once on the first open. Later clicks only show or hide the same window.
            mPopupCraftView = View.inflate(BuildingApplication.getContext() , R.layout.pop_catagory_craft , null);
            pop_lv = (ListView) mPopupCraftView.findViewById(R.id.pop_lv);
            // pop_lv comes from the view just inflated, and its adapter is set before the window
            // is first shown.
            initPopCraftAdapter();
            // 2.创建popupwindow
            mPopupCraftWindow = new PopupWindow(mPopupCraftView , ViewGroup.LayoutParams.WRAP_CONTENT ,
                    ViewGroup.LayoutParams.WRAP_CONTENT , true);
            // 设置背景
            mPopupCraftWindow.setBackgroundDrawable(new BitmapDrawable());
            // 点击其他地方消失
            mPopupCraftWindow.setOutsideTouchable(true);
        }
        // 3.显示窗体
        if (mPopupCraftWindow.isShowing()) {
            // 隐藏
            mPopupCraftWindow.dismiss();
        } else {
            // Craft data is fetched only while the list is empty. The popup shows at once and
            // fills in when the response calls notifyDataSetChanged.
            if (craftList.size() == 0) {
                requestData();
            }
            mPopupCraftWindow.showAsDropDown(chooseCraft , 0 , 0);
        }
    }

    private void initPopCraftAdapter() {
        popCraftAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Plus one for the leading 全部 row.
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
            public View getView(int position , View convertView , ViewGroup parent) {
                TextView textview;
                if (convertView == null) {
                    textview = new TextView(BuildingApplication.getContext());
                    textview.setTextColor(CommonUtil.getColor(android.R.color.black));
                    textview.setPadding(DisplayUtil.dip2px(5f) , DisplayUtil.dip2px(5f) , DisplayUtil.dip2px(5f) ,
                            DisplayUtil.dip2px(5f));
                    textview.setGravity(Gravity.CENTER_VERTICAL);
                    textview.setHeight(DisplayUtil.dip2px(45f));
                    textview.setBackgroundResource(R.drawable.choose_plate_item_selector);
                    convertView = textview;
                } else {
                    textview = (TextView) convertView;
                }
                if (position == selectedCraftPosition) {
                    textview.setCompoundDrawablesWithIntrinsicBounds(null , null ,
                            CommonUtil.getDrawable(R.drawable.choose_item_right) , null);
                } else {
                    textview.setCompoundDrawablesWithIntrinsicBounds(null , null , null , null);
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
            public void onItemClick(AdapterView<?> parent , View view , int position , long id) {
                // The position maps to craftList index minus one. 全部 clears craftid, so the
                // handler drops the key from map.
                selectedCraftPosition = position;
                popCraftAdapter.notifyDataSetChanged();
                if (selectedCraftPosition == 0) {
                    craftid = null;
                    chooseCraft.setText("设备");
                } else {
                    craftid = craftList.get(selectedCraftPosition - 1).cid;
                    chooseCraft.setText(craftList.get(selectedCraftPosition - 1).name);
                }
                // The handler dismisses this popup and reloads page 1 with the new craftid.
                mHandler.sendEmptyMessage(REQUEST_CRAFT_CATAGORY);
            }
        });
    }

    /**
     * This overload takes no page and fetches the craft options, not listing data.
     */
    private void requestData() {
        Map<String, String> map = new HashMap<>();
        // Sends cate=2 on its own map, leaving the listing's shared map untouched.
        map.put("cate" , "2");
        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.CRAFT_GET),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d(getClass().getSimpleName() , "----------------" + response.toString());
                        try {
                            final String code = response.getString("code");
                            switch (code) {
                                case "10000":
                                    // craftList is reassigned here. The adapter reads the field on
                                    // every call, so it sees the new list after
                                    // notifyDataSetChanged.
                                    craftList = JsonUtil.parseJsonToList(response.getString("resultCode") ,
                                            new TypeToken<List<CraftBean>>() {
                                            }.getType());
                                    popCraftAdapter.notifyDataSetChanged();
                                    break;
                                default:
                                    ToastUtil.showShort(response.getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            LogUtil.e("JSONException" , "-----------" + e.getMessage());
                        }
                    }
                } , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("获取工种" , "----------------" + error.getMessage());
            }
        } , map );
        BuildingApplication.getRequestQueue().add(jor);
    }

    /**
     * Position in the driver popup, where 0 is 全部.
     */
    private int selectedSalaryPosition = 0;

    /**
     * Option labels from the publish_choose_driver array resource.
     */
    private String[] salary;
    private View mPopupSalaryView;
    private ListView pop_salary_lv;
    private PopupWindow mPopupSalaryWindow;
    private BaseAdapter popSalaryAdapter;

    @OnClick(R.id.fl_choose_salary)
    public void chooseSalary() {
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.INVISIBLE);
        }
        popupSalary();
    }

    private void popupSalary() {
        // 1.初始化
        if (mPopupSalaryView == null) {
            // Reuses the craft popup's layout and its pop_lv list id.
            mPopupSalaryView = View.inflate(BuildingApplication.getContext() , R.layout.pop_catagory_craft , null);
            pop_salary_lv = (ListView) mPopupSalaryView.findViewById(R.id.pop_lv);
            initPopSalaryAdapter();
            // 2.创建popupwindow
            mPopupSalaryWindow = new PopupWindow(mPopupSalaryView , ViewGroup.LayoutParams.WRAP_CONTENT ,
                    ViewGroup.LayoutParams.WRAP_CONTENT , true);
            // 设置背景
            mPopupSalaryWindow.setBackgroundDrawable(new BitmapDrawable());
            // 点击其他地方消失
            mPopupSalaryWindow.setOutsideTouchable(true);
        }
        // 3.显示窗体
        if (mPopupSalaryWindow.isShowing()) {
            // 隐藏
            mPopupSalaryWindow.dismiss();
        } else {
            mPopupSalaryWindow.showAsDropDown(chooseSalary , 0 , 0);
        }
    }

    private void initPopSalaryAdapter() {
        // Loaded before the adapter is created, because getCount reads its length.
        salary = CommonUtil.getStringArray(R.array.publish_choose_driver);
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
            public View getView(int position , View convertView , ViewGroup parent) {
                TextView textview;
                if (convertView == null) {
                    textview = new TextView(BuildingApplication.getContext());
                    textview.setTextColor(CommonUtil.getColor(android.R.color.black));
                    textview.setPadding(DisplayUtil.dip2px(5f) , DisplayUtil.dip2px(5f) , DisplayUtil.dip2px(5f) ,
                            DisplayUtil.dip2px(5f));
                    textview.setGravity(Gravity.CENTER_VERTICAL);
                    textview.setHeight(DisplayUtil.dip2px(45f));
                    textview.setBackgroundResource(R.drawable.choose_plate_item_selector);
                    convertView = textview;
                } else {
                    textview = (TextView) convertView;
                }
                if (position == selectedSalaryPosition) {
                    textview.setCompoundDrawablesWithIntrinsicBounds(null , null ,
                            CommonUtil.getDrawable(R.drawable.choose_item_right) , null);
                } else {
                    textview.setCompoundDrawablesWithIntrinsicBounds(null , null , null , null);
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
            public void onItemClick(AdapterView<?> parent , View view , int position , long id) {
                selectedSalaryPosition = position;
                popSalaryAdapter.notifyDataSetChanged();
                // Maps the position to the driver parameter: 0 clears it, 1 sends "1", and any
                // later position sends "0". For example, position 2 sends "0" and shows salary[1]
                // as the label.
                if (selectedSalaryPosition == 0) {
                    driver = null;
                    chooseSalary.setText("司机");
                } else {
                    if (selectedSalaryPosition == 1) {
                        driver = "1";
                    }else {
                        driver = "0";
                    }
                    // getItem returns salary[position-1] for any non-zero position, so the cast to
                    // String holds.
                    chooseSalary.setText((String) popSalaryAdapter.getItem(selectedSalaryPosition));
                }
                // The handler closes this popup, updates map and reloads page 1.
                mHandler.sendEmptyMessage(REQUEST_DRIVER_CATAGORY);
            }
        });
    }
}
