package com.xm_4399.baoxiaoyike.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that zooms (pinch, double tap) and pans. The view itself always draws with
 * ScaleType.MATRIX; the scale type asked for is kept by PhotoViewImpl, which builds the matrix.
 */
public class PhotoView extends ImageView {

    private PhotoViewImpl impl;
    // A scale type set by ImageView's constructor (from XML) before impl exists.
    private ScaleType pendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        impl = new PhotoViewImpl(this);
        if (pendingScaleType != null) {
            impl.setScaleType(pendingScaleType);
        }
    }

    public PhotoViewImpl getIPhotoViewImplementation() {
        return impl;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (impl == null) {
            pendingScaleType = scaleType;
        } else {
            impl.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (impl != null) {
            impl.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (impl != null) {
            impl.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (impl != null) {
            impl.update();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed && impl != null) {
            impl.update();
        }
        return changed;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Lets a ViewPager parent leave the drag to a zoomed picture until its edge is reached.
        return impl.canScrollHorizontally(direction);
    }
}
