/*
 * Supplies the home tabs. Each page is a HomePagerFragment whose content type is chosen by tab
 * position, and the titles array gives the page count and titles.
 */
package com.xm_4399.baoxiaoyike.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.xm_4399.baoxiaoyike.ui.home.HomePagerFragment;

public class HomeTabAdapter extends FragmentPagerAdapter {

    /**
     * One title per tab. Its length sets the tab count, and titles are matched to fragments only
     * by index.
     */
    private String[] titles;

    public HomeTabAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    // fragment for the page at position
    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 4 each map to one content type, and any other position returns null. So
        // titles should hold no more than five entries, in this order.
        HomePagerFragment fragment = null;
        switch (position) {
            case 0:
                fragment = HomePagerFragment.newInstance("recommend");
                break;
            case 1:
                fragment = HomePagerFragment.newInstance("joke");
                break;
            case 2:
                fragment = HomePagerFragment.newInstance("picture");
                break;
            case 3:
                fragment = HomePagerFragment.newInstance("video");
                break;
            case 4:
                fragment = HomePagerFragment.newInstance("hahaAndNote");
                break;
            default:
                break;
        }
        return fragment;
    }

    // page count
    @Override
    public int getCount() {
        return titles.length;
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
