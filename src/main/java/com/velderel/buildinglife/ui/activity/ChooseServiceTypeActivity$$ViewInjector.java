/*
 * Connects the activity's title text and list views to its fields through the finder, which
 * requires each id to be present, and sends clicks on the back view to the activity's back method.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class ChooseServiceTypeActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final ChooseServiceTypeActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = (ListView) view;
        // The back view gets a click listener but no field, so reset has nothing to clear for it;
        // reset nulls only the two view fields.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.back();
            }
        });
    }

    public static void reset(ChooseServiceTypeActivity target) {
        target.tvTitle = null;
        target.lv = null;
    }
}
