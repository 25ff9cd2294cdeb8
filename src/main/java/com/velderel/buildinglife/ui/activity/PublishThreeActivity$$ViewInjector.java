/*
 * Binds the views of PublishThreeActivity's layout to its fields and wires four clickable views to
 * its handler methods. inject must run after the layout is set, and reset drops the field
 * references again.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class PublishThreeActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with the given description when the id
   * is absent from source, so every bound view must exist in the layout. Each result is then cast
   * to the field's widget type.
   */
  public static void inject(final ButterKnife.Finder finder, final PublishThreeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_choose_area, "field 'tvChooseArea'");
    target.tvChooseArea = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_craft, "field 'tvCraft'");
    target.tvCraft = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_person_number, "field 'etPersonNumber'");
    target.etPersonNumber = (EditText) view;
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
    // The submit button is both stored in a field and given a listener, so its description names
    // both.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = (Button) view;
    // Each listener captures target, so a click calls straight into the activity method with no
    // further lookup.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.submit();
        }
      });
    // The choose_area, choose_craft and iv_back views only get listeners and are not kept in
    // fields.
    view = finder.findRequiredView(source, R.id.choose_area, "method 'chooseArea'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.chooseArea();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_craft, "method 'chooseCraft'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.chooseCraft();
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
   * Nulls only the ten field references; the click listeners set in inject stay attached to their
   * views.
   */
  public static void reset(PublishThreeActivity target) {
    target.tvTitle = null;
    target.tvChooseArea = null;
    target.tvCraft = null;
    target.etPersonNumber = null;
    target.rbAll = null;
    target.rbAuthentication = null;
    target.etUsername = null;
    target.etMobile = null;
    target.etContent = null;
    target.btnSubmit = null;
  }
}
