/*
 * Converts dp to px and reports the screen width, using the display metrics of the application
 * Context.
 */
package com.velderel.buildinglife.util;

import android.util.DisplayMetrics;

import com.velderel.buildinglife.global.BuildingApplication;

/**
 * 屏幕尺寸工具类
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    private static DisplayMetrics metrics() {
        return BuildingApplication.getContext().getResources().getDisplayMetrics();
    }

    /**
     * dp转px（四舍五入）
     */
    public static int dip2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // which gives 5px.
        return (int) (dp * metrics().density + 0.5f);
    }

    /**
     * @return 屏幕宽度（px）
     */
    public static int getDisplayWidth() {
        return metrics().widthPixels;
    }
}
