/*
 * Copies the views with ids tv_title, sheng, shi and qu from source into the matching
 * ChooseAreaActivity fields through ButterKnife's Finder, and makes a tap on iv_back call
 * target.back(). The layout must already be on source, because findRequiredView fails for an
 * absent id. reset clears only the four fields and leaves the click listener attached to the view.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class ChooseAreaActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ChooseAreaActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.sheng, "field 'sheng'");
        target.sheng = (ListView) view;
        view = finder.findRequiredView(source, R.id.shi, "field 'shi'");
        target.shi = (ListView) view;
        view = finder.findRequiredView(source, R.id.qu, "field 'qu'");
        target.qu = (ListView) view;
        view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(android.view.View p0) {
                    target.back();
                }
            }
        );
    }

    public static void reset(ChooseAreaActivity target) {
        target.tvTitle = null;
        target.sheng = null;
        target.shi = null;
        target.qu = null;
    }
}
