/*
 * Plain stand-in for Umeng analytics' MobclickAgent (the SDK is not on Maven Central in this form).
 * Account sign-in/sign-off counting: the signed-in account is kept and logged, nothing is reported.
 */
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {
    private static String provider;
    private static String uid;

    /** A sign-in with the app's own account. */
    public static void onProfileSignIn(String uid) {
        onProfileSignIn("_adhoc", uid);
    }

    /** A sign-in through a third-party provider ("sina", "wechat", "qq"). */
    public static void onProfileSignIn(String provider, String uid) {
        MobclickAgent.provider = provider;
        MobclickAgent.uid = uid;
        Log.d("Umeng", "sign in " + provider + " " + uid + (AnalyticsConfig.encrypt ? " (encrypted)" : ""));
    }

    public static void onProfileSignOff() {
        Log.d("Umeng", "sign off " + provider + " " + uid);
        provider = null;
        uid = null;
    }
}
