/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which cannot be had: not the vendor's code.
 * No map is rendered: MapView shows the map state (centre, zoom, my location, markers) as text.
 */
package com.baidu.mapapi.map;

/** A marker image, kept as its drawable resource id. */
public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
