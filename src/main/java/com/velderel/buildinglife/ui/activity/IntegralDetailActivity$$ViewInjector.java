/*
 * Looks up the title text, swipe refresh layout and list of the integral detail screen by id and
 * stores them in the activity's fields, then routes taps on the back icon to back(). reset nulls
 * the three view fields but leaves the back icon's click listener attached.
 */
package com.velderel.buildinglife.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class IntegralDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IntegralDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    // The back icon is looked up only to attach the listener, not stored; the description string
    // names the member in the error raised when the view is absent.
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

  public static void reset(IntegralDetailActivity target) {
    target.tvTitle = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
