/*
 * Specialises DelegateAdapter for lists that use one row layout. The constructor registers a
 * single delegate that claims every item, inflates layoutId and forwards binding to the subclass's
 * convert.
 */
package com.dralefen;

import android.content.Context;

import com.dralefen.delegate.CommonViewHolder;
import com.dralefen.delegate.ItemViewDelegate;

import java.util.List;

/**
 * 描述：单一布局的 Adapter，所有 Item 使用同一个 layoutId
 */
public abstract class CommonAdapter<T> extends DelegateAdapter<T>
{
    protected int layoutId;

    public CommonAdapter(Context context, final int layoutId, List<T> datas)
    {
        super(context, datas);
        this.layoutId = layoutId;
        // The delegate returns the final constructor parameter, not the field, so assigning
        // this.layoutId later does not change which layout the rows inflate.
        addDelegate(new ItemViewDelegate<T>()
        {
            @Override
            public int getItemViewLayoutId()
            {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position)
            {
                return true;
            }

            @Override
            public void convert(CommonViewHolder holder, T t, int position)
            {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(CommonViewHolder holder, T t, int position);
}
