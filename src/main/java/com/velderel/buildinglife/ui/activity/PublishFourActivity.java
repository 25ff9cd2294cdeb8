/*
 * Shows the auxiliary-materials screen as two swipeable tabs. After binding, initView sets the
 * title. initTabPager then installs a pager adapter that gets each page from FragmentFactory by
 * position and links the tab strip to that pager. onDestroy calls the factory to clear its pager
 * fragment cache after the base teardown.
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
import com.velderel.buildinglife.ui.activity.base.MyFragmentActivity;
import com.velderel.buildinglife.ui.fragment.FragmentFactory;

/**
 * @项目名称：BuildingLife
 * 
 * @说明:[辅材信息]
 * 
 */
public class PublishFourActivity extends MyFragmentActivity {

	@InjectView(R.id.tv_title)
	TextView tvTitle;

	private PagerSlidingTab tabPager;
	private ViewPager viewPager;

	/**
	 * Drives both getCount and getPageTitle, so the number of names is the number of pages; here
	 * positions 0 and 1.
	 */
	private String[] tab_names = {"厂家", "商家"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_four);
		ButterKnife.inject(this);
		initView();
		initTabPager();
	}

	/**
	 * 初始化tab页面
	 * 
	 */
	private void initTabPager() {
		tabPager = (PagerSlidingTab) findViewById(R.id.tabPager);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return tab_names.length;
			}

			@Override
			public Fragment getItem(int position) {
				// The adapter only asks for positions below getCount, so the factory receives 0 or
				// 1 here.
				return FragmentFactory.createPublishAuxiliaryFragment(position);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return tab_names[position];
			}
		});
		tabPager.setShouldExpand(true);
		tabPager.setViewPager(viewPager);
	}

	private void initView() {
		tvTitle.setText("辅材信息");
	}

	@OnClick(R.id.iv_back)
	public void back() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FragmentFactory.clearPublishAuxiliaryPagerFragmentCache();
	}
}
