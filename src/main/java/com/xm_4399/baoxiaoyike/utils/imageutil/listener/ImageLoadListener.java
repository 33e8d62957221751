package com.xm_4399.baoxiaoyike.utils.imageutil.listener;

/**
 * Called when an image load has finished and the image is shown.
 */
public interface ImageLoadListener {
    void onLoadComplete();
}
