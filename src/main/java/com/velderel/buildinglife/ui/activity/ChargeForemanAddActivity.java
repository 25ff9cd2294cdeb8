/*
 * Shows a three-tab pager whose pages come from FragmentFactory, with the tab strip bound to the
 * pager and titled from tab_names. onCreate sets the layout, binds the views, sets the title and
 * then builds the adapter, and onDestroy asks FragmentFactory to drop its cached fragments for
 * this screen.
 */
package com.velderel.buildinglife.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.lib.PagerSlidingTab;
import com.velderel.buildinglife.ui.activity.base.MyAppCompatActivity;
import com.velderel.buildinglife.ui.fragment.FragmentFactory;
import com.velderel.buildinglife.util.AnimUtil;

public class ChargeForemanAddActivity extends MyAppCompatActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tabPager)
    PagerSlidingTab tabPager;
    @InjectView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * The array length sets the page count, so FragmentFactory is asked only for positions 0 to 2,
     * and each index also gives that page's tab title.
     */
    private String[] tab_names = {"记点工", "记包公", "记借支"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_foreman_add);
        ButterKnife.inject(this);
        initView();
        initTabPager();
    }

    private void initView() {
        tvTitle.setText("工头记工");
    }

    private void initTabPager() {
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tab_names.length;
            }

            @Override
            public Fragment getItem(int position) {
                return FragmentFactory.createChargeForemanAddFragment(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tab_names[position];
            }
        });
        // Tabs are set to expand before the strip is attached to the pager.
        tabPager.setShouldExpand(true);
        tabPager.setViewPager(viewPager);
    }

    @OnClick(R.id.iv_back)
    public void back() {
        AnimUtil.jump2PrePage(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.jump2PrePage(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FragmentFactory.clearChargeForemanAddFragmentCache();
    }
}
