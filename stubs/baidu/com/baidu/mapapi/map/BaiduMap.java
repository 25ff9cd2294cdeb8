/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which cannot be had: not the vendor's code.
 * No map is rendered: MapView shows the map state (centre, zoom, my location, markers) as text.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** The state of one MapView: centre, zoom, the user's position and the overlays. */
public class BaiduMap {
    public interface OnMapClickListener {
        /** A tap on the map itself; the stand-in reports the map centre. */
        void onMapClick(LatLng point);

        /** A tap on a named place; returns whether the tap was consumed. */
        boolean onMapPoiClick(MapPoi poi);
    }

    private final MapView view;
    LatLng center;
    float zoom = 12f;
    MyLocationData myLocation;
    boolean myLocationEnabled;
    final List<Overlay> overlays = new ArrayList<>();
    OnMapClickListener clickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            center = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        view.refresh();
    }

    /** Same as setMapStatus: there is no drawn map to animate. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
        view.refresh();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        view.refresh();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        view.refresh();
    }

    /** The user's position is shown only while the location layer is enabled. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.refresh();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocation = data;
        view.refresh();
    }

    void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        clickListener = null;
        myLocation = null;
    }
}
