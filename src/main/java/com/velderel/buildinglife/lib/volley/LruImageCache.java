/*
 * Gives Volley's ImageLoader a single in-memory bitmap cache keyed by URL, evicting the least
 * recently used images once the byte budget is reached.
 */
package com.velderel.buildinglife.lib.volley;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley图片内存缓存，全进程共用一个实例，大小为最大内存的1/8
 */
public class LruImageCache implements ImageLoader.ImageCache {

    private static LruImageCache sInstance;

    private final LruCache<String, Bitmap> mCache;

    private LruImageCache() {
        // Budget in KB; a 64 MB heap gives 65536 / 8 = 8192 KB.
        int maxSizeKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mCache = new LruCache<String, Bitmap>(maxSizeKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Uses the same KB unit as the budget; a bitmap under 1 KB counts as 0.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * Synchronized so that simultaneous first calls still create only one cache.
     */
    public static synchronized LruImageCache instance() {
        if (sInstance == null) {
            sInstance = new LruImageCache();
        }
        return sInstance;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }
}
