/*
 * Bridges RecyclerView.Adapter to an ItemViewDelegateManager. For each position the item is looked
 * up in datas and handed to the manager. The manager picks the view type from the item and
 * position, gives the layout id for that type when a holder is created, and binds the holder.
 */
package com.dralefen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dralefen.delegate.CommonViewHolder;
import com.dralefen.delegate.ItemViewDelegate;
import com.dralefen.delegate.ItemViewDelegateManager;

import java.util.List;

/**
 * 描述：多种 Item 类型的 Adapter，每种类型由一个 ItemViewDelegate 负责
 */
public class DelegateAdapter<T> extends RecyclerView.Adapter<CommonViewHolder>
{
    protected Context context;
    protected List<T> datas;
    protected ItemViewDelegateManager<T> delegateManager = new ItemViewDelegateManager<T>();

    public DelegateAdapter(Context context, List<T> datas)
    {
        this.context = context;
        // The caller's list is kept by reference, so later edits to it are seen by getItemCount
        // and binding once RecyclerView is notified.
        this.datas = datas;
    }

    public DelegateAdapter<T> addDelegate(ItemViewDelegate<T> delegate)
    {
        // Returns this so registrations can be chained after construction.
        delegateManager.addDelegate(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position)
    {
        return delegateManager.getItemViewType(datas.get(position), position);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return CommonViewHolder.create(context, parent, delegateManager.getLayoutIdByViewType(viewType));
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position)
    {
        delegateManager.convert(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount()
    {
        return datas.size();
    }
}
