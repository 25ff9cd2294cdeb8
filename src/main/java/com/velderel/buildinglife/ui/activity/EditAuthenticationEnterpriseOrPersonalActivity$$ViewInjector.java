/*
 * Binds the edit-verification activity's views and click handlers by resource id. inject looks
 * each view up in source through the Finder and casts it into the matching field of target. It
 * also attaches click listeners that call the target's submit, photo-slot and back methods. reset
 * later nulls the stored view fields.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class EditAuthenticationEnterpriseOrPersonalActivity$$ViewInjector {
  /**
   * Each findRequiredView call passes a description naming the field or method, which appears in
   * the failure reported when that id is absent from source. target is final so the anonymous
   * listeners below can capture it.
   */
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.activity.EditAuthenticationEnterpriseOrPersonalActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.business_licence, "field 'businessLicence'");
    target.businessLicence = (ImageView) view;
    view = finder.findRequiredView(source, R.id.idcard_z, "field 'idcardZ'");
    target.idcardZ = (ImageView) view;
    view = finder.findRequiredView(source, R.id.idcard_f, "field 'idcardF'");
    target.idcardF = (ImageView) view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_idcard, "field 'etIdcard'");
    target.etIdcard = (EditText) view;
    // The submit button is both stored in a field and wired to submit, so it appears in reset as
    // well.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.business_licence_container, "field 'businessLicenceContainer'");
    target.businessLicenceContainer = (LinearLayout) view;
    // The three add views and the back view are only wired to methods and never stored in a field,
    // so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.business_licence_add, "method 'business_licence_add'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.business_licence_add();
        }
      });
    view = finder.findRequiredView(source, R.id.idcard_z_add, "method 'idcard_z_add'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.idcard_z_add();
        }
      });
    view = finder.findRequiredView(source, R.id.idcard_f_add, "method 'idcard_f_add'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.idcard_f_add();
        }
      });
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
   * Clears only the eight stored view fields. Listeners already set on the views are not removed.
   */
  public static void reset(com.velderel.buildinglife.ui.activity.EditAuthenticationEnterpriseOrPersonalActivity target) {
    target.tvTitle = null;
    target.businessLicence = null;
    target.idcardZ = null;
    target.idcardF = null;
    target.etName = null;
    target.etIdcard = null;
    target.btnSubmit = null;
    target.businessLicenceContainer = null;
  }
}
