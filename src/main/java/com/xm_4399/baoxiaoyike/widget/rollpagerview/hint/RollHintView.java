/*
 * Draws count circles in one row, dotSize apart, and colours the one at index current with
 * focusColor. RollPagerView calls setCount when an adapter or hint view is set and setCurrent on
 * each page change.
 */
package com.xm_4399.baoxiaoyike.widget.rollpagerview.hint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The banner's page dots: one per page, the current one in focusColor and the others in
 * normalColor.
 */
public class RollHintView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int focusColor;
    private final int normalColor;
    private final int dotSize;
    private int count;
    private int current;

    public RollHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        // 6 dp in pixels, both the diameter of a dot and the gap between dots.
        dotSize = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    public void setCount(int count) {
        this.count = count;
        // A new count may be smaller than the old current index, so the highlight goes back to the
        // first dot.
        current = 0;
        requestLayout();
        invalidate();
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    /**
     * E.g. 3 dots at dotSize 12 measure 12 * 5 = 60 px wide.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Dots one dot-width apart.
        setMeasuredDimension(count > 0 ? dotSize * (2 * count - 1) : 0, dotSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = dotSize / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? focusColor : normalColor);
            // Dot i is centred at radius + 2 * i * dotSize, e.g. 6, 30 and 54 for dotSize 12.
            canvas.drawCircle(radius + i * 2 * dotSize, radius, radius, paint);
        }
    }
}
