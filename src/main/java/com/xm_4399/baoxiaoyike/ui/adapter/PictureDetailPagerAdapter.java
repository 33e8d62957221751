package com.xm_4399.baoxiaoyike.ui.adapter;

import android.support.v4.b.l;
import android.support.v4.b.q;
import android.support.v4.b.v;
import android.support.v4.b.w;

import com.xm_4399.baoxiaoyike.base.IntentExtras;
import com.xm_4399.baoxiaoyike.ui.picturedetail.PictureDetailFragment;

import java.util.List;

/**
 * One page per IntentExtras entry; each page gets a new PictureDetailFragment built from that
 * entry.
 */
public class PictureDetailPagerAdapter extends v {
    private List<IntentExtras> entities;
    private w fragmentTransaction = null;

    public PictureDetailPagerAdapter(q fm, List<IntentExtras> entities) {
        super(fm);
        if (fragmentTransaction == null)
            fragmentTransaction = fm.a();
        this.entities = entities;
    }

    // fragment for the page at position
    @Override
    public l a(int position) {
       return PictureDetailFragment.newInstance(entities.get(position));
    }

    // page count
    @Override
    public int b() {
        // Must stay equal to entities.size() so a(position) never indexes past the list.
        return entities.size();
    }
}
