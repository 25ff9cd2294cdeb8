/*
 * Binds a FragmentWorkerHour layout's date label, salary, overtime and notes inputs and its submit
 * button to fields, and wires the submit and date-picker taps to the fragment's methods. Every
 * lookup is required, so inject fails on a missing id; reset nulls the five view fields but leaves
 * listeners attached.
 */
package com.velderel.buildinglife.ui.fragment.Charge;

import android.view.View;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class FragmentWorkerHour$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.fragment.Charge.FragmentWorkerHour target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = (android.widget.TextView) view;
    // The button's field is set before its listener, which forwards taps to submit.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = (android.widget.Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.et_salary, "field 'et_salary'");
    target.et_salary = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_overtime, "field 'et_overtime'");
    target.et_overtime = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = (android.widget.EditText) view;
    // The choose_date view gets only a listener, which calls chooseBirthDate, so reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.choose_date, "method 'chooseBirthDate'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.chooseBirthDate();
        }
      });
  }

  public static void reset(com.velderel.buildinglife.ui.fragment.Charge.FragmentWorkerHour target) {
    target.tv_date = null;
    target.btn_submit = null;
    target.et_salary = null;
    target.et_overtime = null;
    target.et_content = null;
  }
}
