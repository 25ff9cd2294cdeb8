/*
 * Search screen with three sources of input: a search box, hot-search tags fetched from the server
 * into a flow layout, and the local search history shown in a list. Submitting a query records it
 * in the history database, rebuilds the list and opens SearchResultActivity with the keyword.
 * Tapping a tag or a history row calls setQuery with submit set, so every search runs through the
 * same submit listener. That listener and clearSearchHistory both use dao and mAdapter, which
 * exist only once initListView has run.
 */
package com.velderel.buildinglife.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.SearchHotBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.model.SearchHistory;
import com.velderel.buildinglife.ui.activity.base.MyAppCompatActivity;
import com.velderel.buildinglife.ui.view.FlowLayout;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.ColorUtil;
import com.velderel.buildinglife.util.CommonUtil;
import com.velderel.buildinglife.util.DisplayUtil;
import com.velderel.buildinglife.util.DrawableUtil;
import com.velderel.buildinglife.util.JsonUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.ToastUtil;
import com.velderel.buildinglife.util.db.SearchHistoryDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索页
 */
public class SearchActivity extends MyAppCompatActivity {
    /**
     * These fields are filled by ButterKnife.inject through the generated injector, which assigns
     * them directly, so they cannot be private.
     */
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_back)
    ImageView iv_back;
    @InjectView(R.id.search_view)
    SearchView search_view;
    @InjectView(R.id.flowlayout)
    FlowLayout flowlayout;
    @InjectView(R.id.lv)
    ListView lv;

    /**
     * Stays null until a hot-search response with code "10000" arrives; the parsed value itself
     * may be null, which initFlowLayout checks.
     */
    private List<SearchHotBean> list; // 热门搜索的数据
    /**
     * Replaced with a fresh ArrayList after every database change; the adapter reads this field on
     * each call, so reassigning and then notifying is enough.
     */
    private List<SearchHistory> searchHistoryList; // 搜索历史
    private SearchHistoryDao dao; // 搜索历史数据库操作对象
    private BaseAdapter mAdapter; // ListView的适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Must run before initViews, which dereferences the injected views.
        ButterKnife.inject(this);

        initViews(); // 初始化界面
        // The request is asynchronous, so the tags appear later, when the response callback calls
        // initFlowLayout.
        getData(); // 从服务端获取热门搜索的数据
        initListView(); // 初始化ListView
    }

    private void initViews() {
        tvTitle.setVisibility(View.GONE);
        iv_back.setVisibility(View.GONE);

        search_view.setVisibility(View.VISIBLE);
        search_view.setIconifiedByDefault(false); // 设置搜索框直接展开显示
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) { // 点击搜索按钮时触发
                // 将搜索过的记录存储到数据库中
                SearchHistory bean = dao.queryOne(query);
                if (bean == null) { // 数据库中没有该搜索记录
                    bean = new SearchHistory();
                    bean.keyword = query;
                    bean.addtime = System.currentTimeMillis();
                    dao.add(bean); // 将本地查询记录添加到数据库中
                } else { // 数据库中存在该搜索记录
                    bean.addtime = System.currentTimeMillis();
                    dao.updateAddtime(bean); // 更新对应记录的时间
                }

                // The list order is whatever order the TreeSet returned by dao.query() iterates
                // in.
                TreeSet<SearchHistory> set = dao.query(); // 获取数据库中所有的搜索历史记录
                searchHistoryList = new ArrayList<>(set);
                mAdapter.notifyDataSetChanged(); // 刷新适配器

                // 跳转到搜索结果界面
                Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                intent.putExtra("keyword", query);
                startActivity(intent);
                overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);

                // Returning false leaves SearchView free to run its own default submit handling as
                // well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) { // 文本发生变化时触发
                // Text changes are ignored; nothing is searched until submit.
                return false;
            }
        });
    }

    private void getData() {
        // The hot-search request sends no parameters.
        Map<String, String> map = new HashMap<>();

        NormalPostRequest npr = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.SEARCH_HOT),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d("热门搜索", "----------------" + response.toString());
                        try {
                            // Only code "10000" counts as success; any other code shows the
                            // server's "message" as a toast.
                            switch (response.getString("code")) {
                                case "10000":
                                    // The tag array is read from the "resultCode" key, not a
                                    // "data" key.
                                    list = JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<SearchHotBean>>(){}.getType());
                                    initFlowLayout();

                                    break;
                                default:
                                    ToastUtil.showShort(response.getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged, and no tags are shown.
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e("VolleyError", "-----------" + error.getMessage());
                    }
                },
                map);

        BuildingApplication.getRequestQueue().add(npr);
    }

    private void initFlowLayout() {
        // Guards against a response whose payload parsed to null.
        if (list == null) return;

        // Each hot-search entry becomes one clickable TextView. Tags are appended after any views
        // already in the flow layout.
        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(getApplicationContext());
            textView.setText(list.get(i).name);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setPadding(DisplayUtil.dip2px(12), DisplayUtil.dip2px(6),
                    DisplayUtil.dip2px(12), DisplayUtil.dip2px(6));

            // Normal and pressed backgrounds each get their own random color, so every tag has
            // independent colors.
            Drawable normal = DrawableUtil.generateDrawable(DisplayUtil.dip2px(6), ColorUtil.randomColor());
            Drawable pressed = DrawableUtil.generateDrawable(DisplayUtil.dip2px(6), ColorUtil.randomColor());
            textView.setBackgroundDrawable(DrawableUtil.generateSelector(pressed, normal));

            flowlayout.addView(textView);

            // 为每个标签添加点击事件
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView t = (TextView) v;
                    // Passing true submits the query, which fires onQueryTextSubmit: the keyword
                    // is saved to history and the result screen opens.
                    search_view.setQuery(t.getText().toString().trim(), true); // 开始搜索
                }
            });
        }
    }

    private void initListView() {
        // Created here, not in onCreate, so the dao exists before the list is loaded from it.
        dao = new SearchHistoryDao(getApplicationContext());

        TreeSet<SearchHistory> set = dao.query(); // 获取数据库中所有的搜索历史记录
        searchHistoryList = new ArrayList<>(set);

        // getItem and getItemId return placeholders, so the item click handler reads the keyword
        // from the row's text instead.
        mAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return searchHistoryList.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView;

                // Rows are recycled. The tag holds the TextView itself, and since convertView is
                // that same TextView, getTag returns it.
                if (convertView == null) {
                    textView = new TextView(getApplicationContext());
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setTextColor(Color.GRAY);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    textView.setPadding(DisplayUtil.dip2px(12), DisplayUtil.dip2px(6),
                            DisplayUtil.dip2px(12), DisplayUtil.dip2px(6));

                    Drawable normal = DrawableUtil.generateDrawable(DisplayUtil.dip2px(6), Color.WHITE);
                    Drawable pressed = DrawableUtil.generateDrawable(DisplayUtil.dip2px(6), CommonUtil.getColor(R.color.colorPrimary));
                    textView.setBackgroundDrawable(DrawableUtil.generateSelector(pressed, normal));

                    convertView = textView;

                    convertView.setTag(textView);
                } else {
                    textView = (TextView) convertView.getTag();
                }

                // The text is set on every call, so a recycled row never shows a stale keyword.
                textView.setText(searchHistoryList.get(position).keyword);

                return convertView;
            }
        };

        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because each row view built by getView is a bare TextView.
                TextView t = (TextView) view;
                search_view.setQuery(t.getText().toString().trim(), true); // 开始搜索
            }
        });
    }

    @OnClick(R.id.clear_history)
    public void clearSearchHistory() { // 清空搜索历史
        dao.deleteAllRecord(); // 清空数据库中的所有记录

        // Reloading from the dao after the delete keeps the list matching whatever the database
        // now holds.
        TreeSet<SearchHistory> set = dao.query(); // 获取数据库中所有的搜索历史记录
        searchHistoryList = new ArrayList<>(set);
        mAdapter.notifyDataSetChanged(); // 刷新适配器
    }

    @Override
    public void onBackPressed() {
        // Back uses AnimUtil's page transition instead of the default finish.
        AnimUtil.jump2PrePage(this);
    }
}
