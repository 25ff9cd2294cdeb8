/*
 * Binds IntegralActivity's title, amount text and exchange image into the target's fields and
 * wires three clicks: exchange image to integralExchange, detail image to integralDetail, back
 * image to back. Each lookup fails with its description if the layout lacks the id.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class IntegralActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.activity.IntegralActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tv_amount'");
    target.tv_amount = (TextView) view;
    // iv_exchange is both stored and clickable, so one lookup serves its field and its listener.
    view = finder.findRequiredView(source, R.id.iv_exchange, "field 'iv_exchange' and method 'integralExchange'");
    target.iv_exchange = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.integralExchange();
        }
      });
    // The detail and back images get listeners but no fields, so reset clears only the three bound
    // fields; every listener stays attached.
    view = finder.findRequiredView(source, R.id.iv_integral_detail, "method 'integralDetail'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.integralDetail();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  public static void reset(com.velderel.buildinglife.ui.activity.IntegralActivity target) {
    target.tvTitle = null;
    target.tv_amount = null;
    target.iv_exchange = null;
  }
}
