/*
 * Binds an EditPublishTwoActivity to its layout: inject looks up each required view in source by
 * resource id, casts it into the matching field of the target, and attaches click listeners that
 * forward to the activity's submit, chooseArea, chooseProjectType, chooseCraft and back methods.
 * reset sets the same view fields back to null. The activity's view fields and handler methods
 * must stay non-private and keep these names, because the assignments and calls here refer to them
 * directly.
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

public class EditPublishTwoActivity$$ViewInjector {
  /**
   * Each lookup goes through finder.findRequiredView, whose third argument names the field or
   * method being bound so that a missing id can be reported. The cast that follows assumes the
   * layout view has the declared widget type, so a different widget type would throw a
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final EditPublishTwoActivity target, Object source) {
    View view;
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
    // btn_submit is the only id that is both stored in a field and given a listener, so a click on
    // btnSubmit calls target.submit().
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.submit();
        }
      });
    // The next four ids are bound only for clicks and are never stored in a field, so reset has
    // nothing to clear for them.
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
   * Nulls exactly the thirteen view fields that inject assigned. The click listeners set in inject
   * stay attached to their views.
   */
  public static void reset(EditPublishTwoActivity target) {
    target.tvTitle = null;
    target.tvChooseArea = null;
    target.etSalary = null;
    target.tvCraft = null;
    target.tvProjectType = null;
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
