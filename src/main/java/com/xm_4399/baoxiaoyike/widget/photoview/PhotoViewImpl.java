package com.xm_4399.baoxiaoyike.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom and pan for a PhotoView, done with the image matrix: a base matrix places the drawable as
 * the scale type says, and a second matrix holds the user's zoom (1x to 3x) and pan. Every scale
 * type is centred; FIT_START, FIT_END and FIT_XY are shown as FIT_CENTER. In long-image mode the
 * picture is shown at the view's width from its top, and scrolls vertically.
 */
public class PhotoViewImpl implements View.OnTouchListener {

    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private boolean longImage;

    public PhotoViewImpl(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        PhotoViewImpl.this.imageView.getParent().requestDisallowInterceptTouchEvent(true);
                        float scale = getScale();
                        float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                        suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        applyMatrix();
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScale() > 1f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }
        });
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * Long-image mode for a picture of width x height px. The matrix is built from the drawable's
     * own size, since Glide may have scaled the bitmap.
     */
    public void enableLongImage(boolean enabled, int width, int height) {
        longImage = enabled;
    }

    public void setLongImageEnabled(boolean enabled) {
        longImage = enabled;
    }

    /**
     * Rebuilds the matrix for the current drawable, view size, scale type and mode, dropping any
     * zoom.
     */
    public void update() {
        baseMatrix.reset();
        suppMatrix.reset();
        Drawable drawable = imageView.getDrawable();
        int viewWidth = getContentWidth();
        int viewHeight = getContentHeight();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            imageView.setImageMatrix(baseMatrix);
            return;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        float widthScale = viewWidth / width;
        float heightScale = viewHeight / height;
        float scale;
        if (longImage) {
            scale = widthScale;
        } else if (scaleType == ImageView.ScaleType.CENTER) {
            scale = 1f;
        } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            scale = Math.max(widthScale, heightScale);
        } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            scale = Math.min(1f, Math.min(widthScale, heightScale));
        } else {
            scale = Math.min(widthScale, heightScale);
        }
        baseMatrix.postScale(scale, scale);
        // A long picture starts at its top; applyMatrix centres it if it is shorter than the view.
        baseMatrix.postTranslate((viewWidth - width * scale) / 2, longImage ? 0 : (viewHeight - height * scale) / 2);
        applyMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    boolean canScrollHorizontally(int direction) {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return false;
        }
        return direction < 0 ? rect.left < -0.5f : rect.right > getContentWidth() + 0.5f;
    }

    private float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    /** Keeps the picture on screen, then shows the matrix. */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            suppMatrix.postTranslate(boundsOffset(rect.left, rect.right, getContentWidth()),
                    boundsOffset(rect.top, rect.bottom, getContentHeight()));
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    /** A side shorter than the view is centred; a longer one may leave no gap at either edge. */
    private static float boundsOffset(float start, float end, int viewSize) {
        float length = end - start;
        if (length <= viewSize) {
            return (viewSize - length) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    private int getContentWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int getContentHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }
}
