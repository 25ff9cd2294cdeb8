/*
 * Binds the about-us screen's views for ButterKnife. inject looks up each required view in source,
 * casts it into the matching field of the activity, and routes the back icon's clicks to the
 * activity's back method. reset undoes only the field assignments, so it pairs with an earlier
 * inject on the same target.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.velderel.buildinglife.R;

public class AboutUsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.activity.AboutUsActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and this text names the field in
    // that failure.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = (NetworkImageView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_contact, "field 'tv_contact'");
    target.tv_contact = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tv_mobile'");
    target.tv_mobile = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_wechat, "field 'tv_wechat'");
    target.tv_wechat = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tv_email'");
    target.tv_email = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = (TextView) view;
    // The back icon gets no field; it is looked up only to attach the click listener.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.back();
        }
      });
  }

  /**
   * Nulls the eight view fields; the listener attached to the back icon stays on that view.
   */
  public static void reset(com.velderel.buildinglife.ui.activity.AboutUsActivity target) {
    target.tvTitle = null;
    target.pic = null;
    target.tv_content = null;
    target.tv_contact = null;
    target.tv_mobile = null;
    target.tv_wechat = null;
    target.tv_email = null;
    target.tv_address = null;
  }
}
