/*
 * Reuses page views in a ViewPager the way RecyclerView reuses item views. instantiateItem takes a
 * holder from the pool or creates one, binds it to the position and adds its view; destroyItem
 * removes the view and puts the holder back in the pool. The holder itself is the key object the
 * ViewPager tracks for each page.
 */
package com.xm_4399.baoxiaoyike.widget.myviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * A PagerAdapter with RecyclerView-style holders: the page views of destroyed pages are kept and
 * bound again for new pages.
 */
public abstract class RecyclerBaseAdapter<T> extends PagerAdapter {

    private Context context;
    private List<T> dataList;
    /**
     * Pool of holders whose pages were destroyed; poll takes the one returned longest ago.
     */
    private LinkedList<BaseViewHolder> recycledHolders = new LinkedList<>();

    public RecyclerBaseAdapter(Context context, List<T> dataList) {
        this.context = context;
        // The list is kept by reference, so changes to it show in getCount once
        // notifyDataSetChanged is called.
        this.dataList = dataList;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseViewHolder holder = recycledHolders.poll();
        if (holder == null) {
            // All pages share one view type.
            holder = onCreateViewHolder(container, 0);
        }
        // A reused holder is bound before its view is added, so its old page content is never
        // shown in the container.
        onBindViewHolder(holder, position);
        container.addView(holder.itemView);
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        BaseViewHolder holder = (BaseViewHolder) object;
        container.removeView(holder.itemView);
        // The view is removed before the holder returns to the pool, so it has no parent when it
        // is added again.
        recycledHolders.add(holder);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The ViewPager matches a child view to its page through the holder's itemView.
        return view == ((BaseViewHolder) object).itemView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is rebuilt on notifyDataSetChanged.
        return POSITION_NONE;
    }

    public abstract BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(BaseViewHolder holder, int position);

    public static class BaseViewHolder {
        public final View itemView;

        public BaseViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
