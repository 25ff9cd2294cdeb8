/*
 * Binds the publish screen's widgets to the activity's fields and wires its clickable views to the
 * activity's handler methods, and can later clear those field references. inject must run after
 * the layout is inflated, because every lookup searches the view tree under source. reset undoes
 * only the field assignments and leaves the click listeners on the views.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class PublishTwoActivity$$ViewInjector {
  /**
   * Looks up each id under source through finder and casts the result to the field's widget type,
   * so a layout view of another type would fail at the cast. target is final so the anonymous
   * listeners below can capture it and call back into that same activity instance.
   */
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.activity.PublishTwoActivity target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is absent, so every id listed here
    // has to exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_choose_area, "field 'tvChooseArea'");
    target.tvChooseArea = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_salary, "field 'etSalary'");
    target.etSalary = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_craft, "field 'tvCraft'");
    target.tvCraft = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_project_type, "field 'tvProjectType'");
    target.tvProjectType = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_detail_address, "field 'etDetailAddress'");
    target.etDetailAddress = (EditText) view;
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
    // The submit button is both stored in a field and given a listener, which is why its
    // description names both the field and the method.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = (Button) view;
    // Each listener ignores the clicked view and forwards to one no-argument method on target.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.submit();
        }
      });
    // Views bound only for clicks are kept in no field, so reset has nothing to clear for them.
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
    view = finder.findRequiredView(source, R.id.project_type, "method 'chooseProjectType'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.chooseProjectType();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_craft, "method 'chooseCraft'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.chooseCraft();
        }
      });
    view = finder.findRequiredView(source, R.id.location, "method 'location'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.location();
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
   * Nulls the twelve widget fields set by inject; the listeners stay attached to their views and
   * still reference target.
   */
  public static void reset(com.velderel.buildinglife.ui.activity.PublishTwoActivity target) {
    target.tvTitle = null;
    target.tvChooseArea = null;
    target.etSalary = null;
    target.tvCraft = null;
    target.tvProjectType = null;
    target.etDetailAddress = null;
    target.rbAll = null;
    target.rbAuthentication = null;
    target.etUsername = null;
    target.etMobile = null;
    target.etContent = null;
    target.btnSubmit = null;
  }
}
