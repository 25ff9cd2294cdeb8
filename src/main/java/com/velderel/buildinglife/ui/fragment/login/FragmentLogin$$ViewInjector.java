/*
 * Binds the login layout's views to a FragmentLogin and wires its clicks. inject looks up the
 * phone and password inputs and the login button by id and stores them in the fragment's fields.
 * It also attaches click listeners that call the fragment's login, third-party login and
 * forgot-password methods. reset later clears the stored fields.
 */
package com.velderel.buildinglife.ui.fragment.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class FragmentLogin$$ViewInjector {
  /**
   * source is the root view searched for each id; findRequiredView fails with the given
   * description when an id is absent, so the layout must contain all five views.
   */
  public static void inject(ButterKnife.Finder finder, final FragmentLogin target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_login_phoneNumber, "field 'etLoginPhoneNumber'");
    target.etLoginPhoneNumber = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_login_password, "field 'etLoginPassword'");
    target.etLoginPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'login'");
    target.btnLogin = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.login();
        }
      });
    // The three third-party views and the forgot-password text get only a listener and no field,
    // so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.login_qq, "method 'loginQQ'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.loginQQ();
        }
      });
    view = finder.findRequiredView(source, R.id.login_sina, "method 'loginSina'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.loginSina();
        }
      });
    view = finder.findRequiredView(source, R.id.login_wechat, "method 'loginWechat'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.loginWechat();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_forget, "method 'alterPwd'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.alterPwd();
        }
      });
  }

  /**
   * Only the three field references are nulled when the fragment's view is destroyed; the
   * listeners set in inject stay on the views.
   */
  public static void reset(FragmentLogin target) {
    target.etLoginPhoneNumber = null;
    target.etLoginPassword = null;
    target.btnLogin = null;
  }
}
