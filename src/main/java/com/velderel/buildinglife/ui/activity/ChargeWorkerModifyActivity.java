/*
 * Shows the edit screen for one worker record and picks the edit fragment from the record type the
 * caller passes in. onCreate reads cid and status from the Intent. initView then puts
 * FragmentEditWorkerHour, FragmentEditWorkerProject or FragmentEditWorkerLoan into R.id.container
 * for status "1", "2" or "3". cid is a public field. onDestroy clears the FragmentFactory cache
 * for the charge-worker add fragments.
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
import com.velderel.buildinglife.ui.fragment.Charge.FragmentEditWorkerHour;
import com.velderel.buildinglife.ui.fragment.Charge.FragmentEditWorkerLoan;
import com.velderel.buildinglife.ui.fragment.Charge.FragmentEditWorkerProject;
import com.velderel.buildinglife.ui.fragment.FragmentFactory;
import com.velderel.buildinglife.util.AnimUtil;

/**
 * 修改记工明细
 */
public class ChargeWorkerModifyActivity extends MyAppCompatActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    private FragmentManager fm;
    public String cid;
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_worker_modify);

        ButterKnife.inject(this);
        // The manager is needed before initView, which first checks the container and then commits
        // the transaction.
        fm = getSupportFragmentManager();
        cid = getIntent().getStringExtra("cid");
        status = getIntent().getStringExtra("status");
        initView();
    }

    private void initView() {
        tvTitle.setText("工人记工-修改");
        // When the container already holds a fragment, for example one restored after the activity
        // was re-created, that fragment is kept instead of being replaced by a fresh one.
        if (fm.findFragmentById(R.id.container) != null) {
            return;
        }
        // 按记工类型替换对应的fragment
        FragmentTransaction transaction = fm.beginTransaction();
        // status comes straight from the Intent extra, so a null value throws in this string
        // switch. Any value other than "1" to "3" commits an empty transaction and leaves the
        // container empty.
        switch (status) {
            case "1":
                transaction.replace(R.id.container, new FragmentEditWorkerHour());
                break;
            case "2":
                transaction.replace(R.id.container, new FragmentEditWorkerProject());
                break;
            case "3":
                transaction.replace(R.id.container, new FragmentEditWorkerLoan());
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
        // The cache is cleared after the superclass teardown, each time this screen is destroyed.
        super.onDestroy();
        FragmentFactory.clearChargeWorkerAddFragmentCache();
    }
}
