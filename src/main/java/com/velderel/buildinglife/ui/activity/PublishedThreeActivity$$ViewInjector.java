/*
 * Binds the listing screen's widgets and click handlers to a PublishedThreeActivity instance.
 * inject looks up each view by id in source through the finder, casts it into the matching target
 * field, and for clickable views installs an anonymous listener that forwards the click to a
 * no-argument method on target. reset nulls the eleven fields again. inject needs the layout
 * already in place, because every lookup is required.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class PublishedThreeActivity$$ViewInjector {
  /**
   * Target is final because the six anonymous listeners capture it. The text passed with each
   * lookup names the field or method the id feeds, and the finder uses it to describe a view it
   * cannot find.
   */
  public static void inject(ButterKnife.Finder finder, final PublishedThreeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // One view can fill a field and also take a listener: iv_share is stored and calls share() on
    // click, and iv_collect below does the same with collect().
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'share'");
    target.ivShare = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.share();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'collect'");
    target.ivCollect = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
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
    view = finder.findRequiredView(source, R.id.tv_craft, "field 'tv_craft'");
    target.tv_craft = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_person_number, "field 'tv_person_number'");
    target.tv_person_number = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_contact, "field 'tv_contact'");
    target.tv_contact = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tv_mobile'");
    target.tv_mobile = (TextView) view;
    // The last four views get a listener but no field, so the activity never holds them and reset
    // has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.dial, "method 'checkPermissionToDial'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.checkPermissionToDial();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_report, "method 'report'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.report();
        }
      });
    view = finder.findRequiredView(source, R.id.chat, "method 'jumpToChat'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.jumpToChat();
        }
      });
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
   * Only the field references are cleared; the listeners set by inject stay on their views and
   * still hold target.
   */
  public static void reset(PublishedThreeActivity target) {
    target.tvTitle = null;
    target.ivShare = null;
    target.ivCollect = null;
    target.title = null;
    target.tv_add_time = null;
    target.tv_authentication_flag = null;
    target.tv_craft = null;
    target.tv_person_number = null;
    target.tv_content = null;
    target.tv_contact = null;
    target.tv_mobile = null;
  }
}
