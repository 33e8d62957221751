/*
 * A single, lazily created LRU memory cache that maps URL strings to bitmaps. Its capacity is one
 * tenth of the VM's maximum heap, and both capacity and entry sizes are counted in KB. The base
 * LruCache is used without type parameters, so it calls the Object-typed sizeOf and entryRemoved,
 * which cast and forward to the String/Bitmap versions. getBitmap() returns null for a blank key,
 * a missing entry or a recycled bitmap.
 */
package com.xm_4399.baoxiaoyike.utils.imageutil;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapMemoryCache extends LruCache {

    private static BitmapMemoryCache instance;

    /**
     * Heap limit in KB. For example, a 256 MB heap gives 262,144 KB and a cache of 26,214 KB.
     */
    private static int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);

    public static BitmapMemoryCache getInstance() {
        if (instance == null)
            instance = new BitmapMemoryCache(maxMemoryKb / 10);
        return instance;
    }

    //设置的缓存的部分的内存的大小
    private BitmapMemoryCache(int maxCacheSizeInKb) {
        super(maxCacheSizeInKb);
    }

    //返回bitmap所占缓存部分的内存空间
    protected int sizeOf(String key, Bitmap bitmap) {
        // Size is rowBytes times height in whole KB. For example, a 100x100 ARGB_8888 bitmap is
        // 400 * 100 / 1024 = 39. Bitmaps under 1 KB count as 0 and do not use up capacity.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    //如果特定的key不为空，就返回缓存中的bitmap
    public synchronized Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        if (anyBlank(url)) {
            return null;
        } else {
            bitmap = (Bitmap) instance.get(url);
            // A recycled bitmap is treated as a miss, but its entry stays in the cache until it is
            // evicted.
            if (bitmap == null || bitmap.isRecycled()) {
                return null;
            }
        }
        return bitmap;
    }

    /**
     * Bridges the raw LruCache callback to the typed overload.
     */
    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        entryRemoved(evicted, (String) key, (Bitmap) oldValue, (Bitmap) newValue);
    }

    //元素被移除时调用
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
    }

    /**
     * True for a null array or for any element that is null, empty or whitespace-only. With no
     * arguments it returns false.
     */
    public boolean anyBlank(String... strs) {
        if (strs == null) {
            return true;
        }
        for (String str : strs) {
            if (str == null || str.isEmpty() || str.trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * LruCache calls this raw overload, so its result sets each entry's weight.
     */
    @Override
    protected int sizeOf(Object key, Object value) {
        return sizeOf((String) key, (Bitmap) value);
    }

}
