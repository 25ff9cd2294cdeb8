/*
 * Connects the views of the authentication screen to the activity. inject looks up each view id in
 * source through the finder, casts it into the matching field of target, and attaches click
 * listeners that call the target's handler methods. Eight ids fill fields, one of which also gets
 * a handler, and four more ids only get a handler. reset clears only the view fields, so it
 * belongs after inject and leaves the click listeners on the views.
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

public class AuthenticationEnterpriseOrPersonalActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout missing any of these ids makes inject fail at that
   * lookup, and the quoted text names the field or method involved. Each cast also expects the
   * layout's view to have the field's type.
   */
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.activity.AuthenticationEnterpriseOrPersonalActivity target, Object source) {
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
    // The submit button is bound both ways: its field is set, and the same view forwards its
    // clicks to submit.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.submit();
        }
      });
    // This assignment is taken straight from the lookup without the shared view variable, since no
    // listener is attached to this container.
    target.businessLicenceContainer = (LinearLayout) finder.findRequiredView(source, R.id.business_licence_container, "field 'businessLicenceContainer'");
    // From here on, ids are bound only for clicks, and no field on the target holds these views.
    view = finder.findRequiredView(source, R.id.business_licence_add, "method 'business_licence_add'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.business_licence_add();
        }
      });
    view = finder.findRequiredView(source, R.id.idcard_z_add, "method 'idcard_z_add'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.idcard_z_add();
        }
      });
    view = finder.findRequiredView(source, R.id.idcard_f_add, "method 'idcard_f_add'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.idcard_f_add();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Only the eight field references are set to null; the anonymous listeners set by inject stay
   * attached to their views.
   */
  public static void reset(com.velderel.buildinglife.ui.activity.AuthenticationEnterpriseOrPersonalActivity target) {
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
