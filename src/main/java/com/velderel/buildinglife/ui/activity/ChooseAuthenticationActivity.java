/*
 * Offers a personal or an enterprise choice and opens AuthenticationEnterpriseOrPersonalActivity
 * with a type extra of "1" or "2" respectively. Back, by button or key, goes through
 * AnimUtil.jump2PrePage.
 */
package com.velderel.buildinglife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.ui.activity.base.BaseActivity;
import com.velderel.buildinglife.util.AnimUtil;

public class ChooseAuthenticationActivity extends BaseActivity {

	@InjectView(R.id.tv_title)
	TextView tvTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_authentication);
		ButterKnife.inject(this);
		initView();
	}
	
	private void initView() {
		tvTitle.setText("选择认证");
	}
	
	@OnClick(R.id.iv_back)
	public void back() {
		AnimUtil.jump2PrePage(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The default back handling runs first and finishes the activity, then jump2PrePage runs.
		AnimUtil.jump2PrePage(this);
	}
	
	@OnClick(R.id.authentication_enterprise)
	public void authentication_enterprise() {
		jumpToAuthentication("2");
	}
	
	@OnClick(R.id.authentication_personal)
	public void authentication_personal() {
		jumpToAuthentication("1");
	}
	
	/**
	 * finish() after startActivity removes this chooser, so going back from the opened screen does
	 * not return here.
	 */
	private void jumpToAuthentication(String type) {
		Intent intent = new Intent(ChooseAuthenticationActivity.this, AuthenticationEnterpriseOrPersonalActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
		finish();
	}
}
