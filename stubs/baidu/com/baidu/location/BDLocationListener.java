/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which cannot be had: not the vendor's
 * code. No location device is used: the fix comes from system properties (see com.baidu.StandInPlace).
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
