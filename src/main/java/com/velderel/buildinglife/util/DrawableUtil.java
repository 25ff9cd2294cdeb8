package com.velderel.buildinglife.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 代码生成背景图的工具类
 */
public final class DrawableUtil {

    private DrawableUtil() {
    }

    /**
     * 圆角矩形纯色背景
     */
    public static Drawable generateDrawable(int radiusPx, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radiusPx);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * 按下时显示pressed，其余状态显示normal
     */
    public static Drawable generateSelector(Drawable pressed, Drawable normal) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{}, normal);
        return selector;
    }
}
