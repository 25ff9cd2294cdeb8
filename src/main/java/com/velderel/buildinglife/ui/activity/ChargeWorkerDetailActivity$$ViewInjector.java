/*
 * Binds ChargeWorkerDetailActivity's views and click handlers through Butter Knife's Finder, and
 * clears those bindings again. inject looks up each id as a required view and casts it to the type
 * of its field. It wires iv_back to back() and bt_save to save(). reset nulls only the seven view
 * fields, so the click listeners stay attached to their views.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class ChargeWorkerDetailActivity$$ViewInjector {
  /**
   * The text passed with each lookup names the field or method that needs the view, so the finder
   * can report which one is missing. A layout without one of these ids fails here rather than
   * leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final ChargeWorkerDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'tv_total_price'");
    target.tv_total_price = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_total1, "field 'tv_total1'");
    target.tv_total1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_total2, "field 'tv_total2'");
    target.tv_total2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (ListView) view;
    // The same view local is reused for each lookup. The listener captures target, which is why
    // that parameter is final, and it ignores the clicked view p0.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        @SuppressWarnings({"unchecked", "RedundantCast"})
        public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    // bt_save is bound only for its click. No field holds it, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.bt_save, "method 'save'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        @SuppressWarnings({"unchecked", "RedundantCast"})
        public void onClick(
          android.view.View p0
        ) {
          target.save();
        }
      });
  }

  public static void reset(ChargeWorkerDetailActivity target) {
    target.tvTitle = null;
    target.tv_total_price = null;
    target.tv_total1 = null;
    target.tv_total2 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.lv = null;
  }
}
