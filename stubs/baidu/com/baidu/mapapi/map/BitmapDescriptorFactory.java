/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which cannot be had: not the vendor's code.
 * No map is rendered: MapView shows the map state (centre, zoom, my location, markers) as text.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
