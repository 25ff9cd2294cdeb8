/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which cannot be had: not the vendor's code.
 * As with the real SDK, initialize must run (in the Application) before a MapView is created.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Stand-in only: whether initialize has run. */
    public static boolean isInitialized() {
        return appContext != null;
    }
}
