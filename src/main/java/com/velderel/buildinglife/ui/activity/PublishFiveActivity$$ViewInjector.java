/*
 * Binds the views of PublishFiveActivity's layout to its fields and routes click events on five
 * views to its handler methods. The activity calls inject from onCreate right after
 * setContentView, so every lookup runs against a layout that is already inflated. The reset method
 * later drops the field references that inject set.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.ui.view.MyFixedGridView;

public class PublishFiveActivity$$ViewInjector {
  /**
   * Each findRequiredView looks the id up in source, which is the activity itself here.
   * ButterKnife throws if the view is absent, and the quoted description names the field or method
   * in that error. Each result is cast to the field's declared type, so a layout whose view has a
   * different class fails with a ClassCastException at this point.
   */
  public static void inject(ButterKnife.Finder finder, final PublishFiveActivity target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.et_owner, "field 'et_owner'");
    target.et_owner = (EditText) view;
    view = finder.findRequiredView(source, R.id.rb_yes, "field 'rbYes'");
    target.rbYes = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rb_no, "field 'rbNo'");
    target.rbNo = (RadioButton) view;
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
    // This view is both stored in a field and given a click listener, which is why its description
    // names both a field and a method.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.submit();
        }
      });
    // Assigned directly without the shared view variable, because no listener is attached to the
    // title.
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // Views bound only for clicks are not kept in fields, so reset has nothing to clear for them
    // and their listeners stay in place.
    view = finder.findRequiredView(source, R.id.choose_area, "method 'chooseArea'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.chooseArea();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_device, "method 'chooseDevice'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.chooseDevice();
        }
      });
    view = finder.findRequiredView(source, R.id.location, "method 'location'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.location();
        }
      });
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

  /**
   * Nulls only the sixteen fields that inject assigned. Listeners already set on the views are not
   * removed.
   */
  public static void reset(PublishFiveActivity target) {
    target.etDeviceNumber = null;
    target.tvChooseDevice = null;
    target.tvChooseArea = null;
    target.etDetailAddress = null;
    target.etStandard = null;
    target.et_owner = null;
    target.rbYes = null;
    target.rbNo = null;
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
