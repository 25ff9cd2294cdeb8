/*
 * Shows the pictures of the picList extra one per ViewPager page and keeps a position/total
 * counter in step with the current page. Each page is a NetworkImageView made in instantiateItem
 * and removed in destroyItem. It loads its path, made into a full URL by MyUrlUtil.getFullURL,
 * through a single ImageLoader held by the adapter. A missing extra gives an empty list, so the
 * pager has no pages and the counter stays blank.
 */
package com.velderel.buildinglife.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.lib.volley.LruImageCache;
import com.velderel.buildinglife.ui.activity.base.BaseActivity;
import com.velderel.buildinglife.util.MyUrlUtil;

import java.util.ArrayList;

/**
 * 查看大图: pages full screen through the "picList" extra (server-relative picture paths). The
 * adapters open it with img_scale_in; a tap on a picture or Back closes it.
 */
public class ImageScaleActivity extends BaseActivity {

    private ArrayList<String> picList;
    private TextView tvImageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_scale);
        picList = getIntent().getStringArrayListExtra("picList");
        if (picList == null) {
            picList = new ArrayList<>();
        }
        tvImageIndex = (TextView) findViewById(R.id.tv_image_index);
        ViewPager viewPager = (ViewPager) findViewById(R.id.image_pager);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // onPageSelected is not called for the first page, so the counter is set once here.
        showIndex(0);
    }

    private void showIndex(int position) {
        // Positions are zero-based, so with three pictures page 0 reads 1/3 and the last page
        // reads 3/3; an empty list shows nothing.
        tvImageIndex.setText(picList.isEmpty() ? "" : (position + 1) + "/" + picList.size());
    }

    @Override
    public void onBackPressed() {
        // Back goes through close, so it leaves the same way as a tap on a picture.
        close();
    }

    private void close() {
        finish();
        // There is no zoom-out anim among the resources, so the page leaves without one.
        overridePendingTransition(0, 0);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        /**
         * Shares the application request queue and the single LruImageCache with the lists.
         */
        private ImageLoader imageLoader = new ImageLoader(BuildingApplication.getRequestQueue(), LruImageCache.instance());

        @Override
        public int getCount() {
            // picList is only assigned in onCreate, so the page count stays fixed while the pager
            // is shown.
            return picList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // ViewPager keeps only the pages near the current one, so views are made here on
            // demand and removed again in destroyItem.
            NetworkImageView imageView = new NetworkImageView(ImageScaleActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageUrl(MyUrlUtil.getFullURL(picList.get(position)), imageLoader);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            // The view must be added to the container here, because ViewPager does not add it from
            // the returned key.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the NetworkImageView that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    }
}
