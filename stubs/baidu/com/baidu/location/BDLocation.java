/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which cannot be had: not the vendor's
 * code. No location device is used: the fix comes from system properties (see com.baidu.StandInPlace).
 */
package com.baidu.location;

import java.util.List;

/** One location fix. */
public class BDLocation {
    /** Fix type of a network (non-GPS) position, the kind this stand-in reports. */
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final int locType;
    private final String addrStr;
    private final List<Poi> poiList;

    BDLocation(double latitude, double longitude, float radius, int locType, String addrStr, List<Poi> poiList) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.locType = locType;
        this.addrStr = addrStr;
        this.poiList = poiList;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    public int getLocType() {
        return locType;
    }

    /** Street address; null unless the option asked for it (setIsNeedAddress). */
    public String getAddrStr() {
        return addrStr;
    }

    /** Places near the fix; null unless the option asked for them (setIsNeedLocationPoiList). */
    public List<Poi> getPoiList() {
        return poiList;
    }
}
