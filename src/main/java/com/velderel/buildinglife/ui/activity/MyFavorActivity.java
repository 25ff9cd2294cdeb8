/*
 * Favorites screen with three tabs shown in a ViewPager and a tab strip. The fragment for each tab
 * comes from FragmentFactory by position. The delete icon and the back key are passed to whichever
 * favorites fragment is showing. That fragment is found by the tag FragmentPagerAdapter gives each
 * page. FragmentFactory's favorites cache is cleared when the activity is destroyed.
 */
package com.velderel.buildinglife.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.lib.PagerSlidingTab;
import com.velderel.buildinglife.ui.activity.base.MyFragmentActivity;
import com.velderel.buildinglife.ui.fragment.FragmentFactory;
import com.velderel.buildinglife.ui.fragment.favor.FragmentFavorAuxiliary;
import com.velderel.buildinglife.ui.fragment.favor.FragmentFavorDevice;
import com.velderel.buildinglife.ui.fragment.favor.FragmentFavorOffer;
import com.velderel.buildinglife.util.AnimUtil;

public class MyFavorActivity extends MyFragmentActivity{

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_delete)
    public ImageView iv_delete;
    private PagerSlidingTab tabPager;
    public ViewPager viewPager;
    /**
     * Its length sets the page count and each entry is a tab title, so valid positions are 0 to 2.
     */
    private String[] tab_names = {"职位收藏", "辅材信息", "设备承租"};
    private boolean isAutoLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favor);
        ButterKnife.inject(this);
        initViews();
        initTabPager();
    }

    private void initViews(){
        tvTitle.setText("我的收藏");
    }

    private void initTabPager() {
        tabPager = (PagerSlidingTab) findViewById(R.id.tabPager);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tab_names.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Each fragment instance comes from FragmentFactory for that position.
                return FragmentFactory.createFavorFragment(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tab_names[position];
            }
        });
        tabPager.setShouldExpand(true);
        tabPager.setViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the favorites cache in FragmentFactory after the activity is torn down.
        FragmentFactory.clearFavorFragmentCache();
    }

    @OnClick(R.id.iv_back)
    public void back(){
        AnimUtil.jump2PrePage(this);
    }

    /**
     * FragmentPagerAdapter tags each page's fragment as "android:switcher:" plus the pager id, a
     * colon and the item id, which by default equals the position. The lookup returns null if the
     * current page's fragment has not been added yet.
     */
    private Fragment currentFavorFragment(){
        return getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + viewPager.getId() + ":" + viewPager.getCurrentItem());
    }

    @OnClick(R.id.iv_delete)
    public void delete(){
        // Runs the delete of the visible fragment's type. A null or unmatched fragment does
        // nothing.
        Fragment fragment = currentFavorFragment();
        if (fragment instanceof FragmentFavorOffer){
            ((FragmentFavorOffer)fragment).delete();
        }else if (fragment instanceof FragmentFavorAuxiliary){
            ((FragmentFavorAuxiliary)fragment).delete();
        }else if(fragment instanceof FragmentFavorDevice){
            ((FragmentFavorDevice)fragment).delete();
        }
    }

    @Override
    public void onBackPressed() {
        // Never calls super, so leaving the screen depends on the visible fragment's own
        // onBackPressed. A null fragment means the back key is ignored.
        Fragment fragment = currentFavorFragment();
        if (fragment instanceof FragmentFavorOffer){
            ((FragmentFavorOffer)fragment).onBackPressed();
        }else if (fragment instanceof FragmentFavorAuxiliary){
            ((FragmentFavorAuxiliary)fragment).onBackPressed();
        }else if(fragment instanceof FragmentFavorDevice){
            ((FragmentFavorDevice)fragment).onBackPressed();
        }
    }
}
