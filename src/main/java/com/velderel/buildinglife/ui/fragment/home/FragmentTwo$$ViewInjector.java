/*
 * Binds FragmentTwo's views from a root source and wires their clicks. inject looks up each id
 * through ButterKnife's Finder, casts the view into the matching fragment field, and attaches
 * click listeners that forward to the fragment's handler methods. reset nulls those fields again.
 * inject must run before the fragment touches any of these fields, because every lookup is
 * required and fails instead of leaving a field null.
 */
package com.velderel.buildinglife.ui.fragment.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class FragmentTwo$$ViewInjector {
  /**
   * The third argument of each lookup names the field or method the view is for, so a missing id
   * can be reported against that binding. A view that has both a field and a click handler is
   * assigned first and then given a listener on the same view.
   */
  public static void inject(ButterKnife.Finder finder, final FragmentTwo target, Object source) {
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
    view = finder.findRequiredView(source, R.id.choose_area, "field 'chooseArea'");
    target.chooseArea = (TextView) view;
    view = finder.findRequiredView(source, R.id.choose_craft, "field 'chooseCraft'");
    target.chooseCraft = (TextView) view;
    view = finder.findRequiredView(source, R.id.choose_salary, "field 'chooseSalary'");
    target.chooseSalary = (TextView) view;
    view = finder.findRequiredView(source, R.id.authentication, "field 'authentication' and method 'authentication'");
    target.authentication = (TextView) view;
    // The listener captures the final target, so clicks keep calling this fragment instance for as
    // long as the view lives.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.authentication();
        }
      });
    view = finder.findRequiredView(source, R.id.all, "field 'all' and method 'all'");
    target.all = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.all();
        }
      });
    // The three filter frames are bound only for clicks and have no field, which is why reset does
    // not touch them.
    view = finder.findRequiredView(source, R.id.fl_choose_area, "method 'chooseArea'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.chooseArea();
        }
      });
    view = finder.findRequiredView(source, R.id.fl_choose_craft, "method 'chooseCraft'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.chooseCraft();
        }
      });
    view = finder.findRequiredView(source, R.id.fl_choose_salary, "method 'chooseSalary'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.chooseSalary();
        }
      });
  }

  /**
   * Clears only the field references. The click listeners set in inject stay on the views.
   */
  public static void reset(FragmentTwo target) {
    target.sheng = null;
    target.shi = null;
    target.swipeRefreshLayout = null;
    target.lv = null;
    target.container = null;
    target.chooseArea = null;
    target.chooseCraft = null;
    target.chooseSalary = null;
    target.authentication = null;
    target.all = null;
  }
}
