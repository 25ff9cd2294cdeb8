/*
 * Binds the activity's views and click handlers: inject finds each required view in source through
 * the finder and casts it into the matching field of target. It also gives the delete and back
 * icons listeners that call target.delete() and target.back(). reset sets the four view fields
 * back to null.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class OtherPublishActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.activity.OtherPublishActivity target, Object source) {
    View view;
    // ButterKnife puts this quoted description in the error it raises when the id is missing from
    // source.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete' and method 'delete'");
    target.iv_delete = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.delete();
        }
      });
    target.swipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (android.widget.ListView) view;
    // The back icon gets only a click handler and no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  public static void reset(com.velderel.buildinglife.ui.activity.OtherPublishActivity target) {
    target.tvTitle = null;
    target.iv_delete = null;
    target.swipeRefreshLayout = null;
    target.lv = null;
  }
}
