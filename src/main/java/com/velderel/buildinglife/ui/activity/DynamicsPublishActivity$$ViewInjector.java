/*
 * Binds the publish screen's views and clicks: inject finds each required id in source through the
 * finder, casts it into the matching field of target, and points the submit button, the area row
 * and the back icon at target's submit, chooseAddress and back. reset sets the five view fields
 * back to null. The listeners stay on the views.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.ui.view.MyFixedGridView;

public class DynamicsPublishActivity$$ViewInjector {
  /**
   * Each lookup passes a text naming the field or method it serves, which the finder uses in its
   * error if that id is absent. All six ids must be present in source.
   */
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.activity.DynamicsPublishActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.gv1, "field 'gv1'");
    target.gv1 = (MyFixedGridView) view;
    // choose_area and iv_back only trigger methods and have no field, so reset has nothing of
    // theirs to clear.
    view = finder.findRequiredView(source, R.id.choose_area, "method 'chooseAddress'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.chooseAddress();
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

  public static void reset(com.velderel.buildinglife.ui.activity.DynamicsPublishActivity target) {
    target.tvTitle = null;
    target.et_content = null;
    target.tv_address = null;
    target.btn_submit = null;
    target.gv1 = null;
  }
}
