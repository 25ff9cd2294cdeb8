package com.velderel.buildinglife.util;

import android.util.Log;

/**
 * 日志工具类。The tag may also be any object (callers pass an Activity); its class simple name is
 * used then. A null message is logged as "null".
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(Object tag, String msg) {
        Log.e(tagOf(tag), String.valueOf(msg));
    }

    private static String tagOf(Object tag) {
        if (tag == null || tag instanceof String) {
            return String.valueOf(tag);
        }
        return tag.getClass().getSimpleName();
    }
}
