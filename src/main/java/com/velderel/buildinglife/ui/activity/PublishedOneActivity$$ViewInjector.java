/*
 * Looks up each bound view in the given source through ButterKnife's finder, casts it into the
 * matching PublishedOneActivity field, and for clickable ids attaches a listener that forwards the
 * click to a no-argument method on the activity. inject must run after the activity's layout is
 * set, because every lookup is required and the finder fails with the quoted description when an
 * id is absent. reset clears only the view fields. The listeners stay on the views, and the four
 * click-only ids keep no reference on the target.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class PublishedOneActivity$$ViewInjector {
    /**
     * The target is final so the anonymous listeners below can capture it. Each listener calls
     * back into this same activity instance, so a click that comes before data loads reaches
     * methods that must check for themselves whether the detail has arrived.
     */
    public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.activity.PublishedOneActivity target, Object source) {
        View view;
        // The third argument is only text for the failure message, naming which field or method
        // needed the view.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'share'");
        target.ivShare = (ImageView) view;
        // The listener ignores the clicked view p0. One listener instance is created per id, and
        // all of them close over target.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.share();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'collect'");
        target.ivCollect = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.collect();
                    }
                }
        );
        // This is the same required lookup as the others, written as a single cast-and-assign
        // without the shared view variable.
        target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.tv_add_time, "field 'tv_add_time'");
        target.tv_add_time = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_authentication_flag, "field 'tv_authentication_flag'");
        target.tv_authentication_flag = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_craft, "field 'tv_craft'");
        target.tv_craft = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_age, "field 'tv_age'");
        target.tv_age = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_report, "field 'tv_report' and method 'report'");
        target.tv_report = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.report();
                    }
                }
        );
        target.tv_person_number = (TextView) finder.findRequiredView(source, R.id.tv_person_number, "field 'tv_person_number'");
        view = finder.findRequiredView(source, R.id.tv_salary, "field 'tv_salary'");
        target.tv_salary = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
        target.tv_address = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
        target.tv_content = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_contact, "field 'tv_contact'");
        target.tv_contact = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tv_mobile'");
        target.tv_mobile = (TextView) view;
        // From here on the ids have click handlers but no field. The view is used only to attach
        // the listener and is then dropped.
        view = finder.findRequiredView(source, R.id.location, "method 'location'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.location();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.chat, "method 'jumpToChat'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.jumpToChat();
                    }
                }
        );
        // This handler is the token-checking entry point, not the call itself. The activity
        // decides there whether to log in first or dial.
        view = finder.findRequiredView(source, R.id.dial, "method 'checkPermissionToDial'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.checkPermissionToDial();
                    }
                }
        );
        // Back has no field either, and its handler only closes the activity.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.back();
                    }
                }
        );
    }

    /**
     * Nulls the fifteen view fields set by inject, in the same order, so the activity stops
     * referencing them. The ids bound only for clicks need nothing here.
     */
    public static void reset(com.velderel.buildinglife.ui.activity.PublishedOneActivity target) {
        target.tvTitle = null;
        target.ivShare = null;
        target.ivCollect = null;
        target.title = null;
        target.tv_add_time = null;
        target.tv_authentication_flag = null;
        target.tv_craft = null;
        target.tv_age = null;
        target.tv_report = null;
        target.tv_person_number = null;
        target.tv_salary = null;
        target.tv_address = null;
        target.tv_content = null;
        target.tv_contact = null;
        target.tv_mobile = null;
    }
}
