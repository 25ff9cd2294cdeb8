/*
 * Binds ChargeForemanActivity's views from source to its fields and wires two click handlers,
 * looking each id up through ButterKnife's Finder; reset undoes the field binding. Every lookup is
 * required, so the layout must already hold each id when inject runs, and the description string
 * names the field or method when one is missing.
 */
package com.velderel.buildinglife.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class ChargeForemanActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.activity.ChargeForemanActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv3, "field 'tv3'");
    target.tv3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) view;
    // Clicks on the add button go straight to target.addCharge, and the button itself is not
    // stored on the target.
    view = finder.findRequiredView(source, R.id.bt_add, "method 'addCharge'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.addCharge();
        }
      });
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
   * Clears only the six view fields; the click listeners that inject set stay on their views.
   */
  public static void reset(com.velderel.buildinglife.ui.activity.ChargeForemanActivity target) {
    target.tvTitle = null;
    target.lv = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.swipeRefreshLayout = null;
  }
}
