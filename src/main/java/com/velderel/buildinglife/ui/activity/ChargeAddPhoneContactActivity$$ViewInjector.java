/*
 * Binds ChargeAddPhoneContactActivity's title, list and keyword box to its fields and sends the
 * back arrow's click to back; reset clears the three fields. The add button in each list row is
 * wired by the adapter's ViewHolder, not here.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class ChargeAddPhoneContactActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.activity.ChargeAddPhoneContactActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (ListView) view;
    view = finder.findRequiredView(source, R.id.et_keyword, "field 'et_keyword'");
    target.et_keyword = (EditText) view;
    // iv_back gets no field, only its click listener, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  public static void reset(com.velderel.buildinglife.ui.activity.ChargeAddPhoneContactActivity target) {
    target.tvTitle = null;
    target.lv = null;
    target.et_keyword = null;
  }
}
