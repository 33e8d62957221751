package com.xm_4399.baoxiaoyike.ui.adapter;

import android.support.v4.b.l;
import android.support.v4.b.q;
import android.support.v4.b.t;

import com.xm_4399.baoxiaoyike.ui.home.HomePagerFragment;

/**
 * Five fixed tabs. Position order here must match the order of titles.
 */
public class HomeTabAdapter extends t {

    private String[] titles;

    public HomeTabAdapter(q fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    // fragment for the page at position
    @Override
    public l a(int position) {
        // Any position past 4 returns null, so titles must hold no more than five entries.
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
    public int b() {
        return titles.length;
    }

    // page title
    @Override
    public CharSequence c(int position) {
        return titles[position];
    }

}
