/*
 * Callback fired when the comment list's highlighted more button is tapped.
 */
package com.xm_4399.baoxiaoyike.ui.adapter;

public interface MoreClickListener {
    void onMoreClick();
}
