/*
 * Binds the FragmentFive layout to that fragment through ButterKnife: inject finds each view by id
 * in source, casts it into the matching field of target, and attaches click listeners that call
 * the fragment's handler methods. reset clears those same ten fields. inject has to run on the
 * inflated layout before the fragment touches any of these fields, which FragmentFive does in
 * onCreateView.
 */
package com.velderel.buildinglife.ui.fragment.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class FragmentFive$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which fails with the quoted description instead of
   * returning null when the id is absent, so every cast below works on a real view. target is
   * final so the anonymous listeners can call back into it.
   */
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.fragment.home.FragmentFive target, Object source) {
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
    // authentication is both stored in a field and given a click listener, so the same view serves
    // as a label and as a toggle button.
    view = finder.findRequiredView(source, R.id.authentication, "field 'authentication' and method 'authentication'");
    target.authentication = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.authentication();
        }
      });
    // all follows the same pairing: it is stored, and its clicks call all().
    view = finder.findRequiredView(source, R.id.all, "field 'all' and method 'all'");
    target.all = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.all();
        }
      });
    // The three fl_ views are not kept in fields. Only their clicks are routed to the fragment.
    view = finder.findRequiredView(source, R.id.fl_choose_area, "method 'chooseArea'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.chooseArea();
        }
      });
    view = finder.findRequiredView(source, R.id.fl_choose_craft, "method 'chooseCraft'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.chooseCraft();
        }
      });
    view = finder.findRequiredView(source, R.id.fl_choose_salary, "method 'chooseSalary'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.chooseSalary();
        }
      });
  }

  /**
   * Only the field references are nulled. The click listeners set in inject stay attached to the
   * views.
   */
  public static void reset(com.velderel.buildinglife.ui.fragment.home.FragmentFive target) {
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
