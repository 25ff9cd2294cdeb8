/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which cannot be had: not the vendor's
 * code. No location device is used: the fix comes from system properties (see com.baidu.StandInPlace).
 */
package com.baidu.location;

/** What a LocationClient reports and how often. */
public class LocationClientOption {
    boolean openGps;
    String coorType = "bd09ll";
    int scanSpan;
    String addrType;
    boolean isNeedAddress;
    boolean isNeedLocationPoiList;
    boolean locationNotify;
    boolean ignoreKillProcess = true;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Only "bd09ll" is served: the configured position is taken to be in it already. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between fixes; below 1000 means one fix per start(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** "all" asks for the address, as setIsNeedAddress(true) does. */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
        this.isNeedLocationPoiList = isNeedLocationPoiList;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    /** There is no separate location process here, so nothing is killed either way. */
    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }
}
