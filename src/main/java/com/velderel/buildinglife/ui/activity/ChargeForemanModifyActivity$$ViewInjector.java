/*
 * Connects ChargeForemanModifyActivity's title TextView to its layout by id and sets a click
 * listener on the back arrow that calls target.back(). reset only clears the title reference.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class ChargeForemanModifyActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.activity.ChargeForemanModifyActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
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
    }

    public static void reset(com.velderel.buildinglife.ui.activity.ChargeForemanModifyActivity target) {
        target.tvTitle = null;
    }
}
