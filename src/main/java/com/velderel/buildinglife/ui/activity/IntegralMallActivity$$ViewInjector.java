/*
 * Binds the points-mall screen's views to IntegralMallActivity fields and attaches two click
 * listeners. inject looks up each id in source, casts the view to the field's type and assigns it.
 * Clicks on the right title text go to jumpToHistory, and clicks on the back arrow go to back.
 * reset nulls the four view fields but leaves the listeners on the views.
 */
package com.velderel.buildinglife.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class IntegralMallActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final IntegralMallActivity target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from source, so
        // every id used here must exist in the layout being bound.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right' and method 'jumpToHistory'");
        target.tv_title_right = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.jumpToHistory();
            }
        });
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) view;
        // No field is kept for the back arrow; it is looked up only to attach the listener that
        // calls back().
        view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.back();
            }
        });
    }

    public static void reset(IntegralMallActivity target) {
        target.tvTitle = null;
        target.tv_title_right = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
