/*
 * Binds the activity's views and click handlers to a given source. Each required view is looked up
 * by id through the finder and cast into the target's fields. Three views get click listeners that
 * forward to the target's delete, addPublish and back methods. reset clears only the four view
 * fields and leaves the listeners on the views.
 */
package com.velderel.buildinglife.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class MyPublishActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.activity.MyPublishActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // The description names both the field and the method, so if this view is absent the lookup's
    // error message reports both uses.
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete' and method 'delete'");
    target.iv_delete = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.delete();
        }
      });
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (ListView) view;
    // add_publish and iv_back are looked up only to attach click handlers. No field keeps them, so
    // reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.add_publish, "method 'addPublish'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.addPublish();
        }
      });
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

  /**
   * Only field references are nulled; views and their listeners are untouched.
   */
  public static void reset(com.velderel.buildinglife.ui.activity.MyPublishActivity target) {
    target.tvTitle = null;
    target.iv_delete = null;
    target.swipeRefreshLayout = null;
    target.lv = null;
  }
}
