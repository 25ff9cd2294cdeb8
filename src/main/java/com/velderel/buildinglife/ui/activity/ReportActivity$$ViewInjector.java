/*
 * Binds the views of a ReportActivity layout to its fields and sends their clicks to its handlers,
 * then lets those field references be dropped again. inject looks up each view in source through
 * the finder, casts it to the field's type and stores it on target. For the submit button, the six
 * option rows and the back icon it also installs a click listener that calls the matching
 * ReportActivity method. reset nulls the same twenty-two fields that inject sets, so inject has to
 * run first, once the layout exists.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class ReportActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which in ButterKnife fails when the id is not in
   * source, so a bad layout fails here rather than leaving a null field. The quoted text names the
   * field and method, so that failure says which binding broke.
   */
  public static void inject(ButterKnife.Finder finder, final ReportActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.report_title, "field 'report_title'");
    target.report_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'report'");
    target.btn_submit = (Button) view;
    // The listener ignores the clicked view and calls target.report(); the anonymous class
    // captures target, which is why the parameter is final.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.report();
        }
      });
    view = finder.findRequiredView(source, R.id.ll1, "field 'll1' and method 'll1'");
    target.ll1 = (LinearLayout) view;
    // Each option row gets its own listener calling the method of the same name, which toggles
    // that row's slot in the activity's selection array.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.ll1();
        }
      });
    view = finder.findRequiredView(source, R.id.ll2, "field 'll2' and method 'll2'");
    target.ll2 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.ll2();
        }
      });
    view = finder.findRequiredView(source, R.id.ll3, "field 'll3' and method 'll3'");
    target.ll3 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.ll3();
        }
      });
    view = finder.findRequiredView(source, R.id.ll4, "field 'll4' and method 'll4'");
    target.ll4 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.ll4();
        }
      });
    view = finder.findRequiredView(source, R.id.ll5, "field 'll5' and method 'll5'");
    target.ll5 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.ll5();
        }
      });
    view = finder.findRequiredView(source, R.id.ll6, "field 'll6' and method 'll6'");
    target.ll6 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.ll6();
        }
      });
    // These text views get no listeners; report() reads their text as the labels of the ticked
    // rows.
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv3, "field 'tv3'");
    target.tv3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv4, "field 'tv4'");
    target.tv4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv5, "field 'tv5'");
    target.tv5 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv6, "field 'tv6'");
    target.tv6 = (TextView) view;
    // These image views hold each row's check icon, which the row handlers swap.
    view = finder.findRequiredView(source, R.id.iv1, "field 'iv1'");
    target.iv1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv2, "field 'iv2'");
    target.iv2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv3, "field 'iv3'");
    target.iv3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv4, "field 'iv4'");
    target.iv4 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv5, "field 'iv5'");
    target.iv5 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv6, "field 'iv6'");
    target.iv6 = (ImageView) view;
    // The back icon is looked up only to attach a listener; no field keeps it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Clears only the field references; the click listeners that inject set stay on the views.
   */
  public static void reset(ReportActivity target) {
    target.tvTitle = null;
    target.report_title = null;
    target.et_content = null;
    target.btn_submit = null;
    target.ll1 = null;
    target.ll2 = null;
    target.ll3 = null;
    target.ll4 = null;
    target.ll5 = null;
    target.ll6 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.iv4 = null;
    target.iv5 = null;
    target.iv6 = null;
  }
}
