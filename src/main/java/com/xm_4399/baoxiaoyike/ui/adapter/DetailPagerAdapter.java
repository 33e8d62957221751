package com.xm_4399.baoxiaoyike.ui.adapter;

import android.support.v4.b.l;
import android.support.v4.b.q;
import android.support.v4.b.t;

import com.xm_4399.baoxiaoyike.ui.comment.CommentFragment;

/**
 * Pager with exactly two pages, each a comment fragment built from the ids given to the
 * constructor.
 */
public class DetailPagerAdapter extends t {

    private String id;
    private String mid;
    private String entity;

    public DetailPagerAdapter(q fm, String st, String mId, String selEntity) {
        super(fm);
        id = st;
        mid = mId;
        entity = selEntity;
    }

    @Override
    public l a(int listName) {
        // Any position other than 0 or 1 returns null, so keep these cases in step with the count
        // of 2 returned by b().
        l frg = null;
        switch (listName) {
        case 0:
            frg = CommentFragment.newInstance(id, entity);
            break;
        case 1:
            frg = com.xm_4399.baoxiaoyike.ui.videodetail.comment.CommentFragment.newInstance(id, mid);
            break;
        }

        return frg;
    }

    @Override
    public int b() {
        return 2;
    }

}
