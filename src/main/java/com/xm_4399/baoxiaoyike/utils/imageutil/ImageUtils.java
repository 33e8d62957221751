package com.xm_4399.baoxiaoyike.utils.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.d.a.o;
import android.support.v4.d.a.q;
import android.widget.ImageView;

import com.bumptech.glide.g.a.c_2;
import com.bumptech.glide.g.b.g;
import com.bumptech.glide.g.b.j;
import com.bumptech.glide.g.f;
import com.bumptech.glide.i_2;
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

    public static void loadResource(Context context, int resourceId, ImageView imageView) {
        Uri uri = getResourceUri(context, resourceId);
        i_2.b(context).a(uri).c().a(imageView);
    }


    public static void loadImageSmall(Context context, String url, ImageView imageView) {
        i_2.b(context).a(url)
                .a(R.drawable.default_icon_samll_bitmap)
                .c().a(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        i_2.b(context).a(url)
                .a(R.drawable.default_icon)
                .c().a(imageView);
    }

    //加载的带监听的
    public static void loadImageWithListener(Context context, String url, ImageView imageView, final ImageLoadListener listener) {
        i_2.b(context).a(url)
                .c()
                .a(new f<String, com.bumptech.glide.load.resource.b.b_2>() {
                    @Override
                    public boolean a(Exception e, String model, j<com.bumptech.glide.load.resource.b.b_2> target, boolean isFirstResource) {
                        // 返回false，使Glide中定义的listener也会被回调
                        return false;
                    }

                    @Override
                    public boolean a(com.bumptech.glide.load.resource.b.b_2 resource, String model, j<com.bumptech.glide.load.resource.b.b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // 返回false，使该回调之后还会回调Glide中定义的listener
                        listener.onLoadComplete();
                        return false;
                    }
                })
                .a(imageView);
    }

    public static void loadImageWithCallback(Context context, String url, ImageView imageView, final ImageLoadListener listener) {
        i_2.b(context).a(url)
                .a(R.drawable.default_icon)
                .c()
                .a(new f<String, com.bumptech.glide.load.resource.b.b_2>() {
                    @Override
                    public boolean a(com.bumptech.glide.load.resource.b.b_2 resource,
                                     String model, j<com.bumptech.glide.load.resource.b.b_2> target,
                                     boolean isFromMemoryCache, boolean isFirstResource) {
                        // 返回false，使该回调之后还会回调Glide中定义的listener
                        listener.onLoadComplete();
                        return false;
                    }

                    @Override
                    public boolean a(Exception e, String model,
                                     j<com.bumptech.glide.load.resource.b.b_2> target, boolean isFirstResource) {
                        // 返回false，使Glide中定义的listener也会被回调
                        return false;
                    }
                })
                .a(imageView);

    }

    public static void loadRoundedImage(Context context, String url, ImageView imageView) {
        i_2.b(context).a(url).h()
                .a(R.drawable.default_icon)
                .a(new com.bumptech.glide.g.b.b_2(imageView) {
                    @Override
                    protected void a(Bitmap resource) {
                        o circularBitmapDrawable =
                                q.a(context.getResources(), resource);
                        circularBitmapDrawable.a(10.0F);
                        circularBitmapDrawable.a(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    //圆角图片
    public static void loadRoundedImageWithCallback(Context context, String url,
                                                    ImageView imageView, final ImageLoadListener listener) {
        i_2.b(context).a(url).h()
                .a(R.drawable.default_icon)
                .a(new com.bumptech.glide.g.b.b_2(imageView) {
                    @Override
                    protected void a(Bitmap resource) {
                        o drawable = q.a(context.getResources(), resource);
                        drawable.a(10.0F);
                        drawable.a(true);
                        imageView.setImageDrawable(drawable);
                        listener.onLoadComplete();
                    }
                });
    }


    public static void loadUserAvatar(Context context, String url, ImageView imageView) {
        i_2.b(context).a(url)
                .h()
                .a(R.drawable.user_default)
                .a()
                .a(new com.bumptech.glide.g.b.b_2(imageView) {
                    @Override
                    protected void a(Bitmap resource) {
                        o roundedDrawable = q.a(context.getResources(), resource);
                        roundedDrawable.b(true);
                        imageView.setImageDrawable(roundedDrawable);
                    }
                });
    }

    /**
     * 获取到图片缓存的大小
     */
    public static String getCacheSize(Context context) {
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
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        i_2.a(context).j();
                    }
                }).start();
            } else {
                i_2.a(context).j();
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
        i_2.b(context)
                .a(ImageUtils.getResourceUri(context, id))
                .h()
                .a(R.drawable.user_default)
                .a()
                .a(new com.bumptech.glide.g.b.b_2(iv) {
                    @Override
                    protected void a(Bitmap resource) {
                        o drawable = q.a(context.getResources(), resource);
                        drawable.b(true);
                        iv.setImageDrawable(drawable);
                    }
                });
    }


    /**
     * load image as bitmap and set it on the view
     */
    public static void loadImageAsBitmap(Context context, String url, final ImageView imageView) {
        i_2.b(context).a(url)
                .h()
                .a(new g<Bitmap>() {
                    @Override
                    public void a(Bitmap resource, c_2<? super Bitmap> glideAnimation) {
                        imageView.setImageBitmap(resource);
                    }

                    @Override
                    public void a(Exception e, Drawable errorDrawable) {
                        super.a(e, errorDrawable);
                    }
                });
    }

    public static void loadGif(Context context, String url, int placeholder, int width, int height,
                               final GifImageView imageView, final ImageLoadListener listener) {
        i_2.b(context).a(url)
                .i()
                .h()
                .b(width, height)
                .a(new g<byte[]>() {
                    @Override
                    public void a(byte[] resource, c_2<? super byte[]> glideAnimation) {
                        //根据byte[]，加载GIF
                        try {
                            pl.droidsonroids.gif.b_2 gifDrawable = new pl.droidsonroids.gif.b_2(resource);

                            imageView.setImageDrawable(gifDrawable);
                            listener.onLoadComplete();
                        } catch (IOException e) {
                        }

                    }
                });
    }

    public static void loadAsGif(Context context, String url, ImageView imageView) {
        i_2.b(context).a(url)
                .i()
                .a(R.drawable.default_icon_samll_bitmap)
                .a(com.bumptech.glide.load.b.b_2.SOURCE)
                .a(new f<String, com.bumptech.glide.load.resource.d.b_2>() {
                    @Override
                    public boolean a(com.bumptech.glide.load.resource.d.b_2 resource, String model,
                                     j<com.bumptech.glide.load.resource.d.b_2> target,
                                     boolean isFromMemoryCache, boolean isFirstResource) {
                        //返回false，由Glide继续处理并显示图片
                        return false;
                    }

                    @Override
                    public boolean a(Exception e, String model,
                                     j<com.bumptech.glide.load.resource.d.b_2> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .a(imageView);
    }


    public static void pauseLoading(Context context) {
        //停止加载图片
        i_2.b(context).b();
    }

    public static void resumeLoading(Context context) {
        //重新启动加载图片
        i_2.b(context).c();
    }

}
