/*
 * Shows three tabs for adding a worker charge record, each holding a fragment that FragmentFactory
 * creates from the tab's position. onCreate injects the views and sets the title. It then gives
 * viewPager an adapter whose count and titles come from tab_names, and links tabPager to the pager
 * once that adapter is set. onDestroy calls FragmentFactory to clear what it holds for these tabs.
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

/**
 * 工人记工——添加
 */
public class ChargeWorkerAddActivity extends MyAppCompatActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tabPager)
    PagerSlidingTab tabPager;
    @InjectView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Its length sets the page count, so each title here needs a fragment at the same position
     * from FragmentFactory.
     */
    private String[] tab_names = new String[]{"记点工", "记包工", "记借支"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_worker_add);
        ButterKnife.inject(this);

        initView();
        initTabPager();
    }

    private void initView() {
        tvTitle.setText("工人记工");
    }

    private void initTabPager() {
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tab_names.length;
            }

            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks only for positions 0 to getCount() - 1, and only when
                // it holds no fragment for that position yet.
                return FragmentFactory.createChargeWorkerAddFragment(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tab_names[position];
            }
        });

        tabPager.setShouldExpand(true);
        tabPager.setViewPager(viewPager);
    }

    /**
     * 返回
     */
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

        // Runs after super.onDestroy, once the screen that used these fragments is gone.
        FragmentFactory.clearChargeWorkerAddFragmentCache();
    }
}
