/*
 * Shows the first-run guide: one full-size page per drawable in R.array.guide_images, a row with
 * one dot per page, and a start button that opens MainActivity and finishes this screen.
 * MyViewPageAdapter both supplies the pages and listens for page changes; on each change it moves
 * the selected dot and shows the start button only on the last page. beforeSelectedIndex is the
 * state that setup and that listener share.
 */
package com.velderel.buildinglife.ui.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.ui.activity.base.BaseActivity;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.CommonUtil;
import com.velderel.buildinglife.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    @InjectView(R.id.viewPager)
    ViewPager viewPager;
    @InjectView(R.id.points_container)
    LinearLayout pointsContainer;
    @InjectView(R.id.bt_start)
    Button btStart;

    /**
     * Index of the dot now selected; it starts at 0 to match the dot selected during setup.
     */
    private int beforeSelectedIndex;
    private MyViewPageAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.inject(this);

        initViewPagerAndNavigationDots();
    }

    /**
     * 初始化ViewPager和导航圆点
     */
    private void initViewPagerAndNavigationDots() {
        // Each array entry yields one page and one dot, so page i and dot i share an index, which
        // onPageSelected relies on. getResourceId(i, 0) gives 0 for an entry that is not a
        // resource, and a 0 background leaves that page blank.
        TypedArray typedArray = CommonUtil.getResources().obtainTypedArray(R.array.guide_images);
        ArrayList<ImageView> navigationDots = new ArrayList<>();
        List<View> pagers = new ArrayList<>();
        LayoutInflater.from(this);
        for (int i = 0; i < typedArray.length(); i++) {
            //viewPager
            FrameLayout frameLayout = new FrameLayout(getApplicationContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            frameLayout.setLayoutParams(layoutParams);
            frameLayout.setBackgroundResource(typedArray.getResourceId(i, 0));
            pagers.add(frameLayout);

            ImageView imageView = new ImageView(getApplicationContext());
            // Dots are 15dp square with 5dp margin on each side, so each takes 25dp of row width.
            LinearLayout.LayoutParams point_lp = new LinearLayout.LayoutParams(
                    DisplayUtil.dip2px(15), DisplayUtil.dip2px(15));
            point_lp.setMargins(DisplayUtil.dip2px(5), 0, DisplayUtil.dip2px(5), 0);
            imageView.setLayoutParams(point_lp);
            imageView.setImageResource(R.drawable.selector_circle_point);

            navigationDots.add(imageView);
            pointsContainer.addView(imageView);
        }
        typedArray.recycle();

        //默认选中第一个导航圆点
        if (pointsContainer.getChildCount() > 0) {
            pointsContainer.getChildAt(0).setSelected(true);
        }

        mAdapter = new MyViewPageAdapter(pagers);
        // Start-button visibility changes only in onPageSelected, so until the first page change
        // it keeps the layout's own setting.
        viewPager.addOnPageChangeListener(mAdapter);
        viewPager.setAdapter(mAdapter);
    }

    @OnClick(R.id.bt_start)
    public void jumpToMainActivity(){
        // finish removes the guide from the back stack, so Back from MainActivity does not return
        // here.
        AnimUtil.jump2NextPage(GuideActivity.this, MainActivity.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null){
            viewPager.removeOnPageChangeListener(mAdapter);
        }
    }

    private class MyViewPageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        private List<View> mViewList;

        public MyViewPageAdapter(List<View> viewList) {
            mViewList = viewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        /**
         * instantiateItem returns the page view itself as the key, so a plain identity test
         * matches a page to its key.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position), 0);
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the pager but kept in mViewList, so a later instantiateItem
            // adds the same view again.
            container.removeView(mViewList.get(position));
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Example with three images: selecting position 2 deselects the previous dot, selects
            // dot 2 and shows the start button; going back to 1 hides it again, and INVISIBLE
            // keeps its space in the layout.
            if (pointsContainer.getChildCount() > 0) {
                pointsContainer.getChildAt(beforeSelectedIndex).setSelected(false);
                pointsContainer.getChildAt(position).setSelected(true);
                beforeSelectedIndex = position;
            }

            if (position == mViewList.size() - 1){
                btStart.setVisibility(View.VISIBLE);
            }else {
                btStart.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
