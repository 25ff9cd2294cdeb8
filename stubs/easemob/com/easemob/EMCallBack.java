/*
 * Stand-in for the Easemob chat SDK's callback (the SDK cannot be had). The stand-in calls these on
 * the caller's thread; the app hops to the UI thread itself.
 */
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
