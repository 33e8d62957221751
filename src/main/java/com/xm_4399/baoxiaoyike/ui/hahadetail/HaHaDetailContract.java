/*
 * Declares the view callbacks and the presenter operations for the haha and note detail screen;
 * the presenter reports results back through HaHaDetailView.
 */
package com.xm_4399.baoxiaoyike.ui.hahadetail;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.xm_4399.baoxiaoyike.base.Target;
import com.xm_4399.baoxiaoyike.base.WeakHolder;

public interface HaHaDetailContract {
    interface HaHaDetailView extends Target {
        void showTitle(String title);

        void showCommentSuccess();

        void showCommentError();

        void showCommentCount(String commentCount, boolean isCollected);

    }

    /**
     * The methods are package-private, so only code in this package, such as the detail activity,
     * can call them.
     */
    abstract class Presenter extends WeakHolder<HaHaDetailView> {

        abstract void loadDetail(String id);

        abstract void sendComment(String id, String content);

        abstract void bindInput(RelativeLayout root, EditText et);

        abstract void share(Activity context);

        abstract void collect();

        abstract void cancelCollect();

        abstract String getTitleByCategory(String category);

    }
}
