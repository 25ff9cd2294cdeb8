/*
 * Shows the community tab: a title bar, two tabs that swap a worker or child list into
 * R.id.container, a floating button that opens DynamicsPublishActivity, and links to
 * MyDynamicsActivity and DynamicsAboutMeActivity. Each tab method restyles the two labels, shows
 * or hides the publish controls, and replaces the container's content with the instance cached by
 * FragmentFactory for that tab. onDetach resets Fragment's child manager so that the next
 * onCreateView picks up a fresh one into fm.
 */
package com.velderel.buildinglife.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.ui.activity.DynamicsAboutMeActivity;
import com.velderel.buildinglife.ui.activity.DynamicsPublishActivity;
import com.velderel.buildinglife.ui.activity.MyDynamicsActivity;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.CommonUtil;

import java.lang.reflect.Field;

public class FragmentDynamics extends Fragment {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.button_container)
    LinearLayout button_container;
    @InjectView(R.id.tv_worker)
    TextView tv_worker;
    @InjectView(R.id.tv_child)
    TextView tv_child;
    @InjectView(R.id.fab)
    FloatingActionButton fab;

    private View rootView;
    /**
     * The child FragmentManager used by both tab methods; it must be set before showWorker or
     * showChild runs.
     */
    private FragmentManager fm;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once per instance, so showWorker selects the worker tab only on first
        // creation. A recreated view keeps whichever tab was last chosen.
        // The child manager owns the tab fragments placed in R.id.container. It is taken on every
        // creation, since onDetach drops the old one.
        fm = getChildFragmentManager();
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_dynamics, null);
            ButterKnife.inject(this, rootView);
            // initView and showWorker both read fields set by ButterKnife.inject, so the binding
            // must come first.
            initView();
            showWorker();
        }
        return rootView;
    }

    private void initView() {
        tvTitle.setText("工友圈");
        ivBack.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.fab)
    public void publish() {
        // Starts the publish activity with a plain startActivity, unlike the other links, which go
        // through AnimUtil.jump2NextPage.
        startActivity(new Intent(getActivity(), DynamicsPublishActivity.class));
    }

    @OnClick(R.id.worker)
    public void showWorker() {
        tv_worker.setBackgroundResource(R.drawable.shape_alter_pwd);
        tv_child.setBackgroundResource(android.R.color.transparent);
        tv_worker.setTextColor(CommonUtil.getColor(android.R.color.white));
        tv_child.setTextColor(CommonUtil.getColor(android.R.color.darker_gray));
        // The fab and button_container are shown only on the worker tab; showChild hides them
        // again.
        fab.setVisibility(View.VISIBLE);
        button_container.setVisibility(View.VISIBLE);

        // replace removes whatever fragment is in R.id.container and adds the worker fragment.
        // FragmentFactory returns the same instance each time, so switching back reuses it instead
        // of building a new one.
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.container, FragmentFactory.createDynamicsFragment(0));
        transaction.commit();
    }

    @OnClick(R.id.child)
    public void showChild() {
        tv_child.setBackgroundResource(R.drawable.shape_alter_pwd);
        tv_worker.setBackgroundResource(android.R.color.transparent);
        tv_child.setTextColor(CommonUtil.getColor(android.R.color.white));
        tv_worker.setTextColor(CommonUtil.getColor(android.R.color.darker_gray));
        fab.setVisibility(View.INVISIBLE);
        // GONE, unlike the INVISIBLE used for fab, takes button_container out of the layout
        // entirely, while fab keeps its space.
        button_container.setVisibility(View.GONE);

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.container, FragmentFactory.createDynamicsFragment(1));
        transaction.commit();
    }

    @OnClick(R.id.tv_my_dynamics)
    public void jumpToMyDynamics() {
        AnimUtil.jump2NextPage(getActivity(), MyDynamicsActivity.class);
    }

    @OnClick(R.id.tv_dynamics_about_me)
    public void jumpToDynamicsAboutMe() {
        AnimUtil.jump2NextPage(getActivity(), DynamicsAboutMeActivity.class);
    }


    /**
     * super.onDetach is called first, as Fragment requires; the field is cleared only after it
     * returns.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears Fragment's private child-manager field, so the next getChildFragmentManager
            // after re-attach builds a new one. If that field name is absent, this throws instead
            // of failing silently. onCreateView takes the new manager into fm.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
