/*
 * Binds the worker-loan form's views to FragmentEditWorkerLoan's fields and wires two clicks to
 * its methods: inject runs on the inflated layout, and reset clears the field references
 * afterwards.
 */
package com.velderel.buildinglife.ui.fragment.Charge;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class FragmentEditWorkerLoan$$ViewInjector {
  /**
   * Looks up each view under source; the description string names the field or method in the error
   * raised when an id is missing. Each listener reaches the fragment through the final target
   * parameter.
   */
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.fragment.Charge.FragmentEditWorkerLoan target, Object source) {
    View view;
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
        @Override public void onClick(
          View p0
        ) {
          target.submit();
        }
      });
    // The date row is bound only for its click, so no field holds it and reset leaves it alone.
    view = finder.findRequiredView(source, R.id.choose_date, "method 'chooseBirthDate'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.chooseBirthDate();
        }
      });
  }

  public static void reset(com.velderel.buildinglife.ui.fragment.Charge.FragmentEditWorkerLoan target) {
    target.tv_date = null;
    target.et_price = null;
    target.et_content = null;
    target.btn_submit = null;
  }
}
