/*
 * Shows a two-tab pager of login and register pages under a fixed title. onCreate binds the views,
 * fills in the title and builds the pager, whose pages come from FragmentFactory. It then reads
 * the isHomePage flag from the launching Intent. The back icon and the system back key both leave
 * through AnimUtil.jump2PrePage, and onDestroy clears the factory's fragment cache.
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
import com.velderel.buildinglife.util.AnimUtil;

/**
 * 登录和注册页面--个人中心
 */
public class LoginAndRegisterActivity extends MyFragmentActivity {

	public boolean isHomePage;

	private long exitTime;
	public ViewPager viewPager;
	private PagerSlidingTab tabPager;

	@InjectView(R.id.tv_title)TextView tvTitle;

	/**
	 * 登录和注册标题
	 */
	private String[] login_register_tab_names = new String[] { "登录", "注册" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_register);
		// Must run after setContentView so the injected views exist, and before initViews, which
		// writes to tvTitle.
		ButterKnife.inject(this);
		
		initViews();
		initTabPager();

		isHomePage  = getIntent().getBooleanExtra("isHomePage",false);
	}

	//初始化View的方法
	private void initViews() {
		tvTitle.setText("个人中心");
	}

	private void initTabPager() {
		tabPager = (PagerSlidingTab) findViewById(R.id.tabPager);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				// The page count follows the tab-name array, so the positions are 0 and 1 and
				// getPageTitle can index the array directly.
				return login_register_tab_names.length;
			}

			@Override
			public Fragment getItem(int position) {
				return FragmentFactory.createLoginAndRegisterFragment(position);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return login_register_tab_names[position];
			}
		});
		tabPager.setShouldExpand(true);
		// Attached after the adapter is set, so the tab strip can read its titles from
		// getPageTitle.
		tabPager.setViewPager(viewPager);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		FragmentFactory.clearloginAndRegisterPagerFragmentCache();
	}

	@OnClick(R.id.iv_back)
	public void back(){
		AnimUtil.jump2PrePage(this);
	}

	@Override
	public void onBackPressed() {
		AnimUtil.jump2PrePage(this);
	}
	
}
