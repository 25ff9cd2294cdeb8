/*
 * Shows a menu screen with two rows that open ModifyMobileActivity and ModifyPwdActivity, plus
 * back handling. onCreate sets the layout, binds the views, then sets the title text and hides the
 * logo on both rows.
 */
package com.velderel.buildinglife.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.ui.activity.base.MyAppCompatActivity;
import com.velderel.buildinglife.ui.view.MyselfItemView;
import com.velderel.buildinglife.util.AnimUtil;

/**
 * 安全中心
 */
public class SafeActivity extends MyAppCompatActivity{

    @InjectView(R.id.tv_title)              TextView tvTitle;

    //修改手机号
    @InjectView(R.id.item_modify_mobile)    MyselfItemView item_modify_mobile;

    //修改密码
    @InjectView(R.id.item_modify_pwd)       MyselfItemView item_modify_pwd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        // inject must follow setContentView and come before initViews, which reads the bound
        // fields.
        ButterKnife.inject(this);

        initViews();
    }

    private void initViews(){
        tvTitle.setText("安全中心");
        item_modify_mobile.hideLogo();
        item_modify_pwd.hideLogo();
    }


    /**************************************************  界面点击事件  ****************************************************/

    //修改手机号
    @OnClick(R.id.item_modify_mobile)
    public void modifyMobile(){
        // Both rows move forward through AnimUtil.jump2NextPage, so they share one page
        // transition.
        AnimUtil.jump2NextPage(this, ModifyMobileActivity.class);
    }

    //修改密码
    @OnClick(R.id.item_modify_pwd)
    public void modifyPwd(){
        AnimUtil.jump2NextPage(this,ModifyPwdActivity.class);
    }

    /**************************************************  标题栏点击事件  ****************************************************/

    //返回
    @OnClick(R.id.iv_back)
    public void back(){
        AnimUtil.jump2PrePage(this);
    }

    /**
     * Like the back icon, the system back key leaves through AnimUtil.jump2PrePage without calling
     * super.
     */
    @Override
    public void onBackPressed() {
        AnimUtil.jump2PrePage(this);
    }
}
