/*
 * Binds ChargeAddContactActivity's layout views to its fields and wires three clicks:
 * tv_title_right calls save, add_from_contact calls addFromContact, and iv_back calls back.
 * findRequiredView throws when an ID is missing from the layout, and the description string names
 * the field or method that needed it. The target must already have its content view set so the IDs
 * can be found.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class ChargeAddContactActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.activity.ChargeAddContactActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right' and method 'save'");
    target.tv_title_right = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.save();
        }
      });
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = (EditText) view;
    view = finder.findRequiredView(source, R.id.add_from_contact, "field 'add_from_contact' and method 'addFromContact'");
    target.add_from_contact = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.addFromContact();
        }
      });
    // iv_back is bound only for its click, so there is no field to assign here or to clear in
    // reset.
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
   * Clears only the five view fields; the click listeners stay attached to the views themselves.
   */
  public static void reset(com.velderel.buildinglife.ui.activity.ChargeAddContactActivity target) {
    target.tvTitle = null;
    target.tv_title_right = null;
    target.et_name = null;
    target.et_phone = null;
    target.add_from_contact = null;
  }
}
