/*
 * Binds SearchResultActivity's title, refresh layout and list into its fields and makes the back
 * icon call back(). reset nulls the three fields. A missing id makes findRequiredView fail, with
 * the quoted description naming the target in the error.
 */
package com.velderel.buildinglife.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class SearchResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (ListView) view;
    // iv_back is not kept in a field; it only receives the click listener that forwards to
    // target.back().
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.back();
        }
      });
  }

  /**
   * The back icon's listener is not removed here; only the three field references are cleared.
   */
  public static void reset(SearchResultActivity target) {
    target.tvTitle = null;
    target.swipeRefreshLayout = null;
    target.lv = null;
  }
}
