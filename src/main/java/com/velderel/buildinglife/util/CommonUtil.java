/*
 * Static helpers that resolve resources, run work on the main thread and read the app's package
 * info through BuildingApplication's Context, so callers need no Context of their own. The version
 * name and version code share one private lookup that yields null on failure, and each getter
 * turns that null into a default.
 */
package com.velderel.buildinglife.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.velderel.buildinglife.global.BuildingApplication;

/**
 * 通用工具类，基于全局Context
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    public static int getColor(int colorResId) {
        // ContextCompat chooses the right platform call for the running API level.
        return ContextCompat.getColor(BuildingApplication.getContext(), colorResId);
    }

    public static Drawable getDrawable(int drawableResId) {
        return ContextCompat.getDrawable(BuildingApplication.getContext(), drawableResId);
    }

    public static String[] getStringArray(int arrayResId) {
        return getResources().getStringArray(arrayResId);
    }

    public static Resources getResources() {
        return BuildingApplication.getContext().getResources();
    }

    /**
     * 在主线程执行：已在主线程时直接执行，否则投递到主线程
     */
    public static void runOnUIThread(Runnable r) {
        // Comparing loopers tells whether the caller is on the main thread. If it is, r runs
        // before this method returns; otherwise it runs later from the main queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            BuildingApplication.getMainThreadHandler().post(r);
        }
    }

    /**
     * @return 当前版本名称，读取失败时为""
     */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * @return 当前版本号，读取失败时为0
     */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        Context context = BuildingApplication.getContext();
        try {
            // Flag 0 asks for basic package info only.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("CommonUtil", "---package info: " + e.getMessage());
            return null;
        }
    }
}
