/*
 * Lets the user pick one salary entry from a fixed string array resource and returns it to the
 * calling activity. Since nothing is fetched, the adapter is built at once in onCreate. A tap
 * stores its position in selectedPosition, redraws the list so only that row has the check mark,
 * and shows a Snackbar whose action returns the tapped text under "salary" with RESULT_OK. The
 * back image closes without a result.
 */
package com.velderel.buildinglife.ui.activity;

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

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.ui.activity.base.BaseActivity;
import com.velderel.buildinglife.util.CommonUtil;
import com.velderel.buildinglife.util.DisplayUtil;

/**
 * 选择工资activity
 */
public class ChooseSalaryActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.lv)
    ListView lv;
    private String[] salary;
    private BaseAdapter adapter;
    /**
     * -1 matches no row, so nothing is marked before the first tap.
     */
    private int selectedPosition = -1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary);
        ButterKnife.inject(this);
        initView();
        // Needs no network, so the list is filled as soon as the activity is created.
        initAdapter();
    }

    private void initAdapter() {
        // Loaded just before the adapter that reads it. getCount returns its length, so an empty
        // array gives an empty list.
        salary = CommonUtil.getStringArray(R.array.publish_choose_salary);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return salary.length;
            }

            @Override
            public Object getItem(int position) {
                return salary[position];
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

                // Both branches set the same background and differ only in the right-hand
                // drawable. Clearing it in the else branch keeps a recycled row from showing a
                // stale mark.
                if (position == selectedPosition) {
                    textView.setBackgroundResource(R.drawable.choose_area_item_selector);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, CommonUtil
                            .getDrawable(R.drawable.choose_item_right), null);
                } else {
                    textView.setBackgroundResource(R.drawable.choose_area_item_selector);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                textView.setText(salary[position]);

                return convertView;
            }
        };
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap replaces the earlier choice; tapping the same row again leaves it
                // selected.
                ChooseSalaryActivity.this.selectedPosition = position;
                adapter.notifyDataSetChanged();
                Snackbar.make(lv, salary[position], Snackbar.LENGTH_LONG).setAction("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Returns the displayed string itself, taken from this tap's captured
                        // position rather than from selectedPosition.
                        intent.putExtra("salary", salary[position]);
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
                    }
                }).show();
            }
        });
    }

    private void initView() {
        tvTitle.setText("选择薪资");
    }

    @OnClick(R.id.iv_back)
    public void back() {
        // No result is set, so the caller gets RESULT_CANCELED.
        finish();
        overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
    }
}
