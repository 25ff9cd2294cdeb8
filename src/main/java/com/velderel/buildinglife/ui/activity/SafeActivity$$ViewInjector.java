/*
 * Binds SafeActivity's title text and two item views to its fields. It routes clicks on those
 * items and on the back icon to modifyMobile, modifyPwd and back. reset nulls the three fields
 * that inject sets, and the listeners stay on the views.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.ui.view.MyselfItemView;

public class SafeActivity$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a layout without one of these ids fails inside inject
   * instead of leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final SafeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_modify_mobile, "field 'item_modify_mobile' and method 'modifyMobile'");
    target.item_modify_mobile = (MyselfItemView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.modifyMobile();
        }
      });
    view = finder.findRequiredView(source, R.id.item_modify_pwd, "field 'item_modify_pwd' and method 'modifyPwd'");
    target.item_modify_pwd = (MyselfItemView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.modifyPwd();
        }
      });
    // The back icon gets a listener but no field, which is why reset skips it.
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

  public static void reset(SafeActivity target) {
    target.tvTitle = null;
    target.item_modify_mobile = null;
    target.item_modify_pwd = null;
  }
}
