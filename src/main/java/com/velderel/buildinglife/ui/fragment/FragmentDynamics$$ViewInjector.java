/*
 * Binds FragmentDynamics to its layout. It fills the fields for the title, back image, button row,
 * the two tab labels and the floating button. It also attaches click listeners that call publish,
 * showWorker, showChild, jumpToMyDynamics and jumpToDynamicsAboutMe on the fragment. The fab id
 * serves both as a field and as a click target. reset clears the six fields but leaves the
 * listeners on their views.
 */
package com.velderel.buildinglife.ui.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class FragmentDynamics$$ViewInjector {
  /**
   * All ten lookups are required, so the layout must contain every id. Each listener holds target,
   * so a click always calls the fragment that was bound here.
   */
  public static void inject(ButterKnife.Finder finder, final FragmentDynamics target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.button_container, "field 'button_container'");
    target.button_container = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_worker, "field 'tv_worker'");
    target.tv_worker = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_child, "field 'tv_child'");
    target.tv_child = (TextView) view;
    view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'publish'");
    target.fab = (FloatingActionButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.publish();
        }
      });
    // The tab clicks are attached to the worker and child ids, not to the tv_worker and tv_child
    // labels bound above; the fragment only restyles those labels.
    view = finder.findRequiredView(source, R.id.worker, "method 'showWorker'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showWorker();
        }
      });
    view = finder.findRequiredView(source, R.id.child, "method 'showChild'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showChild();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_my_dynamics, "method 'jumpToMyDynamics'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.jumpToMyDynamics();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_dynamics_about_me, "method 'jumpToDynamicsAboutMe'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.jumpToDynamicsAboutMe();
        }
      });
  }

  public static void reset(FragmentDynamics target) {
    target.tvTitle = null;
    target.ivBack = null;
    target.button_container = null;
    target.tv_worker = null;
    target.tv_child = null;
    target.fab = null;
  }
}
