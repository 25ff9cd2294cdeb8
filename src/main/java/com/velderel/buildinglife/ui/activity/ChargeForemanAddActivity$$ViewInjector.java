/*
 * Looks up ChargeForemanAddActivity's title, tab strip and pager in source, casts each onto the
 * matching field, and sends back-arrow clicks to target.back(); reset nulls the three fields.
 * Every lookup is required, so the layout must hold each id before inject runs.
 */
package com.velderel.buildinglife.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.lib.PagerSlidingTab;

public class ChargeForemanAddActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.activity.ChargeForemanAddActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tabPager, "field 'tabPager'");
    target.tabPager = (PagerSlidingTab) view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * The back-arrow listener set in inject is left in place.
   */
  public static void reset(com.velderel.buildinglife.ui.activity.ChargeForemanAddActivity target) {
    target.tvTitle = null;
    target.tabPager = null;
    target.viewPager = null;
  }
}
