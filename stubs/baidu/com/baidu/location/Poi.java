/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which cannot be had: not the vendor's
 * code. No location device is used: the fix comes from system properties (see com.baidu.StandInPlace).
 */
package com.baidu.location;

/** A named place near a location fix. */
public class Poi {
    private final String name;

    public Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
