/*
 * Looks up each view of EditPublishFiveActivity's layout by resource id and stores it in the
 * matching activity field. It also wires four views to the activity's submit, chooseArea,
 * chooseDevice and back methods. inject must run before any of those fields are read, and reset
 * undoes the field assignments.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.ui.view.MyFixedGridView;

public class EditPublishFiveActivity$$ViewInjector {
  /**
   * source is the object the finder searches for views. The final target is captured by the click
   * listeners, so each tap calls back into the same activity instance that was injected.
   */
  public static void inject(ButterKnife.Finder finder, final EditPublishFiveActivity target, Object source) {
    View view;
    // findRequiredView stops with an error naming the quoted field or method if the id is absent
    // from the layout, so a missing view fails here rather than as a later null field.
    view = finder.findRequiredView(source, R.id.et_owner, "field 'et_owner'");
    // The cast fails if the layout declares a different view type under this id, so a type change
    // in the layout needs a matching change to the field.
    target.et_owner = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_device_number, "field 'etDeviceNumber'");
    target.etDeviceNumber = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_choose_device, "field 'tvChooseDevice'");
    target.tvChooseDevice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_choose_area, "field 'tvChooseArea'");
    target.tvChooseArea = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_detail_address, "field 'etDetailAddress'");
    target.etDetailAddress = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_standard, "field 'etStandard'");
    target.etStandard = (EditText) view;
    view = finder.findRequiredView(source, R.id.rg_driver, "field 'rg_driver'");
    target.rg_driver = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.rb_yes, "field 'rbYes'");
    target.rbYes = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rb_no, "field 'rbNo'");
    target.rbNo = (RadioButton) view;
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
    view = finder.findRequiredView(source, R.id.gv1, "field 'gv1'");
    target.gv1 = (MyFixedGridView) view;
    // btn_submit is both stored in a field and given a click listener, so one lookup serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = (Button) view;
    // Each tap ignores the clicked view and calls target.submit(), which validates the form and
    // posts it.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // choose_area, choose_device and iv_back are looked up only to attach click listeners; no
    // field keeps a reference to them.
    view = finder.findRequiredView(source, R.id.choose_area, "method 'chooseArea'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.chooseArea();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_device, "method 'chooseDevice'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.chooseDevice();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.back();
        }
      });
  }
  /**
   * Nulls every injected field so the activity no longer holds its views. The click listeners set
   * by inject stay on the views themselves.
   */
  public static void reset(EditPublishFiveActivity target) {
    target.et_owner = null;
    target.etDeviceNumber = null;
    target.tvChooseDevice = null;
    target.tvChooseArea = null;
    target.etDetailAddress = null;
    target.etStandard = null;
    target.rg_driver = null;
    target.rbYes = null;
    target.rbNo = null;
    target.rg = null;
    target.rbAll = null;
    target.rbAuthentication = null;
    target.etUsername = null;
    target.etMobile = null;
    target.etContent = null;
    target.gv1 = null;
    target.btnSubmit = null;
    target.tvTitle = null;
  }
}
