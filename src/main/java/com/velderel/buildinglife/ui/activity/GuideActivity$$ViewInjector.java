/*
 * Binds GuideActivity's pager, dot container and start button by id into the target's fields, and
 * routes start-button clicks to jumpToMainActivity. findRequiredView fails with the given
 * description when an id is missing, and each cast fails if the layout holds another view type.
 * reset nulls the three fields but leaves the click listener attached.
 */
package com.velderel.buildinglife.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class GuideActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.activity.GuideActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.points_container, "field 'pointsContainer'");
    target.pointsContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.bt_start, "field 'btStart' and method 'jumpToMainActivity'");
    target.btStart = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.jumpToMainActivity();
        }
      });
  }

  public static void reset(com.velderel.buildinglife.ui.activity.GuideActivity target) {
    target.viewPager = null;
    target.pointsContainer = null;
    target.btStart = null;
  }
}
