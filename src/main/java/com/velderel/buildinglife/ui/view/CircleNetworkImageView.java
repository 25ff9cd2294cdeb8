/*
 * Clips a Volley NetworkImageView to its inscribed circle on each draw, so whatever bitmap the
 * image loader has set appears round.
 */
package com.velderel.buildinglife.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 圆形的网络图片（头像）：Volley 加载的图片按视图内切圆裁剪后绘制
 */
public class CircleNetworkImageView extends NetworkImageView {
    private final Path circle = new Path();

    public CircleNetworkImageView(Context context) {
        super(context);
    }

    public CircleNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circle.reset();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The save and restore around the clip keep it from affecting anything drawn on this
        // canvas after the view.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
