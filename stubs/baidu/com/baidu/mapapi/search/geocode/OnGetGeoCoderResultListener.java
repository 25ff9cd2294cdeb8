/*
 * Stand-in for the Baidu geocoding service (com.baidu.mapapi.search.geocode), which cannot be had:
 * not the vendor's code. There is no address database: every address is placed at the configured
 * position (system properties baidu.latitude / baidu.longitude, see com.baidu.StandInPlace).
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);
}
