/*
 * Binds the loan form's views into FragmentForemanLoan. inject finds each required id in the
 * source, stores the cast view in the target field, and hooks the submit button and the date area
 * to submit and chooseBirthDate. reset drops the four field references.
 */
package com.velderel.buildinglife.ui.fragment.Charge;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class FragmentForemanLoan$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.fragment.Charge.FragmentForemanLoan target, Object source) {
    View view;
    // Each lookup fails with its quoted description if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_price, "field 'et_price'");
    target.et_price = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = (EditText) view;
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
    // The date area is bound only to a listener, so it has no field to store or reset.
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

  /**
   * Only fields are cleared; the listeners set in inject stay on their views.
   */
  public static void reset(com.velderel.buildinglife.ui.fragment.Charge.FragmentForemanLoan target) {
    target.tv_date = null;
    target.et_price = null;
    target.et_content = null;
    target.btn_submit = null;
  }
}
