/*
 * Plain stand-in for the Getui push SDK's PushManager (the SDK is only on the vendor's own
 * repository). No push service is started: initialize only logs.
 */
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Log.d("Getui", "push stand-in initialised for " + context.getPackageName());
    }
}
