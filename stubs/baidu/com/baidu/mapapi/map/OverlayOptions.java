/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which cannot be had: not the vendor's code.
 * No map is rendered: MapView shows the map state (centre, zoom, my location, markers) as text.
 */
package com.baidu.mapapi.map;

/** Describes an overlay to add with BaiduMap.addOverlay. */
public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
