/*
 * Callback receiving total bytes, bytes downloaded so far and a percentage.
 */
package com.xm_4399.baoxiaoyike.utils.download;

public interface DownloadProgressListener {

    public void onProgress(long totalBytes, long downBytes, long percent);

}
