/*
 * Installs a GridLayoutManager span lookup that sends every position to a callback, which also
 * receives the lookup that was in place before. The adapter is attached first, so any lookup it
 * installs during its own attach is the one passed on as oldLookup.
 */
package com.dralefen.loadmore;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class GridSpanHelper
{
    public static void applySpanSizeLookup(RecyclerView.Adapter adapter,
                                           RecyclerView recyclerView,
                                           final SpanSizeCallback callback)
    {
        //先 attach
        adapter.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Other layout managers are left untouched, and the adapter is still attached.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup oldLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {
                    // Evaluated per position at layout time, so the callback sees the adapter's
                    // state at that moment.
                    return callback.getSpanSize(gridLayoutManager, oldLookup, position);
                }
            });

            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    public interface SpanSizeCallback
    {
        int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position);
    }
}
