/*
 * Butter Knife binder for ChargeWorkerModifyActivity. inject binds tv_title, as a required view,
 * to tvTitle and makes a tap on iv_back call back(). reset nulls only tvTitle, so the back
 * listener stays attached.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class ChargeWorkerModifyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChargeWorkerModifyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // The view local is reused for iv_back. The listener ignores the clicked view and only calls
    // target.back().
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        @SuppressWarnings({"unchecked", "RedundantCast"})
        public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  public static void reset(ChargeWorkerModifyActivity target) {
    target.tvTitle = null;
  }
}
