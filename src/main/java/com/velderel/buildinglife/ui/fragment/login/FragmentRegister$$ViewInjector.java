/*
 * Connects the registration fragment to its layout: `inject` finds each view by id inside
 * `source`, casts it into the matching field of `target` and attaches click listeners that forward
 * to the fragment's handler methods. `reset` clears those fields again, so they are only usable
 * between the two calls.
 */
package com.velderel.buildinglife.ui.fragment.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

// Generated code from Butter Knife. Do not modify!
public class FragmentRegister$$ViewInjector {
  /**
   * Reuses the single `view` local for every lookup. `findRequiredView` fails with the given
   * description when an id is absent from `source`. The listeners capture the final `target`, so
   * each tap calls straight into that fragment instance.
   */
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.fragment.login.FragmentRegister target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_register_phoneNumber, "field 'etRegisterPhoneNumber'");
    target.etRegisterPhoneNumber = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_register_checkCode, "field 'etRegisterCheckCode'");
    target.etRegisterCheckCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_register_obtain_checkCode, "field 'tvRegisterObtainCheckCode' and method 'obtainCheckCode'");
    target.tvRegisterObtainCheckCode = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.obtainCheckCode();
        }
      });
    view = finder.findRequiredView(source, R.id.et_register_password, "field 'etRegisterPassword'");
    target.etRegisterPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_register_confirm_password, "field 'etRegisterConfirmPassword'");
    target.etRegisterConfirmPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_invitation_code, "field 'etInvitationCode'");
    target.etInvitationCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'register'");
    target.btnRegister = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.register();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'checkProtocol'");
    target.ivCheck = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.checkProtocol();
        }
      });
    // This view only gets a click listener and no field, which is why `reset` has no line for it.
    view = finder.findRequiredView(source, R.id.protocol, "method 'readProtocol'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.readProtocol();
        }
      });
  }

  /**
   * Nulls exactly the eight fields that `inject` assigned. The click listeners attached to the
   * views are left as they are.
   */
  public static void reset(com.velderel.buildinglife.ui.fragment.login.FragmentRegister target) {
    target.etRegisterPhoneNumber = null;
    target.etRegisterCheckCode = null;
    target.tvRegisterObtainCheckCode = null;
    target.etRegisterPassword = null;
    target.etRegisterConfirmPassword = null;
    target.etInvitationCode = null;
    target.btnRegister = null;
    target.ivCheck = null;
  }
}
