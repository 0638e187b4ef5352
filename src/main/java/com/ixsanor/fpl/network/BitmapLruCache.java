/*
 * Serves as the image cache for Volley's ImageLoader, holding bitmaps in an LRU map keyed by
 * string. The budget is counted in bytes, not entries. The Context constructor derives the budget
 * from the display size, and sizeOf charges each bitmap its row bytes times its height. Least
 * recently used bitmaps are evicted once the sum exceeds the budget.
 */
package com.ixsanor.fpl.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    private BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    public BitmapLruCache(Context context) {
        this(computeCacheSize(context));
    }

    private static int computeCacheSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int dispHeight = displayMetrics.heightPixels;
        int dispWidth = displayMetrics.widthPixels;
        // For example, a 1080x1920 display gives 8,294,400 bytes per screen and a budget of
        // 24,883,200 bytes.
        int screenBytes = dispHeight * dispWidth * 4; // Assume 4 bytes per pixel,
        // ARGB_8888 is default Bitmap.Config.
        return screenBytes * 3; // Three full screen frames.
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmapSize(key, bitmap);
    }

    protected int bitmapSize(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    public Bitmap getBitmap(String s) {
        return super.get(s);
    }

    @Override
    public void putBitmap(String s, Bitmap bitmap) {
        super.put(s, bitmap);
    }
}
