/*
 * Binds the views and click handlers of PublishedTwoActivity. inject looks up each id in the given
 * source and stores thirteen of the views in the activity's fields. It also attaches click
 * listeners that forward to seven activity methods: share, collect, checkPermissionToDial, report,
 * jumpToChat, location and back. reset clears the same thirteen fields. The activity calls inject
 * through ButterKnife.inject right after setting its layout, so that layout has to contain every
 * id looked up here.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class PublishedTwoActivity$$ViewInjector {
  /**
   * One view variable is reused for every lookup. Each description string names the field or
   * method bound to that id, and the finder uses it when it reports a lookup that fails.
   */
  public static void inject(ButterKnife.Finder finder, final PublishedTwoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // iv_share is both stored and wired, so the listener goes on the same view that was just cast
    // into ivShare.
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'share'");
    target.ivShare = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // The listener ignores the clicked view and only calls the activity method. Because
          // target is final, the anonymous class can capture it.
          target.share();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'collect'");
    target.ivCollect = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // collect itself checks login and whether data has loaded, so a click here can do
          // nothing.
          target.collect();
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_add_time, "field 'tv_add_time'");
    target.tv_add_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_authentication_flag, "field 'tv_authentication_flag'");
    target.tv_authentication_flag = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_craft, "field 'tv_craft'");
    target.tv_craft = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_project_type, "field 'tv_project_type'");
    target.tv_project_type = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_contact, "field 'tv_contact'");
    target.tv_contact = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tv_mobile'");
    target.tv_mobile = (TextView) view;
    // From here on the ids are only wired to methods and are not kept in fields, which is why
    // reset does not touch them.
    view = finder.findRequiredView(source, R.id.dial, "method 'checkPermissionToDial'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.checkPermissionToDial();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_report, "method 'report'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.report();
        }
      });
    view = finder.findRequiredView(source, R.id.chat, "method 'jumpToChat'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.jumpToChat();
        }
      });
    // The id and the target method share the name location; the string is only the lookup
    // description.
    view = finder.findRequiredView(source, R.id.location, "method 'location'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.location();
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

  /**
   * Only the fields are nulled here. The click listeners set by inject stay attached to their
   * views.
   */
  public static void reset(PublishedTwoActivity target) {
    target.tvTitle = null;
    target.ivShare = null;
    target.ivCollect = null;
    target.title = null;
    target.tv_add_time = null;
    target.tv_authentication_flag = null;
    target.tv_craft = null;
    target.tv_project_type = null;
    target.tv_price = null;
    target.tv_address = null;
    target.tv_content = null;
    target.tv_contact = null;
    target.tv_mobile = null;
  }
}
