/*
 * A Runnable on a main-thread Handler turns to the next page every 4 seconds and re-posts itself,
 * so it keeps running until it is removed. autoScroll records whether scrolling was requested: a
 * finger down pauses the Runnable, and attaching to a window restarts it. Detaching only removes
 * the callbacks and leaves the flag set.
 */
package com.velderel.buildinglife.ui.view.scrollViewPager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的 ViewPager：startAutoScroll 后每隔 interval 毫秒翻到下一页（最后一页之后回到第一页），
 * 手指按住时暂停，松开后继续
 */
public class AutoScrollViewPager extends ViewPager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long interval = 4000;
    private boolean autoScroll;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With no adapter or only one page nothing moves, but the Runnable is still re-posted,
            // so scrolling begins once pages appear.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int item = getCurrentItem() + 1;
                // Past the last page it wraps to 0, so with 3 pages, page 2 goes to page 0.
                setCurrentItem(item >= getAdapter().getCount() ? 0 : item, true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing the Runnable first keeps repeated starts from stacking several copies of it.
        handler.removeCallbacks(next);
        handler.postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(next);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(next);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Re-posting on release gives the user a full interval on the page they chose.
                handler.removeCallbacks(next);
                handler.postDelayed(next, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
