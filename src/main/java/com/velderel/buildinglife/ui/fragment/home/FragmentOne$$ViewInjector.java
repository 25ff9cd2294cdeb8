/*
 * Connects FragmentOne's annotated fields and click handlers to the views in its layout. inject
 * looks up each view by ID in the given source, casts it to the field's type and stores it on the
 * target; for the click bindings it also attaches a listener that calls the named method on the
 * target. reset nulls every stored view field.
 */
package com.velderel.buildinglife.ui.fragment.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class FragmentOne$$ViewInjector {
  /**
   * Each findRequiredView call takes a quoted description naming the field or method it serves,
   * which is used in the error when the view is missing from the layout. The casts assume the
   * layout declares each ID with the matching widget type.
   */
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.fragment.home.FragmentOne target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sheng, "field 'sheng'");
    target.sheng = (ListView) view;
    view = finder.findRequiredView(source, R.id.shi, "field 'shi'");
    target.shi = (ListView) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (ListView) view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.choose_craft, "field 'chooseCraft'");
    target.chooseCraft = (TextView) view;
    view = finder.findRequiredView(source, R.id.choose_area, "field 'chooseArea'");
    target.chooseArea = (TextView) view;
    view = finder.findRequiredView(source, R.id.choose_salary, "field 'chooseSalary'");
    target.chooseSalary = (TextView) view;
    // The authentication and all views are both stored and made clickable, so one lookup serves
    // the field and the click listener.
    view = finder.findRequiredView(source, R.id.authentication, "field 'authentication' and method 'authentication'");
    target.authentication = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.authentication();
        }
      });
    view = finder.findRequiredView(source, R.id.all, "field 'all' and method 'all'");
    target.all = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.all();
        }
      });
    // The three fl_choose_* containers are looked up only to attach listeners and are never
    // stored. A tap anywhere in a container runs the matching choose* method, not just a tap on
    // its label.
    view = finder.findRequiredView(source, R.id.fl_choose_area, "method 'chooseArea'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.chooseArea();
        }
      });
    view = finder.findRequiredView(source, R.id.fl_choose_craft, "method 'chooseCraft'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.chooseCraft();
        }
      });
    view = finder.findRequiredView(source, R.id.fl_choose_salary, "method 'chooseSalary'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.chooseSalary();
        }
      });
  }

  /**
   * Clears only the stored view fields. The listeners set in inject stay attached to their views.
   */
  public static void reset(com.velderel.buildinglife.ui.fragment.home.FragmentOne target) {
    target.sheng = null;
    target.shi = null;
    target.swipeRefreshLayout = null;
    target.lv = null;
    target.container = null;
    target.chooseCraft = null;
    target.chooseArea = null;
    target.chooseSalary = null;
    target.authentication = null;
    target.all = null;
  }
}
