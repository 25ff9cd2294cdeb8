package com.velderel.buildinglife.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 宽度由父布局决定，高度 = 宽度 * ratio 的 FrameLayout
 */
public class FixedFramelayout extends FrameLayout {
    // Used where no ratio is set in code (the picture pager of the published screens).
    private float ratio = 0.75f;

    public FixedFramelayout(Context context) {
        super(context);
    }

    public FixedFramelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 根据这个比例设置宽高
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width * ratio + 0.5f);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
