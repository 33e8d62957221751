/*
 * Adds a fixed gap after every item except the last in a RecyclerView and paints that gap in one
 * colour. getItemOffsets reserves the space and onDraw fills the same strip, so both go through
 * hasDivider and isVertical to agree on which items get a gap and on which side. The orientation
 * is read from the layout manager on every call. Outside the class, instances come only from
 * Builder, which hands colour and size to the private constructor.
 */
package com.xm_4399.baoxiaoyike.ui.interaction.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A solid gap of size px in one colour between neighbouring items (none after the last), below
 * each item in a vertical list and right of it in a horizontal one.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;

    private DividerDecoration(int color, int size) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        this.size = size;
    }

    /**
     * Anything that is not a LinearLayoutManager, including no layout manager at all (instanceof
     * on null is false), counts as vertical.
     */
    private boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        return !(layoutManager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    /**
     * NO_POSITION covers a child that is being removed or is not yet bound. The last adapter
     * position is left out; with 5 items, positions 0 to 3 get a divider and 4 does not.
     */
    private boolean hasDivider(View child, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(child);
        return position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (isVertical(parent)) {
            // The gap is only on the trailing side, so the first item starts flush with the list
            // and onDraw paints exactly this strip.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean vertical = isVertical(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                // The bottom margin and translation are added so the strip sits right under the
                // child, also while an item animation moves it; e.g. bottom 300, bottomMargin 8,
                // translationY 0 and size 2 give a strip from 308 to 310.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(child.getLeft(), top, child.getRight(), top + size, paint);
            } else {
                // Same placement along the x axis: the strip starts right of the child's right
                // margin and spans the child's height.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, child.getTop(), left + size, child.getBottom(), paint);
            }
        }
    }

    public static class Builder {
        private int color;
        private int size;

        public Builder(Context context) {
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        /**
         * Values never set stay 0; colour 0 is fully transparent and size 0 reserves no space.
         */
        public DividerDecoration build() {
            return new DividerDecoration(color, size);
        }
    }
}
