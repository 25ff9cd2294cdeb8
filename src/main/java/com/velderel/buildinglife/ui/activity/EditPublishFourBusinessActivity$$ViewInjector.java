/*
 * Wires the views and click handlers of the supplier-listing edit screen into an
 * EditPublishFourBusinessActivity instance. inject looks up each id under source through
 * ButterKnife's Finder, casts the view to the field's widget type and stores it. It also attaches
 * seven click listeners that forward to the activity's public handler methods. reset later nulls
 * the stored fields. The fields are assigned directly, so they cannot be private. inject must run
 * after the layout is set so that every id can be found.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.ui.view.MyFixedGridView;

public class  EditPublishFourBusinessActivity$$ViewInjector  {
  /**
   * The third argument of each lookup names the field or method bound to that id. findRequiredView
   * reports that name when the id is missing, so a layout without one of these ids fails during
   * injection instead of leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.activity.EditPublishFourBusinessActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // Each cast must match the widget type in the layout; a mismatch throws ClassCastException
    // during injection.
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.idcard_z, "field 'idcardZ'");
    target.idcardZ = (ImageView) view;
    view = finder.findRequiredView(source, R.id.idcard_f, "field 'idcardF'");
    target.idcardF = (ImageView) view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_choose_area, "field 'tvChooseArea'");
    target.tvChooseArea = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_service, "field 'tvService'");
    target.tvService = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_detail_address, "field 'etDetailAddress'");
    target.etDetailAddress = (EditText) view;
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.rb_all, "field 'rbAll'");
    target.rbAll = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rb_authentication, "field 'rbAuthentication'");
    target.rbAuthentication = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'etMobile'");
    target.etMobile = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.business_licence, "field 'businessLicence'");
    target.businessLicence = (ImageView) view;
    // btn_submit is both stored in a field and given a click listener, so one lookup serves both
    // bindings.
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
    // The view behind gv1 must be a MyFixedGridView, because that is the field's declared type.
    view = finder.findRequiredView(source, R.id.gv1, "field 'gv1'");
    target.gv1 = (MyFixedGridView) view;
    // This id and the five after it are looked up only to attach click listeners; none of them is
    // kept in a field.
    view = finder.findRequiredView(source, R.id.choose_area, "method 'chooseArea'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.chooseArea();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_service, "method 'chooseService'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.chooseService();
        }
      });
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
   * Clears only the sixteen view fields. The click listeners set by inject stay attached to their
   * views, and those listeners still refer to target.
   */
  public static void reset(com.velderel.buildinglife.ui.activity.EditPublishFourBusinessActivity target) {
    target.tvTitle = null;
    target.idcardZ = null;
    target.idcardF = null;
    target.etName = null;
    target.tvChooseArea = null;
    target.tvService = null;
    target.etDetailAddress = null;
    target.rg = null;
    target.rbAll = null;
    target.rbAuthentication = null;
    target.etUsername = null;
    target.etMobile = null;
    target.etContent = null;
    target.businessLicence = null;
    target.btnSubmit = null;
    target.gv1 = null;
  }
}
