/*
 * Stand-in for the Baidu map/location SDK, which cannot be had: not the vendor's code.
 * The one place the stand-in "is": Java system properties, read on each use, with these defaults
 * (a position in central Beijing, bd09ll coordinates):
 *   baidu.latitude   39.915
 *   baidu.longitude  116.404
 *   baidu.radius     40            (accuracy in metres)
 *   baidu.address    北京市东城区东长安街
 *   baidu.pois       天安门,故宫博物院,国家博物馆,人民大会堂,王府井   (places near the position, comma separated)
 */
package com.baidu;

import java.util.ArrayList;
import java.util.List;

public final class StandInPlace {
    private StandInPlace() {
    }

    public static double latitude() {
        return Double.parseDouble(System.getProperty("baidu.latitude", "39.915"));
    }

    public static double longitude() {
        return Double.parseDouble(System.getProperty("baidu.longitude", "116.404"));
    }

    public static float radius() {
        return Float.parseFloat(System.getProperty("baidu.radius", "40"));
    }

    public static String address() {
        return System.getProperty("baidu.address", "北京市东城区东长安街");
    }

    public static List<String> pois() {
        List<String> names = new ArrayList<>();
        for (String name : System.getProperty("baidu.pois", "天安门,故宫博物院,国家博物馆,人民大会堂,王府井").split(",")) {
            if (!name.trim().isEmpty()) {
                names.add(name.trim());
            }
        }
        return names;
    }
}
