/*
 * Stand-in for the Baidu geocoding service (com.baidu.mapapi.search.geocode), which cannot be had:
 * not the vendor's code. There is no address database: every address is placed at the configured
 * position (system properties baidu.latitude / baidu.longitude, see com.baidu.StandInPlace).
 */
package com.baidu.mapapi.search.geocode;

/** The address to look up. */
public class GeoCodeOption {
    String city;
    String address;

    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
