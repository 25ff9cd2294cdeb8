/*
 * Overrides only measuring: the GridView gets an AT_MOST height far larger than any screen, so it
 * sizes itself to all of its rows.
 */
package com.velderel.buildinglife.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不自己滚动的 GridView：按全部内容测量高度，可放在 ScrollView / RecyclerView 条目中
 */
public class MyFixedGridView extends GridView {

    public MyFixedGridView(Context context) {
        super(context);
    }

    public MyFixedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The value is shifted by 2 because a MeasureSpec keeps its mode in the top two bits,
        // which leaves 30 bits for the size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
