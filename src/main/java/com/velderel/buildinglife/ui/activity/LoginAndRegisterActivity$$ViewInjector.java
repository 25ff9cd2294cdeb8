/*
 * Binds LoginAndRegisterActivity's title TextView into its tvTitle field and routes clicks on the
 * back icon to its back method; reset later clears only the field reference.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class LoginAndRegisterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginAndRegisterActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  public static void reset(LoginAndRegisterActivity target) {
    target.tvTitle = null;
  }
}
