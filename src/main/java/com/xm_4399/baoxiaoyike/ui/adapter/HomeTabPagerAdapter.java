/*
 * Creates one category page per entry in cates. Each page is a HomePagerFragment built from the
 * shared type and that category's id, with the category name as its tab title.
 */
package com.xm_4399.baoxiaoyike.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.xm_4399.baoxiaoyike.entity.HomeDataInfo;
import com.xm_4399.baoxiaoyike.ui.home.HomePagerFragment;

import java.util.List;

public class HomeTabPagerAdapter extends FragmentStatePagerAdapter {
    private List<HomeDataInfo.Cate> cates;
    private String type;

    public HomeTabPagerAdapter(FragmentManager fm, List<HomeDataInfo.Cate> cates, String type) {
        super(fm);
        this.cates = cates;
        this.type = type;
    }

    // fragment for the page at position
    @Override
    public Fragment getItem(int position) {
        String category = cates.get(position).getId();
        // Every page gets the same type and the true flag; only the category id differs.
        return HomePagerFragment.newCateInstance(type,category,true);
    }
    // page count
    @Override
    public int getCount() {
        return cates.size();
    }
    // page title
    @Override
    public CharSequence getPageTitle(int position) {
        return cates.get(position).getName();
    }

}
