/*
 * Binds ForgetPwdActivity's views and click handlers. inject looks up each view in source through
 * the finder and casts it into the matching package-visible field of target. It also attaches
 * listeners to the alter button, the code-request text and the back image, and each listener calls
 * the target's method of that name. reset clears the seven view fields and leaves the listeners in
 * place.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class ForgetPwdActivity$$ViewInjector {
  /**
   * Each findRequiredView call passes a description that is used in the error raised when the id
   * has no view, so a layout lacking one of these ids fails during injection rather than at first
   * use. A view of another type fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.activity.ForgetPwdActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_alter_phoneNumber, "field 'etAlterPhoneNumber'");
    target.etAlterPhoneNumber = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_alter_checkCode, "field 'etAlterCheckCode'");
    target.etAlterCheckCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_alter_password, "field 'etAlterPassword'");
    target.etAlterPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_alter_confirm_password, "field 'etAlterConfirmPassword'");
    target.etAlterConfirmPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_alter, "field 'btnAlter' and method 'alter'");
    target.btnAlter = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.alter();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_alter_obtain_checkCode, "field 'tvAlterObtainCheckCode' and method 'obtainCheckCode'");
    target.tvAlterObtainCheckCode = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.obtainCheckCode();
        }
      });
    // iv_back has a click binding but no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  public static void reset(com.velderel.buildinglife.ui.activity.ForgetPwdActivity target) {
    target.tvTitle = null;
    target.etAlterPhoneNumber = null;
    target.etAlterCheckCode = null;
    target.etAlterPassword = null;
    target.etAlterConfirmPassword = null;
    target.btnAlter = null;
    target.tvAlterObtainCheckCode = null;
  }
}
