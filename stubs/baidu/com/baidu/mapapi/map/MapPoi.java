/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which cannot be had: not the vendor's code.
 * No map is rendered: MapView shows the map state (centre, zoom, my location, markers) as text.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A named place shown on the map that the user can tap. */
public class MapPoi {
    private final String name;
    private final LatLng position;

    MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}
