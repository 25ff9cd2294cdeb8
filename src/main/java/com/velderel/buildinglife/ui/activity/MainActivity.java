package com.velderel.buildinglife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.DynamicsBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.ui.activity.base.MyFragmentActivity;
import com.velderel.buildinglife.ui.fragment.FragmentFactory;
import com.velderel.buildinglife.ui.fragment.FragmentFriends;
import com.velderel.buildinglife.ui.fragment.dynamics.FragmentChild;
import com.velderel.buildinglife.ui.fragment.dynamics.FragmentWorker;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.SpUtil;

/**
 * 主页面: the five home tabs of FragmentFactory.createHomeFragment above a bottom bar.
 */
public class MainActivity extends MyFragmentActivity implements View.OnClickListener {

    /**
     * Bottom bar buttons in createHomeFragment order: 首页, 工友圈, 好友, 记工, 我的.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_dynamics, R.id.tab_friends, R.id.tab_charge, R.id.tab_myself};
    private static final int TAB_FRIENDS = 2;

    /**
     * The tab fragments this activity has added, so a cache cleared by an older instance does not
     * change which fragments are hidden and shown here.
     */
    private Fragment[] tabs = new Fragment[TAB_IDS.length];
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guide shows on the first start only. Sign-out writes the flag back as false, and the
        // guide's button opens this page again.
        if (SpUtil.get("is_first_start", true)) {
            SpUtil.put("is_first_start", false);
            AnimUtil.jump2NextPage(this, GuideActivity.class);
            finish();
            return;
        }
        BuildingApplication.mainActivity = this;
        setContentView(R.layout.activity_main);
        // An instance started before the previous one was destroyed must not reuse its fragments
        // (nor the feeds inside its FragmentDynamics, which onActivityResult finds in the cache,
        // nor the lists inside its FragmentHome, which the old one's destruction would take away).
        FragmentFactory.clearHomeFragmentCache();
        FragmentFactory.clearDynamicsFragmentCache();
        FragmentFactory.clearHomeChildFragmentCache();
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        if (savedInstanceState != null && getSupportFragmentManager().getFragments() != null) {
            // Tabs restored from a previous instance are replaced by the ones this instance adds.
            FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null && fragment.getId() == R.id.main_container) {
                    restored.remove(fragment);
                }
            }
            restored.commit();
        }
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    /**
     * Each tab is added on its first selection and then only hidden and shown, so it keeps its
     * state.
     */
    private void showTab(int position) {
        if (position == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(tabs[current]);
            findViewById(TAB_IDS[current]).setSelected(false);
        }
        if (tabs[position] == null) {
            tabs[position] = FragmentFactory.createHomeFragment(position);
            transaction.add(R.id.main_container, tabs[position]);
        } else {
            transaction.show(tabs[position]);
        }
        transaction.commit();
        findViewById(TAB_IDS[position]).setSelected(true);
        current = position;
    }

    /**
     * FragmentWorker and FragmentChild start their detail pages through this activity, so the
     * results arrive here and go to the clicked row of the matching list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        DynamicsBean dynamicsBean = (DynamicsBean) data.getSerializableExtra("dynamicsBean");
        switch (requestCode) {
            case 2200://工友圈详情: 删除了这个item或者更新了它
                FragmentWorker worker = (FragmentWorker) FragmentFactory.createDynamicsFragment(0);
                if (data.getBooleanExtra("isDeleted", false)) {
                    worker.deleteCurrentClickedPositionBean();
                } else {
                    worker.updateZan(data.getStringExtra("is_zan"), data.getStringExtra("praise"));
                    if (dynamicsBean != null) {
                        worker.updateDynamics(dynamicsBean);
                    }
                }
                break;
            case 2300://子女教育详情: 更新了它
                FragmentChild child = (FragmentChild) FragmentFactory.createDynamicsFragment(1);
                child.updateZan(data.getStringExtra("is_zan"), data.getStringExtra("praise"));
                if (dynamicsBean != null) {
                    child.updateDynamics(dynamicsBean);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // On the friends tab, Back first returns from the contact list to the conversations.
        if (current == TAB_FRIENDS && ((FragmentFriends) tabs[TAB_FRIENDS]).contactIsShowing()) {
            ((FragmentFriends) tabs[TAB_FRIENDS]).contactToConversation();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (BuildingApplication.mainActivity == this) {
            BuildingApplication.mainActivity = null;
        }
        FragmentFactory.clearHomeFragmentCache();
    }
}
