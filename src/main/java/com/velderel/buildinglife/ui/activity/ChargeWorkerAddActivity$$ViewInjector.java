/*
 * Binds a ChargeWorkerAddActivity's title, tab strip and pager to its fields by id, and makes taps
 * on the back view call back. reset nulls the three fields.
 */
package com.velderel.buildinglife.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.lib.PagerSlidingTab;

public class ChargeWorkerAddActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChargeWorkerAddActivity target, Object source) {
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
   * Only the fields are cleared; the back listener stays on its view.
   */
  public static void reset(ChargeWorkerAddActivity target) {
    target.tvTitle = null;
    target.tabPager = null;
    target.viewPager = null;
  }
}
