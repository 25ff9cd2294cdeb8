/*
 * Shows the edit form for one foreman ledger record. onCreate reads cid and status from the
 * Intent, and initView puts one of three edit fragments into R.id.container according to status.
 * When the screen is destroyed, it clears FragmentFactory's cache.
 */
package com.velderel.buildinglife.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.ui.activity.base.MyAppCompatActivity;
import com.velderel.buildinglife.ui.fragment.Charge.FragmentEditForemanHour;
import com.velderel.buildinglife.ui.fragment.Charge.FragmentEditForemanLoan;
import com.velderel.buildinglife.ui.fragment.Charge.FragmentEditForemanProject;
import com.velderel.buildinglife.ui.fragment.FragmentFactory;
import com.velderel.buildinglife.util.AnimUtil;

/**
 * 工头记工-修改
 */
public class ChargeForemanModifyActivity extends MyAppCompatActivity {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Record type from the Intent: "1" 点工, "2" 包工, "3" 借支.
     */
    private String status;
    private FragmentManager fm;
    public String cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_worker_modify);
        ButterKnife.inject(this);
        fm = getSupportFragmentManager();
        cid = getIntent().getStringExtra("cid");
        status = getIntent().getStringExtra("status");
        initView();
    }

    private void initView() {
        tvTitle.setText("工头记工-修改");
        FragmentTransaction transaction = fm.beginTransaction();
        // status must be non-null, because a switch on a null String throws NullPointerException.
        // Any other value commits an empty transaction and leaves the container empty.
        switch (status) {
            case "1":// 点工
                transaction.replace(R.id.container, new FragmentEditForemanHour());
                break;
            case "2":// 包工
                transaction.replace(R.id.container, new FragmentEditForemanProject());
                break;
            case "3":// 借支
                transaction.replace(R.id.container, new FragmentEditForemanLoan());
                break;
        }
        transaction.commit();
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
        // Runs after super.onDestroy, so the cache is cleared each time this screen goes away.
        FragmentFactory.clearChargeWorkerAddFragmentCache();
    }
}
