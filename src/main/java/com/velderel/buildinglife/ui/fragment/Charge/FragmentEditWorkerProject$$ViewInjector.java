/*
 * Binds the project form's five inputs and its submit button to FragmentEditWorkerProject's
 * fields, and wires three clicks to its methods: submit and the two date pickers. reset clears the
 * six field references.
 */
package com.velderel.buildinglife.ui.fragment.Charge;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class FragmentEditWorkerProject$$ViewInjector {
  /**
   * Each required lookup raises an error naming its description if the id is missing from source.
   * The button is both stored and given a listener, so it is the only view that fills a field and
   * also calls a method.
   */
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.fragment.Charge.FragmentEditWorkerProject target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_startime, "field 'tv_startime'");
    target.tv_startime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_endtime, "field 'tv_endtime'");
    target.tv_endtime = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_square, "field 'et_square'");
    target.et_square = (EditText) view;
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
    // The two date rows are bound only for their clicks, so no field holds them and reset leaves
    // them alone. Each row opens the picker for its own date text.
    view = finder.findRequiredView(source, R.id.choose_startime, "method 'chooseStarttime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.chooseStarttime();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_endtime, "method 'chooseEndtime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.chooseEndtime();
        }
      });
  }

  public static void reset(com.velderel.buildinglife.ui.fragment.Charge.FragmentEditWorkerProject target) {
    target.tv_startime = null;
    target.tv_endtime = null;
    target.et_square = null;
    target.et_price = null;
    target.et_content = null;
    target.btn_submit = null;
  }
}
