/*
 * Sets out what the video detail screen and its presenter call on each other. The view side
 * reports loading, the loaded video, praise and collection state, and a sent comment. A presenter
 * is tied to a view with bindVideoDetail before any load and let go with destroy, both through
 * WeakHolder's setTarget and clear.
 */
package com.xm_4399.baoxiaoyike.ui.videodetail;

import android.app.Activity;
import android.widget.ImageView;

import com.xm_4399.baoxiaoyike.base.Target;
import com.xm_4399.baoxiaoyike.base.WeakHolder;
import com.xm_4399.baoxiaoyike.entity.VideoEntity;

/**
 * View and presenter pair for the video detail screen. The activity implements VideoDetailView, and the
 * presenter holds it through WeakHolder.
 */
public interface VideoDetailContract {
    interface VideoDetailView extends Target {
        void showLoading();

        void showVideo(VideoEntity video);

        void updatePraise(boolean isPraised, String count);

        void setCollected(boolean collected);

        void hideLoading();

        void onCommentSent();
    }

    /**
     * The methods are package-private, so only classes in this package can drive the presenter.
     */
    abstract class Presenter extends WeakHolder<VideoDetailView> {
        void bindVideoDetail(VideoDetailView view) {
            setTarget(view);
        }

        void destroy() {
            clear();
        }

        abstract void loadVideoDetail(String id);

        abstract void comment(String id, String content);

        abstract void praise(VideoEntity video, ImageView agree);

        abstract void share(Activity activity, VideoEntity video);

        abstract void collect(VideoEntity video);

        abstract void cancelCollect(VideoEntity video);
    }
}
