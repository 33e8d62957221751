package com.xm_4399.baoxiaoyike.utils.imageutil.listener;

/**
 * Result of ImageDownloader.download, reported on the main thread.
 */
public interface ImageDownloadListener {
    void onSuccess();

    void onFailure();
}
