/*
 * Supplies a two-page pager whose pages are two different comment fragments: page 0 is built from
 * id and entity, page 1 from id and mid, with all three values fixed when the adapter is
 * constructed.
 */
package com.xm_4399.baoxiaoyike.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.xm_4399.baoxiaoyike.ui.comment.CommentFragment;

public class DetailPagerAdapter extends FragmentPagerAdapter {

    private String id;
    private String mid;
    private String entity;

    public DetailPagerAdapter(FragmentManager fm, String id, String mid, String entity) {
        super(fm);
        this.id = id;
        this.mid = mid;
        this.entity = entity;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 returns null, so keep these cases in step with the count
        // of 2 returned by getCount().
        Fragment frg = null;
        switch (position) {
        case 0:
            frg = CommentFragment.newInstance(id, entity);
            break;
        case 1:
            // Page 1 uses the CommentFragment from the video-detail package, which is a different
            // class from the one imported for page 0.
            frg = com.xm_4399.baoxiaoyike.ui.videodetail.comment.CommentFragment.newInstance(id, mid);
            break;
        }

        return frg;
    }

    @Override
    public int getCount() {
        return 2;
    }

}
