/*
 * Binds the password-change screen's views into the activity's fields and hooks up its two click
 * handlers. inject looks up each view by id, casts it and assigns it to the matching field. The
 * submit button gets both a field and a listener that calls alter(), and the back icon only gets a
 * listener that calls back(). reset nulls the same six fields that inject filled.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class ModifyPwdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.activity.ModifyPwdActivity target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_alter_phoneNumber, "field 'et_alter_phoneNumber'");
    target.et_alter_phoneNumber = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_old_password, "field 'et_old_password'");
    target.et_old_password = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_alter_password, "field 'et_alter_password'");
    target.et_alter_password = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_alter_confirm_password, "field 'et_alter_confirm_password'");
    target.et_alter_confirm_password = (EditText) view;
    // One lookup serves both the btnAlter field and the alter() click binding.
    view = finder.findRequiredView(source, R.id.btn_alter, "field 'btnAlter' and method 'alter'");
    target.btnAlter = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.alter();
        }
      });
    // iv_back is bound only to a method, so there is no field for reset to clear.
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
   * Only the field references are cleared here, and the click listeners stay on the views.
   */
  public static void reset(com.velderel.buildinglife.ui.activity.ModifyPwdActivity target) {
    target.tvTitle = null;
    target.et_alter_phoneNumber = null;
    target.et_old_password = null;
    target.et_alter_password = null;
    target.et_alter_confirm_password = null;
    target.btnAlter = null;
  }
}
