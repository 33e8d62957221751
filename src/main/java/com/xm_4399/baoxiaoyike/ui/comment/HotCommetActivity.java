/*
 * Hosts the hot comment list. It reads the id and type that CommentFragment.onMoreClick put in the
 * intent and shows a titled nav with a back button. It then adds a CommentFragment marked as
 * coming from "hotCommetActivity", which makes that fragment sort with "1", use the passed type
 * and skip positioning.
 */
package com.xm_4399.baoxiaoyike.ui.comment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.base.BaseActivity;

/**
 * 描述：热评页面
 */

public class HotCommetActivity extends BaseActivity {
    private String commentId;
    private String commentType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected boolean isBackVisible() {
        return true;
    }

    @Override
    protected void initContent() {
        setNavVisible(true);
        setTitleText("热门评论");
        commentId = getIntent().getStringExtra("id");
        commentType = getIntent().getStringExtra("type");
        Fragment commentFragment = CommentFragment.newInstance(commentId, "hotCommetActivity", commentType);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.activity_fragment_container, commentFragment, CommentFragment.class.getName());
        transaction.commit();
    }
}
