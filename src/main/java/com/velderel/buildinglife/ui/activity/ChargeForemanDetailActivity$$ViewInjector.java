/*
 * Connects the detail screen's fields and buttons to its layout. Each view is looked up by id in
 * the source and cast into the matching field of target. The back arrow and the save button get
 * click listeners that call target.back() and target.save(). The text passed to findRequiredView
 * names the field or method in the error ButterKnife raises when the id is missing. reset later
 * drops the references to the seven views.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class ChargeForemanDetailActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.activity.ChargeForemanDetailActivity target, Object source) {
        View view;
        // Runs only after the layout is set, so the lookups find real views; the casts here must
        // match the widget types in the layout.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_total_price, "field 'tv_total_price'");
        target.tv_total_price = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_total1, "field 'tv_total1'");
        target.tv_total1 = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_total2, "field 'tv_total2'");
        target.tv_total2 = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
        target.tv1 = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
        target.tv2 = (TextView) view;
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = (ListView) view;
        view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.back();
                    }
                });
        view = finder.findRequiredView(source, R.id.bt_save, "method 'save'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.save();
                    }
                });
    }

    /**
     * Nulls only the seven view fields; the two click listeners set in inject stay on their views.
     */
    public static void reset(com.velderel.buildinglife.ui.activity.ChargeForemanDetailActivity target) {
        target.tvTitle = null;
        target.tv_total_price = null;
        target.tv_total1 = null;
        target.tv_total2 = null;
        target.tv1 = null;
        target.tv2 = null;
        target.lv = null;
    }
}
