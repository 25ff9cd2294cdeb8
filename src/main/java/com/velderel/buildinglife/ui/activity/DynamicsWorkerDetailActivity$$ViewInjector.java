/*
 * Binds the detail screen's views and click handlers to a DynamicsWorkerDetailActivity. inject
 * looks up each view by id in the source, casts it into the matching target field, and attaches
 * listeners that forward clicks on the send and back views to submitReply and back. reset later
 * nulls the five view fields so the target no longer holds them.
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

public class DynamicsWorkerDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DynamicsWorkerDetailActivity target, Object source) {
    View view;
    // Each lookup is required, so ButterKnife reports the quoted description if the layout lacks
    // that id.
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
        @Override
        public void onClick(
          View p0
        ) {
          target.submitReply();
        }
      });
    // The back view only gets a click handler and is stored in no field, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  public static void reset(DynamicsWorkerDetailActivity target) {
    target.tvTitle = null;
    target.recyclerView = null;
    target.input_container = null;
    target.et_sendmessage = null;
    target.btn_send = null;
  }
}
