/*
 * Binds FragmentMyself's annotated views and click handlers to views found in an inflated layout,
 * and unbinds them again. inject looks up each id in source through the finder. It stores eight of
 * the views in the fragment's fields and attaches click listeners that forward taps to fragment
 * methods. Ids used only for a handler get a listener but no field. reset clears just those eight
 * fields, so it pairs with an earlier inject on the same target; the listeners set by inject are
 * not removed.
 */
package com.velderel.buildinglife.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.ui.view.CircleImageView;
import com.velderel.buildinglife.ui.view.MyselfItemView;

public class FragmentMyself$$ViewInjector {
    /**
     * target is final because every anonymous listener below captures it. findRequiredView gets a
     * description string for its error message and fails when an id is absent from source. Binding
     * then stops at that point, and fields later in the sequence stay unset. Lookups run in a
     * fixed order: fields first where a view has one, then the listener.
     */
    public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.fragment.FragmentMyself target, Object source) {
        View view;
        // The single view variable is reused for every lookup. Each cast must match the field's
        // declared type, or binding fails with a ClassCastException.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
        target.iv_head = (CircleImageView) view;
        view = finder.findRequiredView(source, R.id.root_personal_information, "field 'rootPersonalInformation'");
        target.rootPersonalInformation = (LinearLayout) view;
        // This view is stored and also wired to a handler, so the description names both the field
        // and the method.
        view = finder.findRequiredView(source, R.id.root_personal_information_unlogin, "field 'rootPersonalInformationUnlogin' and method 'login'");
        target.rootPersonalInformationUnlogin = (LinearLayout) view;
        // The clicked view p0 is ignored and login is called on the fragment. Every listener below
        // has this same shape with a different target method.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.login();
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
        target.tvMobile = (TextView) view;
        // item_upgrade is kept as a field as well as wired, because upgrade() switches its
        // clickability while the version check runs.
        view = finder.findRequiredView(source, R.id.item_upgrade, "field 'item_upgrade' and method 'upgrade'");
        target.item_upgrade = (MyselfItemView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.upgrade();
                    }
                });
        // From here on the ids get a click handler only. No field is assigned, so the fragment
        // cannot reach these views afterwards.
        view = finder.findRequiredView(source, R.id.item_publish, "method 'publish'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.publish();
                    }
                });
        view = finder.findRequiredView(source, R.id.item_datum, "method 'datum'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.datum();
                    }
                });
        view = finder.findRequiredView(source, R.id.item_authentication, "method 'authentication'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.authentication();
                    }
                });
        view = finder.findRequiredView(source, R.id.item_safe, "method 'safe'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.safe();
                    }
                });
        view = finder.findRequiredView(source, R.id.item_integral, "method 'integral'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.integral();
                    }
                });
        view = finder.findRequiredView(source, R.id.item_favor, "method 'favor'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.favor();
                    }
                });
        view = finder.findRequiredView(source, R.id.item_suggestion, "method 'suggestion'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.suggestion();
                    }
                });
        view = finder.findRequiredView(source, R.id.item_about, "method 'aboutUs'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.aboutUs();
                    }
                });
        view = finder.findRequiredView(source, R.id.item_share, "method 'shareApp'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.shareApp();
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_logout, "method 'logout'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.logout();
                    }
                });
        // The floating button is the last binding and forwards to integralExchange.
        view = finder.findRequiredView(source, R.id.fab, "method 'integralExchange'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.integralExchange();
                    }
                });
    }

    /**
     * Only the eight fields assigned in inject are nulled; the handler-only views never had
     * fields. Listeners already attached to views still hold a reference to target.
     */
    public static void reset(com.velderel.buildinglife.ui.fragment.FragmentMyself target) {
        target.tvTitle = null;
        target.ivBack = null;
        target.tv_name = null;
        target.iv_head = null;
        target.rootPersonalInformation = null;
        target.rootPersonalInformationUnlogin = null;
        target.tvMobile = null;
        target.item_upgrade = null;
    }
}
