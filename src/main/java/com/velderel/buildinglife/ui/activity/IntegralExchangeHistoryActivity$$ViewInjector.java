/*
 * Finds the title, delete icon, swipe refresh layout and list view of the exchange history screen
 * by id and assigns them to the activity's fields, then makes taps on the back icon call back().
 * Each lookup goes through findRequiredView, whose description string names the member in the
 * error raised when the view is absent. reset nulls the four view fields.
 */
package com.velderel.buildinglife.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class IntegralExchangeHistoryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IntegralExchangeHistoryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'");
    target.iv_delete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (ListView) view;
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  public static void reset(IntegralExchangeHistoryActivity target) {
    target.tvTitle = null;
    target.iv_delete = null;
    target.swipeRefreshLayout = null;
    target.lv = null;
  }
}
