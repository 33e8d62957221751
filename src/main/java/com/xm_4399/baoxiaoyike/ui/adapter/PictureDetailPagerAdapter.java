/*
 * Pages through picture details, building one PictureDetailFragment per IntentExtras entry. As a
 * FragmentStatePagerAdapter it may destroy pages that leave view and rebuild them through getItem.
 */
package com.xm_4399.baoxiaoyike.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.xm_4399.baoxiaoyike.base.IntentExtras;
import com.xm_4399.baoxiaoyike.ui.picturedetail.PictureDetailFragment;

import java.util.List;

public class PictureDetailPagerAdapter extends FragmentStatePagerAdapter {
    private List<IntentExtras> entities;
    private FragmentTransaction fragmentTransaction = null;

    public PictureDetailPagerAdapter(FragmentManager fm, List<IntentExtras> entities) {
        super(fm);
        if (fragmentTransaction == null)
            fragmentTransaction = fm.beginTransaction();
        this.entities = entities;
    }

    // fragment for the page at position
    @Override
    public Fragment getItem(int position) {
       // Called again whenever a page has to be rebuilt, so each call creates a new fragment from
       // the entry at that position.
       return PictureDetailFragment.newInstance(entities.get(position));
    }

    // page count
    @Override
    public int getCount() {
        // Must stay equal to entities.size() so getItem(position) never indexes past the list.
        return entities.size();
    }
}
