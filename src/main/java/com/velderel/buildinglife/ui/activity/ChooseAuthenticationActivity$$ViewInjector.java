/*
 * Binds tv_title into ChooseAuthenticationActivity.tvTitle through ButterKnife's Finder, and
 * attaches listeners that forward taps on iv_back, authentication_enterprise and
 * authentication_personal to the methods of the same names. The layout must already be on source,
 * because findRequiredView fails for an absent id.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class ChooseAuthenticationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChooseAuthenticationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // The single view variable is reused, so each listener is attached before the next id is
    // looked up.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.back();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.authentication_enterprise, "method 'authentication_enterprise'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.authentication_enterprise();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.authentication_personal, "method 'authentication_personal'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.authentication_personal();
        }
      }
    );
  }

  /**
   * Clears only tvTitle; the three click listeners stay on their views.
   */
  public static void reset(ChooseAuthenticationActivity target) {
    target.tvTitle = null;
  }
}
