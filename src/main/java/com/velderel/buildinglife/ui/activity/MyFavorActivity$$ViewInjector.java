/*
 * Binds the favorites screen's title and delete icon into fields, and sends delete-icon clicks to
 * delete() and back-icon clicks to back(). reset nulls the two bound fields.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class MyFavorActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.activity.MyFavorActivity target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // One lookup fills iv_delete and attaches the delete() click binding.
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete' and method 'delete'");
    target.iv_delete = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.delete();
        }
      });
    // iv_back is bound only to a method, so reset has no field for it.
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

  /**
   * Only the field references are cleared, and both click listeners stay on their views.
   */
  public static void reset(com.velderel.buildinglife.ui.activity.MyFavorActivity target) {
    target.tvTitle = null;
    target.iv_delete = null;
  }
}
