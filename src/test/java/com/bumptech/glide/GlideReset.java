package com.bumptech.glide;

/**
 * Test helper: Glide's singleton outlives a Robolectric test, and its reset is package-private.
 */
public final class GlideReset {

    public static void reset() {
        Glide.tearDown();
    }
}
