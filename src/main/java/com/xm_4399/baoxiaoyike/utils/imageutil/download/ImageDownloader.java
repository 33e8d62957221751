/*
 * Copies a remote picture to a given file path without blocking the caller. Each call to download
 * starts its own thread, which uses Glide's downloadOnly to get the original-size file from
 * Glide's disk cache, fetching it if needed, and copies it to the destination. The outcome is then
 * posted to the listener through a Handler on the main looper. Any exception in fetching, making
 * folders or copying ends in onFailure with the destination deleted.
 */
package com.xm_4399.baoxiaoyike.utils.imageutil.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.xm_4399.baoxiaoyike.utils.imageutil.listener.ImageDownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;

/**
 * Saves a picture to a file: Glide fetches the original (or finds it in its disk cache) on a
 * background thread, the file is copied to destFilePath, and the listener hears the result on the
 * main thread.
 */
public class ImageDownloader {

    public void download(Context context, final String url, final String destFilePath,
                         final ImageDownloadListener listener) throws ExecutionException, InterruptedException {
        // The application context is used for Glide and the thread, so the download does not keep
        // an Activity referenced.
        final Context appContext = context.getApplicationContext();
        // Bound to the main looper whatever thread calls download, so the listener may touch
        // views.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dest = new File(destFilePath);
                boolean saved;
                try {
                    // get blocks this worker thread until the file is ready; Glide does not allow
                    // this call on the main thread, which is why the work runs on its own thread.
                    File source = Glide.with(appContext).load(url)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    // mkdirs returns false when the folders already exist, which is not treated as
                    // an error; if they cannot be made, the copy throws and the result is a
                    // failure.
                    dest.getParentFile().mkdirs();
                    copy(source, dest);
                    saved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A partly written file would count as saved next time.
                    dest.delete();
                    saved = false;
                }
                // saved is assigned in two places, so it is not effectively final and cannot be
                // captured by the inner Runnable; success can.
                final boolean success = saved;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Streams the file in 8 KB chunks and overwrites any existing dest. The nested finally blocks
     * close the output before the input, and close the input even when opening the output fails.
     */
    private static void copy(File source, File dest) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
