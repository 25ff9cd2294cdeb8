/*
 * Binds UpgradeActivity's views by resource id from the given source, storing the title and submit
 * views in the target's fields and attaching click listeners that call checkUpgrade and back on
 * the target; reset later drops the two stored references.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class UpgradeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UpgradeActivity target, Object source) {
    View view;
    // The description string only names the field or method for the failure message when the id is
    // not found in the source.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'checkUpgrade'");
    target.btn_submit = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.checkUpgrade();
        }
      });
    // The back icon is not kept in a field; only its click listener is attached.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Only the field references are cleared; the listeners set in inject stay attached to the views.
   */
  public static void reset(UpgradeActivity target) {
    target.tvTitle = null;
    target.btn_submit = null;
  }
}
