/*
 * Binds MapChooseAddressActivity's title TextView and MapView into tv_title and mMapView, and
 * wires the back icon to back; reset nulls both fields but leaves the click listener in place.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.velderel.buildinglife.R;

public class MapChooseAddressActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MapChooseAddressActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) view;
    // Each lookup fails through findRequiredView when the id is absent, and this text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.map_view, "field 'mMapView'");
    target.mMapView = (MapView) view;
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

  public static void reset(MapChooseAddressActivity target) {
    target.tv_title = null;
    target.mMapView = null;
  }
}
