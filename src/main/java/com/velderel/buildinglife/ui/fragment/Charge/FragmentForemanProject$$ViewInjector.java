/*
 * Binds the views of a FragmentForemanProject layout to its fields and wires three click handlers,
 * looking each view up by id inside the given source. Every lookup is required, so inject fails
 * when the layout lacks an id, and reset clears the view fields again.
 */
package com.velderel.buildinglife.ui.fragment.Charge;

import android.view.View;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class FragmentForemanProject$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.fragment.Charge.FragmentForemanProject target, Object source) {
    View view;
    // The quoted description names what is being bound and appears in the error raised for a
    // missing view; the cast assumes the layout uses this widget type.
    view = finder.findRequiredView(source, R.id.tv_startime, "field 'tv_startime'");
    target.tv_startime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_endtime, "field 'tv_endtime'");
    target.tv_endtime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.et_square, "field 'et_square'");
    target.et_square = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_price, "field 'et_price'");
    target.et_price = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = (android.widget.EditText) view;
    // The submit button is both kept in a field and given a listener that forwards taps to submit.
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
    // The two date triggers get listeners only, so no field holds them and reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.choose_startime, "method 'chooseStarttime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.chooseStarttime();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_endtime, "method 'chooseEndtime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.chooseEndtime();
        }
      });
  }

  /**
   * Nulls only the six view fields; listeners already set on the views stay attached.
   */
  public static void reset(com.velderel.buildinglife.ui.fragment.Charge.FragmentForemanProject target) {
    target.tv_startime = null;
    target.tv_endtime = null;
    target.et_square = null;
    target.et_price = null;
    target.et_content = null;
    target.btn_submit = null;
  }
}
