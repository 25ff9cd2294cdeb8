package com.velderel.buildinglife.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velderel.buildinglife.global.BuildingApplication;

/**
 * SharedPreferences工具类。All values live in one preferences file. Each get form returns the stored
 * value of its own type, or the default when the key is absent. put(key, null) removes the key, so a
 * later get returns the default.
 */
public final class SpUtil {

    private static final String SP_NAME = "config";

    private SpUtil() {
    }

    private static SharedPreferences sp() {
        return BuildingApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String get(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static boolean get(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static int get(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void put(String key, String value) {
        if (value == null) {
            sp().edit().remove(key).apply();
        } else {
            sp().edit().putString(key, value).apply();
        }
    }

    public static void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void put(String key, Integer value) {
        if (value == null) {
            sp().edit().remove(key).apply();
        } else {
            sp().edit().putInt(key, value).apply();
        }
    }

    /**
     * 清空所有保存的值
     */
    public static void removeAll() {
        sp().edit().clear().apply();
    }
}
