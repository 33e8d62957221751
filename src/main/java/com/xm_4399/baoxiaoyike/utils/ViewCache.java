/*
 * Finds a child view by id and memoizes it in a SparseArray stored as the parent view's tag.
 */
package com.xm_4399.baoxiaoyike.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewCache {

    // 以 SparseArray 作为 tag 缓存已查找过的子 View
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewWithCache(View parentView, int resId) {
        // The parent's tag belongs to this cache; any other tag object makes this cast throw
        // ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) parentView.getTag();

        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            parentView.setTag(viewHolder);
        }

        View childView;
        childView = viewHolder.get(resId);

        // An id that is not found is stored as null and looked up again on the next call.
        if (childView == null) {
            childView = parentView.findViewById(resId);
            viewHolder.put(resId, childView);
        }
        return (T) childView;
    }
}
