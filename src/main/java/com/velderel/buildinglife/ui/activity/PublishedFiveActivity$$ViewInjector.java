/*
 * Binds the views of PublishedFiveActivity's inflated layout to its fields and routes taps on
 * eight of those views to its handler methods. inject looks each view up by id in source, casts it
 * to the field's declared type and stores it, attaching a click listener where a handler is named.
 * reset later nulls the fifteen stored fields, so inject must run before any of them are read.
 * Listeners stay attached to the views after reset; only the activity's references are cleared.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.ui.view.FixedFramelayout;
import com.velderel.buildinglife.ui.view.scrollViewPager.AutoScrollViewPager;

public class PublishedFiveActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which fails with the quoted description when the id is
   * absent from source, so the layout must contain every id listed here. The listeners capture
   * target, which is why it is final.
   */
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.activity.PublishedFiveActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pics_pager, "field 'pics_pager'");
    target.pics_pager = (AutoScrollViewPager) view;
    view = finder.findRequiredView(source, R.id.points, "field 'points'");
    target.points = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // This view serves both as a field and as a click target, so it is stored and also gets a
    // listener that forwards to share.
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'share'");
    target.ivShare = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.share();
        }
      });
    // Same pattern as the share icon: stored as ivCollect and wired to collect, which also changes
    // this view's image.
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'collect'");
    target.ivCollect = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.collect();
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_add_time, "field 'tv_add_time'");
    target.tv_add_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_authentication_flag, "field 'tv_authentication_flag'");
    target.tv_authentication_flag = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_device_number, "field 'tv_device_number'");
    target.tv_device_number = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_standard, "field 'tv_standard'");
    target.tv_standard = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_contact, "field 'tv_contact'");
    target.tv_contact = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tv_mobile'");
    target.tv_mobile = (TextView) view;
    view = finder.findRequiredView(source, R.id.pic_container, "field 'pic_container'");
    target.pic_container = (FixedFramelayout) view;
    // The views from here on are only click targets: the reference is used to attach the listener
    // and then overwritten, so the activity keeps no field for them.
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
    view = finder.findRequiredView(source, R.id.other, "method 'other'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.other();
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
    // The back icon only forwards to back, which finishes the activity.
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
   * Clears exactly the fields that inject assigned; the click-only views never had fields, so
   * there is nothing to clear for them.
   */
  public static void reset(com.velderel.buildinglife.ui.activity.PublishedFiveActivity target) {
    target.pics_pager = null;
    target.points = null;
    target.tvTitle = null;
    target.ivShare = null;
    target.ivCollect = null;
    target.title = null;
    target.tv_add_time = null;
    target.tv_authentication_flag = null;
    target.tv_device_number = null;
    target.tv_standard = null;
    target.tv_address = null;
    target.tv_content = null;
    target.tv_contact = null;
    target.tv_mobile = null;
    target.pic_container = null;
  }
}
