/*
 * Plain stand-in for Umeng analytics' AnalyticsConfig (the SDK is not on Maven Central in this form).
 * Nothing is sent anywhere; the setting is only kept and logged so the app runs as it would.
 */
package com.umeng.analytics;

import android.util.Log;

public class AnalyticsConfig {
    static boolean encrypt;

    /** Asks for the analytics payload to be encrypted (kept; there is no payload here). */
    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
        Log.d("Umeng", "enableEncrypt " + enable);
    }
}
