/*
 * Binds FragmentCharge's views from a source: it looks up the title text and back image into the
 * fragment's fields, and it wires the two charge entries to the fragment's worker and foreman
 * methods. inject must run before those fields are read. reset nulls only the two fields and
 * leaves the click listeners on their views.
 */
package com.velderel.buildinglife.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class FragmentCharge$$ViewInjector {
  /**
   * Each lookup is required and passes a description that names the binding in the error raised
   * when the id is absent. The cast that follows each lookup fails if the view has another type.
   */
  public static void inject(ButterKnife.Finder finder, final FragmentCharge target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.charge_worker, "method 'worker'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.worker();
        }
      });
    view = finder.findRequiredView(source, R.id.charge_foreman, "method 'foreman'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.foreman();
        }
      });
  }

  public static void reset(FragmentCharge target) {
    target.tvTitle = null;
    target.ivBack = null;
  }
}
