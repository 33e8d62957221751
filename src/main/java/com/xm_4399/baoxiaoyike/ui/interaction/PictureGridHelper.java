/*
 * Wires a RecyclerView to show a picture grid. It builds a PictureGridAdapter over the given list
 * and a GridLayoutManager whose span count is derived from columnCount. It also sets fixed size,
 * nested scrolling and focus flags on the view.
 */
package com.xm_4399.baoxiaoyike.ui.interaction;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.entity.PictureDetailEntity;
import com.xm_4399.baoxiaoyike.ui.adapter.PictureGridAdapter;

import java.util.List;

/**
 * 图片宫格布局创建工具类
 */
public class PictureGridHelper {

    /**
     * 根据类型创建GridLayoutManager
     *
     * @param layoutStyle 布局类型（1=单列, 2=双列, 3=三列, 4=双列, 其他=三列）
     * @param context     上下文对象
     * @return 配置好的GridLayoutManager
     */
    private static GridLayoutManager createLayoutManager(int layoutStyle, Context context) {
        // Value-to-span mapping: 1→1, 2→2, 3→3, 4→2, and anything else (0, negative, or 5 and up)
        // gives 3. For example, columnCount 4 yields a two-column grid.
        switch (layoutStyle) {
            case 1:
                return new GridLayoutManager(context, 1);
            case 2:
                return new GridLayoutManager(context, 2);
            case 3:
                return new GridLayoutManager(context, 3);
            case 4:
                return new GridLayoutManager(context, 2);
            default:
                return new GridLayoutManager(context, 3);
        }
    }

    /**
     * 配置RecyclerView的图片宫格布局（设置适配器、布局管理器等）
     *
     * @param context     上下文对象
     * @param recyclerView 要配置的RecyclerView
     * @param layoutStyle 布局类型（未使用）
     * @param columnCount 列数参数，同时决定布局管理器
     * @param dataList    图片数据列表
     * @param source      来源标识
     */
    public static void setupGrid(Context context, RecyclerView recyclerView,
                                 int layoutStyle, int columnCount,
                                 List<PictureDetailEntity> dataList, String source) {
        // columnCount goes to the adapter unchanged and is also mapped to spans, so the adapter
        // sees the raw value even where the span count differs (4 versus 2 spans).
        PictureGridAdapter adapter = new PictureGridAdapter(context, R.layout.item_picture_grid,
                columnCount, dataList, source);

        // The mapping is driven by columnCount, not by layoutStyle.
        GridLayoutManager layoutManager = createLayoutManager(columnCount, context);

        // Fixed size tells RecyclerView that adapter content changes do not resize the view
        // itself, so it can skip a full layout pass on such changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Turning off nested scrolling and focus keeps the grid from scrolling on its own or
        // taking focus inside an enclosing scroll parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(layoutManager);
    }
}
