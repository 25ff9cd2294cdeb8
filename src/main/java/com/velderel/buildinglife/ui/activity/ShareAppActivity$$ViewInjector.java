/*
 * Binds the share screen's views to ShareAppActivity fields and wires its two click handlers,
 * looking each view up by id in the given source. Call inject once the layout exists. reset later
 * drops the view references.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.velderel.buildinglife.R;

public class ShareAppActivity$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a missing id throws with the quoted description naming
   * the field or method. Each cast assumes the layout declares that view type.
   */
  public static void inject(ButterKnife.Finder finder, final ShareAppActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
    target.ivShare = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tv_code'");
    target.tv_code = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = (NetworkImageView) view;
    // The share view gets no field. Only its click listener is kept, and it forwards to
    // target.share().
    view = finder.findRequiredView(source, R.id.tv_share, "method 'share'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.share();
        }
      });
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

  /**
   * Clears only the five view fields. Click listeners already set on the views stay attached.
   */
  public static void reset(ShareAppActivity target) {
    target.tvTitle = null;
    target.ivShare = null;
    target.tv_code = null;
    target.et_content = null;
    target.iv_pic = null;
  }
}
