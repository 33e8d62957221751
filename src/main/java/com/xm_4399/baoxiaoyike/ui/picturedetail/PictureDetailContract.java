/*
 * Declares the contract between the picture detail screen and its presenter: the view callbacks
 * the activity implements and the abstract presenter operations it calls. The presenter methods
 * are package-private, so their implementations must live in this package. save declares checked
 * exceptions, which each caller must catch or rethrow.
 */
package com.xm_4399.baoxiaoyike.ui.picturedetail;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.xm_4399.baoxiaoyike.base.Target;
import com.xm_4399.baoxiaoyike.base.WeakHolder;
import com.xm_4399.baoxiaoyike.entity.PictureDetailEntity;
import com.xm_4399.baoxiaoyike.entity.PictureEntity;

import java.util.concurrent.ExecutionException;

public interface PictureDetailContract {

    interface PictureDetailView extends Target {
        void onPictureLoaded(PictureEntity entity);

        void onSaveResult(boolean result);

        void showLoading();

        void hideLoading();

        void refreshPraise();

        void refreshCollect();
    }

    abstract class PictureDetailBasePresenter extends WeakHolder<PictureDetailView>{


        abstract void loadPicture(String pictureId);

        abstract void collect(PictureEntity pictureEntity);

        abstract void save(Context context, PictureDetailEntity entity) throws ExecutionException, InterruptedException;

        abstract void share(Activity context, PictureEntity pictureEntity);

        abstract void praise(final PictureDetailEntity entity, final ImageView praiseButton);

        abstract void cancelCollect(PictureEntity pictureEntity);
    }
}
