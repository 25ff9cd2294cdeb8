/*
 * Connects the edit-post activity to its layout: each view field on the target is filled by
 * looking up a required id in the source and casting it to the field's type. The same lookups
 * attach click listeners that forward taps to the target's submit, chooseArea, chooseSalary,
 * chooseCraft and back methods. inject has to run after the layout exists, which the activity
 * ensures by calling it right after setContentView. reset later clears only the field references
 * and leaves the listeners on the views.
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

public class EditPublishOneActivity$$ViewInjector {
  /**
   * The target is final so the anonymous listeners below can call it; the single view variable is
   * reused for each lookup, and the text argument names the field or method the lookup serves.
   */
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.activity.EditPublishOneActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_choose_area, "field 'tvChooseArea'");
    target.tvChooseArea = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_salary, "field 'tvSalary'");
    target.tvSalary = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_craft, "field 'tvCraft'");
    target.tvCraft = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_person_number, "field 'etPersonNumber'");
    target.etPersonNumber = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_age1, "field 'etAge1'");
    target.etAge1 = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_age2, "field 'etAge2'");
    target.etAge2 = (EditText) view;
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
    // One lookup serves both the btnSubmit field and the submit click handler, so the button is
    // found once and gets both bindings.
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
    // The choose_area, choose_salary, choose_craft and iv_back views are bound only to methods and
    // get no field; the chosen values are shown in the separate tv_ text views.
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
    view = finder.findRequiredView(source, R.id.choose_salary, "method 'chooseSalary'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.chooseSalary();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_craft, "method 'chooseCraft'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.chooseCraft();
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
   * Sets the fifteen view fields to null so the target no longer holds its views; views that only
   * have click handlers have no field to clear, and no listener is removed.
   */
  public static void reset(com.velderel.buildinglife.ui.activity.EditPublishOneActivity target) {
    target.tvTitle = null;
    target.tvChooseArea = null;
    target.tvSalary = null;
    target.tvCraft = null;
    target.etPersonNumber = null;
    target.etAge1 = null;
    target.etAge2 = null;
    target.etDetailAddress = null;
    target.rg = null;
    target.rbAll = null;
    target.rbAuthentication = null;
    target.etUsername = null;
    target.etMobile = null;
    target.etContent = null;
    target.btnSubmit = null;
  }
}
