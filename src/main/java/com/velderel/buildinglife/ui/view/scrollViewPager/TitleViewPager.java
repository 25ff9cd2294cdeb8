/*
 * Drives an AutoScrollViewPager of network images, one NetworkImageView per page, plus a row of
 * dots kept in step by a page-change listener. init must run before onResume: it replaces the
 * picture list, rebuilds one dot per picture, installs a new adapter and picks the start page. In
 * cycle mode with two or more pictures, the adapter reports 1000 copies of the list and starts in
 * the middle. position % size then maps any page to its picture, so the user can swipe a long way
 * in either direction.
 */
package com.velderel.buildinglife.ui.view.scrollViewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.lib.volley.LruImageCache;
import com.velderel.buildinglife.util.DisplayUtil;
import com.velderel.buildinglife.util.MyUrlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播控制器：把图片地址装进 AutoScrollViewPager，在 points 里为每张图片放一个圆点并跟随翻页，
 * onResume 开始自动轮播，onPause 停止
 */
public class TitleViewPager {
    private final Context context;
    private final AutoScrollViewPager pager;
    private final LinearLayout points;
    // true: the pages repeat endlessly in both directions; false: first to last, then back to the first.
    private final boolean isCycle;
    private final ImageLoader imageLoader = new ImageLoader(BuildingApplication.getRequestQueue(), LruImageCache.instance());
    private final List<String> pics = new ArrayList<>();
    private final ViewPager.OnPageChangeListener pointFollower = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectPoint(position);
        }
    };

    public TitleViewPager(Context context, AutoScrollViewPager pager, LinearLayout points, boolean isCycle) {
        this.context = context;
        this.pager = pager;
        this.points = points;
        this.isCycle = isCycle;
    }

    /**
     * @param pics 服务器上的图片相对路径
     */
    public void init(List<String> pics) {
        this.pics.clear();
        // A null list counts as empty, which leaves no dots and an adapter with 0 pages.
        if (pics != null) {
            this.pics.addAll(pics);
        }
        points.removeAllViews();
        for (int i = 0; i < this.pics.size(); i++) {
            ImageView point = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.dip2px(10), DisplayUtil.dip2px(10));
            lp.setMargins(DisplayUtil.dip2px(5), 0, DisplayUtil.dip2px(5), 0);
            point.setLayoutParams(lp);
            point.setImageResource(R.drawable.selector_circle_point);
            points.addView(point);
        }
        // Removing the listener before adding it keeps repeated init calls from registering it
        // twice.
        pager.removeOnPageChangeListener(pointFollower);
        pager.addOnPageChangeListener(pointFollower);
        pager.setAdapter(new PicsAdapter());
        // With 4 pictures in cycle mode, the pager starts at page 2000 of 4000, which is picture 0
        // because 2000 % 4 = 0.
        pager.setCurrentItem(isCycle && this.pics.size() > 1 ? this.pics.size() * 500 : 0, false);
        // The starting page's dot is marked here directly instead of waiting for the listener.
        selectPoint(pager.getCurrentItem());
    }

    public void onResume() {
        // A single picture never auto-scrolls, while onPause stops scrolling in every case.
        if (pics.size() > 1) {
            pager.startAutoScroll();
        }
    }

    public void onPause() {
        pager.stopAutoScroll();
    }

    private void selectPoint(int position) {
        for (int i = 0; i < points.getChildCount(); i++) {
            // The pager position is reduced modulo the picture count, so with 4 pictures page 2005
            // lights dot 1. The size check avoids a division by zero when the list is empty.
            points.getChildAt(i).setSelected(pics.size() > 0 && i == position % pics.size());
        }
    }

    private class PicsAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return isCycle && pics.size() > 1 ? pics.size() * 1000 : pics.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            NetworkImageView image = new NetworkImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageUrl(MyUrlUtil.getFullURL(pics.get(position % pics.size())), imageLoader);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
