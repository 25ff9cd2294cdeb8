/*
 * Binds the views of EditPublishFourVenderActivity's layout to its fields and wires its click
 * handlers, looking up each view by resource id through a ButterKnife finder. inject has to run
 * once the content view exists, as onCreate does right after setContentView; reset later clears
 * the same fourteen fields. Both methods reach only the target's package-visible fields and
 * methods, so renaming one of those there needs the same change here.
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

public class EditPublishFourVenderActivity$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a missing id stops injection, and the quoted text names
   * the field or method the view was meant for. Each cast follows the declared field type, so a
   * layout element of another widget class fails here with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final EditPublishFourVenderActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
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
    // The submit button is both stored in btnSubmit and given a listener calling submit(), so the
    // activity can switch its clickability off and on around a request.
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
    view = finder.findRequiredView(source, R.id.gv1, "field 'gv1'");
    target.gv1 = (MyFixedGridView) view;
    // choose_area, choose_service, business_licence_add and iv_back get only listeners; no field
    // holds them, so reset has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.choose_area, "method 'chooseArea'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.chooseArea();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_service, "method 'chooseService'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.chooseService();
        }
      });
    view = finder.findRequiredView(source, R.id.business_licence_add, "method 'business_licence_add'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.business_licence_add();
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
   * Nulls each field that inject set but leaves the click listeners attached, so the views can
   * still call back into target if tapped afterwards.
   */
  public static void reset(EditPublishFourVenderActivity target) {
    target.tvTitle = null;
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
