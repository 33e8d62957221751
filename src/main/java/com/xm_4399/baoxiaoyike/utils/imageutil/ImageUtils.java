/*
 * Static helpers built on the Glide 3 API that load images into views. Each call starts from
 * Glide.with(context), so requests follow that context's lifecycle. URLs and resource IDs can be
 * loaded with placeholders and no animation, with optional success callbacks, with rounded or
 * circular cropping through RoundedBitmapDrawable, or as GIFs. Further helpers report or clear the
 * disk cache and pause or resume a context's requests.
 */
package com.xm_4399.baoxiaoyike.utils.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.utils.FileUtils;
import com.xm_4399.baoxiaoyike.utils.StringFormatter;
import com.xm_4399.baoxiaoyike.utils.imageutil.listener.ImageLoadListener;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifImageView;

/**
 * 对Glide第三方类库的使用
 */
public class ImageUtils {

    /**
     * The resource ID becomes an android.resource URI so Glide loads it like any other URI, with
     * no placeholder.
     */
    public static void loadResource(Context context, int resourceId, ImageView imageView) {
        Uri uri = getResourceUri(context, resourceId);
        Glide.with(context).load(uri).dontAnimate().into(imageView);
    }


    /**
     * dontAnimate() shows the image straight away instead of cross-fading from the small
     * placeholder.
     */
    public static void loadImageSmall(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .placeholder(R.drawable.default_icon_samll_bitmap)
                .dontAnimate().into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .placeholder(R.drawable.default_icon)
                .dontAnimate().into(imageView);
    }

    //加载的带监听的
    public static void loadImageWithListener(Context context, String url, ImageView imageView, final ImageLoadListener listener) {
        // There is no placeholder. The listener runs only on success and before Glide puts the
        // image into the view. A failed load never calls it.
        Glide.with(context).load(url)
                .dontAnimate()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // 返回false，使Glide中定义的listener也会被回调
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // 返回false，使该回调之后还会回调Glide中定义的listener
                        listener.onLoadComplete();
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Same as loadImageWithListener except for the default_icon placeholder shown while loading.
     */
    public static void loadImageWithCallback(Context context, String url, ImageView imageView, final ImageLoadListener listener) {
        Glide.with(context).load(url)
                .placeholder(R.drawable.default_icon)
                .dontAnimate()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource,
                                     String model, Target<GlideDrawable> target,
                                     boolean isFromMemoryCache, boolean isFirstResource) {
                        // 返回false，使该回调之后还会回调Glide中定义的listener
                        listener.onLoadComplete();
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model,
                                     Target<GlideDrawable> target, boolean isFirstResource) {
                        // 返回false，使Glide中定义的listener也会被回调
                        return false;
                    }
                })
                .into(imageView);

    }

    /**
     * asBitmap() yields a Bitmap so that setResource can show a RoundedBitmapDrawable with
     * 10-pixel corners instead of the plain bitmap.
     */
    public static void loadRoundedImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).asBitmap()
                .placeholder(R.drawable.default_icon)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(10.0F);
                        circularBitmapDrawable.setAntiAlias(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    //圆角图片
    public static void loadRoundedImageWithCallback(Context context, String url,
                                                    ImageView imageView, final ImageLoadListener listener) {
        // The listener is called only after the rounded drawable is set. A failed load never
        // reaches it.
        Glide.with(context).load(url).asBitmap()
                .placeholder(R.drawable.default_icon)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        drawable.setCornerRadius(10.0F);
                        drawable.setAntiAlias(true);
                        imageView.setImageDrawable(drawable);
                        listener.onLoadComplete();
                    }
                });
    }


    /**
     * centerCrop() fills the target size first. setCircular then clips to a circle, so non-square
     * images become round avatars.
     */
    public static void loadUserAvatar(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .asBitmap()
                .placeholder(R.drawable.user_default)
                .centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        roundedDrawable.setCircular(true);
                        imageView.setImageDrawable(roundedDrawable);
                    }
                });
    }

    /**
     * 获取到图片缓存的大小
     */
    public static String getCacheSize(Context context) {
        // Measures the directory Glide uses by default for its internal disk cache. Any exception
        // gives an empty string, not a size.
        String cacheSize = "";
        try {
            File imageDir = new File(context.getCacheDir() + "/image_manager_disk_cache");

            long length = FileUtils.getFolderSize(imageDir);
            cacheSize = StringFormatter.formatFileSize(length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    /**
     * 删除图片磁盘缓存，在主线程中调用时另起线程执行
     */
    public static void clearDiskCache(final Context context) {
        try {
            // Glide rejects clearing the disk cache on the main thread. From the main thread the
            // work goes to a new thread, and the caller is not told when it ends.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static Uri getResourceUri(Context context, int resourceId) {
        String path = "android.resource://" + context.getPackageName() + "/" + resourceId;
        return Uri.parse(path);
    }

    /**
     * load round resource image
     */
    public static void loadRoundedResource(final Context context, int id, final ImageView iv) {
        // Loads a bundled drawable as a centre-cropped circle, with the user_default image shown
        // while loading.
        Glide.with(context)
                .load(ImageUtils.getResourceUri(context, id))
                .asBitmap()
                .placeholder(R.drawable.user_default)
                .centerCrop()
                .into(new BitmapImageViewTarget(iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        drawable.setCircular(true);
                        iv.setImageDrawable(drawable);
                    }
                });
    }


    /**
     * load image as bitmap and set it on the view
     */
    public static void loadImageAsBitmap(Context context, String url, final ImageView imageView) {
        // A SimpleTarget is not attached to the view, so Glide does not cancel an earlier request
        // for this view when a new one starts. On failure the view keeps whatever it showed.
        Glide.with(context).load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                    }
                });
    }

    /**
     * toBytes() returns the GIF's raw bytes at the given size, and android-gif-drawable decodes
     * them into a GifDrawable. If decoding throws IOException, it is swallowed: the view is
     * unchanged and the listener is not called.
     */
    public static void loadGif(Context context, String url, int placeholder, int width, int height,
                               final GifImageView imageView, final ImageLoadListener listener) {
        Glide.with(context).load(url)
                .asGif()
                .toBytes()
                .override(width, height)
                .into(new SimpleTarget<byte[]>() {
                    @Override
                    public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                        //根据byte[]，加载GIF
                        try {
                            pl.droidsonroids.gif.GifDrawable gifDrawable = new pl.droidsonroids.gif.GifDrawable(resource);

                            imageView.setImageDrawable(gifDrawable);
                            listener.onLoadComplete();
                        } catch (IOException e) {
                        }

                    }
                });
    }

    /**
     * DiskCacheStrategy.SOURCE caches the downloaded original. Both listener methods return false,
     * so Glide handles showing the image or the failure itself.
     */
    public static void loadAsGif(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .asGif()
                .placeholder(R.drawable.default_icon_samll_bitmap)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, com.bumptech.glide.load.resource.gif.GifDrawable>() {
                    @Override
                    public boolean onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable resource, String model,
                                     Target<com.bumptech.glide.load.resource.gif.GifDrawable> target,
                                     boolean isFromMemoryCache, boolean isFirstResource) {
                        //返回false，由Glide继续处理并显示图片
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model,
                                     Target<com.bumptech.glide.load.resource.gif.GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }


    /**
     * Requests for this context stay pending until resumeLoading() is called with the same
     * context.
     */
    public static void pauseLoading(Context context) {
        //停止加载图片
        Glide.with(context).pauseRequests();
    }

    public static void resumeLoading(Context context) {
        //重新启动加载图片
        Glide.with(context).resumeRequests();
    }

}
