/*
 * Shows the version-info page. onCreate sets the layout, injects tvTitle and btn_submit, then sets
 * the title text. Injection has to come before initViews, or tvTitle would still be null. Both the
 * back icon and the system back key leave the page through AnimUtil.jump2PrePage.
 */
package com.velderel.buildinglife.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.ui.activity.base.MyAppCompatActivity;
import com.velderel.buildinglife.util.AnimUtil;

/**
 * 版本信息页面
 */
public class UpgradeActivity extends MyAppCompatActivity {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.btn_submit)
    TextView btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_upgrade);
	// Views are looked up in the layout set just above, so this call must follow setContentView.
	ButterKnife.inject(this);
	initViews();
	getData();
    }

    @OnClick({ R.id.btn_submit })
    public void checkUpgrade() {
    }

    private void initViews() {
	tvTitle.setText("版本信息");
    }

    public void getData() {
    }

    private void setupData() {
    }

    /**
     * 返回
     */
    @OnClick(R.id.iv_back)
    public void back() {
	AnimUtil.jump2PrePage(this);
    }

    // 重写onBackPressed()方法
    @Override
    public void onBackPressed() {
	// super is not called, so leaving the page is whatever jump2PrePage does, the same path as the
	// back icon.
	AnimUtil.jump2PrePage(this);
    }

}
