/*
 * Holds one inflated RecyclerView row and caches child lookups by view id in a SparseArray, so
 * repeated findView or setText calls for the same id search the view tree only once. The create
 * factories either wrap an existing view or inflate a layout against the parent without attaching
 * it, so RecyclerView can add it later.
 */
package com.dralefen.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 *  描述：视图持有类
 */
public class CommonViewHolder extends RecyclerView.ViewHolder
{
    private SparseArray<View> views;
    private Context context;
    private View itemView;

    public CommonViewHolder(Context context, View itemView)
    {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        views = new SparseArray<View>();
    }

    public static CommonViewHolder create(Context context, View itemView)
    {
        return new CommonViewHolder(context, itemView);
    }

    public static CommonViewHolder create(Context context, ViewGroup parent, int layoutId)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(layoutId, parent, false);
        return new CommonViewHolder(context, itemView);
    }

    public CommonViewHolder setText(int viewId, String text)
    {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 根据 ViewId 查找 View，并缓存查找结果
     */
    public <T extends View> T findView(int viewId)
    {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing id stores null, which SparseArray.get cannot tell apart from an absent
            // key, so the search runs again on the next call.
            views.put(viewId, view);
        }
        // The cast is unchecked; asking for the wrong view type fails with ClassCastException at
        // the caller's assignment, not here.
        return (T) view;
    }

    public View getItemView()
    {
        return itemView;
    }

    public Context getContext()
    {
        return context;
    }
}
