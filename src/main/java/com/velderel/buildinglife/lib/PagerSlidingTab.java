/*
 * Draws a tab strip for a ViewPager, with one TextView per page and a sliding underline.
 * setViewPager registers pageListener and builds the tabs. As pages scroll, the listener records
 * the current position and offset, scrolls the strip, and invalidates the view. onDraw then uses
 * those two fields to place the indicator between the current tab and the next. Tabs are rebuilt
 * only by setViewPager and setShouldExpand, so the pager needs its adapter before setViewPager is
 * called.
 */
package com.velderel.buildinglife.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velderel.buildinglife.R;

/**
 * ViewPager 的标签栏：标签取自适配器的 getPageTitle，下划线随页面滑动，点击标签切换页面
 */
public class PagerSlidingTab extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Whole pixels per dp, rounded from the screen density: 1.5 gives 2 and 2.75 gives 3. Used for
     * padding and line thickness.
     */
    private final int dp;
    private final int selectedColor;
    private final int normalColor = 0xFF666666;

    private ViewPager pager;
    private boolean shouldExpand;
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the way from the current page to the next one.
     */
    private float currentPositionOffset;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // Guards against scroll events for positions that have no tab, for example when the
            // strip was built with fewer tabs than pages.
            if (position < tabsContainer.getChildCount()) {
                View tab = tabsContainer.getChildAt(position);
                // Keeps the moving point centered. With the tab at left 300 and width 100, a view
                // width of 500 and offset 0, this scrolls to 100, which puts the tab at 200..300
                // in the middle. smoothScrollTo clamps the value, so the first tabs stay at 0.
                smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
            }
            // Redraws on every scroll frame so the indicator follows the finger.
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTabColors(position);
        }
    };

    public PagerSlidingTab(Context context) {
        this(context, null);
    }

    public PagerSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the view's width, which the equal-width mode needs in order
        // to split the full width.
        setFillViewport(true);
        // ViewGroups skip onDraw by default; without this the divider and indicator would never be
        // drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        dp = (int) (getResources().getDisplayMetrics().density + 0.5f);
        selectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * true：标签平分整个宽度
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Without a pager the flag is only stored and takes effect in the next setViewPager.
        if (pager != null) {
            buildTabs();
        }
    }

    /**
     * 在 setAdapter 之后调用，标签数和标题从适配器读取
     */
    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            // Detaches from the previous pager so it no longer moves this strip.
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        // Starts at the pager's current page, so colors and indicator are right before any scroll
        // event arrives.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        buildTabs();
    }

    private void buildTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A missing adapter yields an empty strip, and onDraw then draws only the divider.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // Untitled pages show their 1-based number.
            tab.setText(title == null ? String.valueOf(i + 1) : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(12 * dp, 10 * dp, 12 * dp, 10 * dp);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 makes all tabs share the width equally; otherwise each tab
            // takes its text width.
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabColors(currentPosition);
    }

    private void updateTabColors(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? selectedColor : normalColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        int height = getHeight();
        // Thin divider along the whole bottom edge.
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, height - dp, tabsContainer.getWidth(), height, paint);
        if (count == 0 || currentPosition >= count) {
            return;
        }
        // The indicator slides from the current tab towards the next one as the page scrolls.
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // The last tab has no next tab, so it keeps its own bounds.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Interpolates both edges: current tab 0..100, next tab 100..250 and offset 0.5 give
            // an indicator at 50..175.
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        paint.setColor(selectedColor);
        // A 3dp bar drawn over the 1dp divider at the bottom edge.
        canvas.drawRect(left, height - 3 * dp, right, height, paint);
    }
}
