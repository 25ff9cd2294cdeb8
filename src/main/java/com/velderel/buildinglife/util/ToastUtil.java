package com.velderel.buildinglife.util;

import android.widget.Toast;

import com.velderel.buildinglife.global.BuildingApplication;

/**
 * 吐司工具类，使用全局Context，须在主线程调用
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showShort(String msg) {
        Toast.makeText(BuildingApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(BuildingApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
