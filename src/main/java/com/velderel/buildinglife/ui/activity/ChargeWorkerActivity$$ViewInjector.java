/*
 * Binds a ChargeWorkerActivity's views to its fields and wires its two click handlers. inject
 * looks up each id in source through the finder and casts the view into the matching target field.
 * It then attaches listeners that forward taps on the add button to addCharge and taps on the back
 * view to back. reset later nulls the six view fields.
 */
package com.velderel.buildinglife.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class ChargeWorkerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChargeWorkerActivity target, Object source) {
    View view;
    // findRequiredView fails, naming the given description, when source has no view with the id,
    // so each of these ids must exist in the layout.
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
    // The two button views only get listeners and are not kept in fields, which is why reset has
    // nothing to clear for them.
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
   * Only the fields are cleared; the listeners set in inject stay on their views.
   */
  public static void reset(ChargeWorkerActivity target) {
    target.tvTitle = null;
    target.lv = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.swipeRefreshLayout = null;
  }
}
