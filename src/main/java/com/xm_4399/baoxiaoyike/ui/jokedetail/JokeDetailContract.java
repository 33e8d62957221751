/*
 * Defines the callbacks the detail activity implements and the operations it asks of the
 * presenter. The presenter base extends WeakHolder over the view, and implementations reach the
 * view through it.
 */
package com.xm_4399.baoxiaoyike.ui.jokedetail;

import android.app.Activity;
import android.widget.ImageView;

import com.xm_4399.baoxiaoyike.base.Target;
import com.xm_4399.baoxiaoyike.base.WeakHolder;
import com.xm_4399.baoxiaoyike.entity.JokeEntity;

public interface JokeDetailContract {
    interface JokeDetailView extends Target {
        void showJoke(JokeEntity jokeEntity);

        void updatePraise(boolean isPraised, String agreeCount);

        void showLoading();

        void hideLoading();

        void onCommentSent();
    }

    /**
     * The methods are package-private, so only classes in this package can call or implement them.
     */
    abstract class JokeDetailPresenter extends WeakHolder<JokeDetailView> {
        abstract void loadJoke(String jokeId);

        abstract void praise(JokeEntity joke, ImageView agree);

        abstract void cancelCollect(JokeEntity joke);

        abstract void share(Activity activity, JokeEntity joke);

        abstract void sendComment(String jokeId, String content);

        abstract void collect(JokeEntity joke);
    }
}
