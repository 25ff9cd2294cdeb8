/*
 * Binds the hour form's views into FragmentForemanHour and ties its two clickable views to its
 * methods. inject looks up each required id in the source, casts the view into the target field,
 * and attaches click listeners that call submit or chooseBirthDate. reset drops the stored view
 * references.
 */
package com.velderel.buildinglife.ui.fragment.Charge;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class FragmentForemanHour$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.fragment.Charge.FragmentForemanHour target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the inflated layout has no view with
    // this id, so every listed id must exist there.
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = (Button) view;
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
    target.et_salary = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_overtime, "field 'et_overtime'");
    target.et_overtime = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = (EditText) view;
    // choose_date gets only a listener and no field, which is why reset has nothing to clear for
    // it.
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

  public static void reset(com.velderel.buildinglife.ui.fragment.Charge.FragmentForemanHour target) {
    target.tv_date = null;
    target.btn_submit = null;
    target.et_salary = null;
    target.et_overtime = null;
    target.et_content = null;
  }
}
