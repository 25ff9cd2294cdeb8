/*
 * Binds DynamicsChildDetailActivity's views by resource id through ButterKnife's Finder. Five
 * views are stored in the activity's fields. The send button's click calls submitReply, and the
 * back icon's click calls back. reset later nulls those five fields.
 */
package com.velderel.buildinglife.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class DynamicsChildDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DynamicsChildDetailActivity target, Object source) {
    View view;
    // The description string names the field or method that needed the id, and the Finder uses it
    // when reporting a missing required view.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.input_container, "field 'input_container'");
    target.input_container = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_sendmessage, "field 'et_sendmessage'");
    target.et_sendmessage = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'submitReply'");
    target.btn_send = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.submitReply();
        }
      });
    // The back icon is only looked up to receive a listener, so no field holds it and reset has
    // nothing to clear for it.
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

  /**
   * Only the field references are cleared; listeners already set on the views stay attached.
   */
  public static void reset(DynamicsChildDetailActivity target) {
    target.tvTitle = null;
    target.recyclerView = null;
    target.input_container = null;
    target.et_sendmessage = null;
    target.btn_send = null;
  }
}
