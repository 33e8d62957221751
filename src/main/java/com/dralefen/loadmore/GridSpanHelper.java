package com.dralefen.loadmore;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class GridSpanHelper
{
    public static void applySpanSizeLookup(RecyclerView.a_2 adapter,
                                           RecyclerView recyclerView,
                                           final SpanSizeCallback callback)
    {
        //先 attach
        adapter.a(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Other layout managers leave span handling untouched.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Kept so the callback can defer to the lookup installed before this one, which may be
            // null.
            final GridLayoutManager.c_2 oldLookup = gridLayoutManager.b();
            gridLayoutManager.a(new GridLayoutManager.c_2()
            {
                @Override
                public int a(int position)
                {
                    return callback.getSpanSize(gridLayoutManager, oldLookup, position);
                }
            });

            gridLayoutManager.a(gridLayoutManager.c());
        }
    }

    public interface SpanSizeCallback
    {
        int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.c_2 oldLookup, int position);
    }
}
