/*
 * Binds the seven ModifyMobileActivity views used to change the bound phone number into their
 * fields. It attaches click listeners that call alter for the submit button, obtainCheckCode for
 * the code link and back for the back icon. reset clears all seven fields and leaves the listeners
 * set.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class ModifyMobileActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ModifyMobileActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // Both the old and the new number inputs are read by alter; obtainCheckCode reads only the new
    // one.
    view = finder.findRequiredView(source, R.id.et_old_phoneNumber, "field 'et_old_phoneNumber'");
    target.et_old_phoneNumber = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_alter_password, "field 'etAlterPassword'");
    target.etAlterPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_new_phoneNumber, "field 'et_new_phoneNumber'");
    target.et_new_phoneNumber = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_alter_checkCode, "field 'etAlterCheckCode'");
    target.etAlterCheckCode = (EditText) view;
    // The same view serves as both a field and a click target, so one lookup feeds both, and the
    // text names both in a missing-id error.
    view = finder.findRequiredView(source, R.id.btn_alter, "field 'btnAlter' and method 'alter'");
    target.btnAlter = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.alter();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_alter_obtain_checkCode, "field 'tvAlterObtainCheckCode' and method 'obtainCheckCode'");
    target.tvAlterObtainCheckCode = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.obtainCheckCode();
        }
      });
    // The back icon has no field, so only its listener is attached and reset has nothing to clear
    // for it.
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

  public static void reset(ModifyMobileActivity target) {
    target.tvTitle = null;
    target.et_old_phoneNumber = null;
    target.etAlterPassword = null;
    target.et_new_phoneNumber = null;
    target.etAlterCheckCode = null;
    target.btnAlter = null;
    target.tvAlterObtainCheckCode = null;
  }
}
