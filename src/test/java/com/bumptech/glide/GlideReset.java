package com.bumptech.glide;

import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.lang.reflect.Field;

/**
 * Test helper: Glide's singleton and its disk cache outlive a Robolectric test, and their reset is
 * package-private or private.
 */
public final class GlideReset {

    public static void reset() throws ReflectiveOperationException {
        Glide.tearDown();
        Field wrapper = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        wrapper.setAccessible(true);
        wrapper.set(null, null);
    }
}
