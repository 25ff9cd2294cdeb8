/*
 * Wires ChooseCraftActivity to its layout: inject asks finder for the title text, the list and the
 * back icon inside source, stores the first two in the activity's fields, and routes back-icon
 * clicks to back(); reset clears the two stored fields.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class ChooseCraftActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.activity.ChooseCraftActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (ListView) view;
    // The back icon only gets a click listener and no field, so reset has nothing of it to clear.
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

  public static void reset(com.velderel.buildinglife.ui.activity.ChooseCraftActivity target) {
    target.tvTitle = null;
    target.lv = null;
  }
}
