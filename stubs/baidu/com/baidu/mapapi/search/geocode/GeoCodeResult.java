/*
 * Stand-in for the Baidu geocoding service (com.baidu.mapapi.search.geocode), which cannot be had:
 * not the vendor's code. There is no address database: every address is placed at the configured
 * position (system properties baidu.latitude / baidu.longitude, see com.baidu.StandInPlace).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/** The answer to a GeoCodeOption. */
public class GeoCodeResult {
    private final String address;
    private final LatLng location;

    GeoCodeResult(String address, LatLng location) {
        this.address = address;
        this.location = location;
    }

    /** The address that was looked up, city first. */
    public String getAddress() {
        return address;
    }

    /** The position found. */
    public LatLng getLocation() {
        return location;
    }
}
