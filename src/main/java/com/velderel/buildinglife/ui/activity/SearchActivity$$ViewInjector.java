/*
 * Binds SearchActivity's layout views into its annotated fields and wires the clear-history button
 * to clearSearchHistory. reset nulls the same five fields. ButterKnife's findRequiredView fails
 * when an id is absent from the layout, and the quoted description names the field or method in
 * that failure.
 */
package com.velderel.buildinglife.ui.activity;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.ui.view.FlowLayout;

public class SearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.search_view, "field 'search_view'");
    target.search_view = (SearchView) view;
    view = finder.findRequiredView(source, R.id.flowlayout, "field 'flowlayout'");
    target.flowlayout = (FlowLayout) view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (ListView) view;
    // The clear-history view is not stored in any field; it only gets a click listener, so reset
    // has nothing of it to null.
    view = finder.findRequiredView(source, R.id.clear_history, "method 'clearSearchHistory'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.clearSearchHistory();
        }
      });
  }

  /**
   * Only the five field references are cleared here; the click listener set in inject stays on its
   * view.
   */
  public static void reset(SearchActivity target) {
    target.tvTitle = null;
    target.iv_back = null;
    target.search_view = null;
    target.flowlayout = null;
    target.lv = null;
  }
}
