package com.velderel.buildinglife.util;

import android.graphics.Color;

import java.util.Random;

/**
 * 颜色工具类
 */
public final class ColorUtil {

    private static final Random RANDOM = new Random();

    private ColorUtil() {
    }

    /**
     * 随机颜色。Each channel stays between 30 and 139, so white text on it stays readable.
     */
    public static int randomColor() {
        return Color.rgb(30 + RANDOM.nextInt(110), 30 + RANDOM.nextInt(110), 30 + RANDOM.nextInt(110));
    }
}
