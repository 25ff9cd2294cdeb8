/*
 * Binds the feedback form's views to SuggestionActivity fields and wires the submit and back click
 * handlers. inject looks each view up in source, and reset later drops the field references.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class SuggestionActivity$$ViewInjector {
  /**
   * findRequiredView throws with the quoted description if an id is absent. The casts assume the
   * layout's view types match.
   */
  public static void inject(ButterKnife.Finder finder, final SuggestionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'");
    target.et_mobile = (EditText) view;
    // btn_submit is both stored as a field and given a listener that calls submit. submit later
    // toggles its clickability through that field.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.submit();
        }
      });
    // The back icon has no field, only a listener that forwards to back.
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
   * Nulls the five fields. The listeners on the views remain set.
   */
  public static void reset(SuggestionActivity target) {
    target.tvTitle = null;
    target.et_content = null;
    target.et_name = null;
    target.et_mobile = null;
    target.btn_submit = null;
  }
}
