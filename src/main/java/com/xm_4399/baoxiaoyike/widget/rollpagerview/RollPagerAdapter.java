package com.xm_4399.baoxiaoyike.widget.rollpagerview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages for a RollPagerView. With more than one real page the pager sees a very long run of
 * pages, so it can keep rolling forward; page p shows real page p % getRealCount(). Subclasses
 * only see real positions, also in getPageTitle, which RollPagerView calls with a real position.
 */
public abstract class RollPagerAdapter extends PagerAdapter {

    private RollPagerView rollPagerView;

    public RollPagerAdapter(RollPagerView rollPagerView) {
        this.rollPagerView = rollPagerView;
    }

    public abstract View createView(ViewGroup container, int realPosition);

    protected abstract int getRealCount();

    public void startRoll() {
        rollPagerView.startRoll();
    }

    int getRealPosition(int position) {
        return position % getRealCount();
    }

    @Override
    public int getCount() {
        return getRealCount() > 1 ? Integer.MAX_VALUE : getRealCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createView(container, getRealPosition(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
