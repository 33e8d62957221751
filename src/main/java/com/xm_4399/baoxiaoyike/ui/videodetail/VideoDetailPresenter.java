/*
 * Fetches one video by id with Retrofit, copies the response into a VideoEntity, merges in the
 * praise and collection state kept in the local Agree and Collect tables, and hands the result to
 * the view. praise, collect, cancelCollect and comment change local or remote state and then
 * update the view; praise and cancelCollect also post an EventBusEntity on the default EventBus.
 * Callbacks that arrive later check isAlive before using ref, since destroy may have released the
 * view by then.
 */
package com.xm_4399.baoxiaoyike.ui.videodetail;

import android.app.Activity;
import android.widget.ImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.xm_4399.baoxiaoyike.api.ApiClient;
import com.xm_4399.baoxiaoyike.data.DaoProvider;
import com.xm_4399.baoxiaoyike.entity.CommonEntity;
import com.xm_4399.baoxiaoyike.entity.ContentAddon;
import com.xm_4399.baoxiaoyike.entity.DataContent;
import com.xm_4399.baoxiaoyike.entity.EventBusEntity;
import com.xm_4399.baoxiaoyike.entity.HomeContentInfo;
import com.xm_4399.baoxiaoyike.entity.VideoEntity;
import com.xm_4399.baoxiaoyike.greendao.Agree;
import com.xm_4399.baoxiaoyike.greendao.Collect;
import com.xm_4399.baoxiaoyike.ui.dialog.ShareDialog;
import com.xm_4399.baoxiaoyike.ui.interaction.CommentHelper;
import com.xm_4399.baoxiaoyike.ui.interaction.LikeHelper;
import com.xm_4399.baoxiaoyike.utils.StringFormatter;
import com.xm_4399.baoxiaoyike.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads the video from the API, keeps praise and collection state in the local Agree and Collect
 * tables, and reports to the view through ref.
 */
public class VideoDetailPresenter extends VideoDetailContract.Presenter {

    @Override
    void loadVideoDetail(String id) {
        // showLoading is called at once through ref, so loadVideoDetail needs bindVideoDetail to
        // have run first.
        ref.get().showLoading();
        ApiClient.getInstance().getContent(id).enqueue(new Callback<HomeContentInfo>() {
            @Override
            public void onResponse(Call<HomeContentInfo> call, Response<HomeContentInfo> response) {
                if (isAlive()) {
                    // hideLoading comes after bindVideoResponse, so the loading state lasts until
                    // showVideo has run.
                    bindVideoResponse(response);
                    ref.get().hideLoading();
                }
            }

            @Override
            public void onFailure(Call<HomeContentInfo> call, Throwable t) {
                if (isAlive()) {
                    // On a network failure the loading is hidden and nothing else is shown.
                    ref.get().hideLoading();
                }
            }
        });
    }

    private void bindVideoResponse(Response<HomeContentInfo> response) {
        // Retrofit gives a null body for a non-2xx response, so such a response shows nothing,
        // though the caller still hides the loading.
        HomeContentInfo contentInfo = response.body();
        if (contentInfo != null) {
            DataContent contentData = contentInfo.getData().getData();
            // The detail response has its own shape, so its fields are copied one by one into a
            // CommonEntity and the addon fields into the VideoEntity.
            CommonEntity commonEntity = new CommonEntity();
            commonEntity.setAuthor(contentData.getAuthor());
            commonEntity.setCreate_time(contentData.getCreate_time());
            commonEntity.setComment_num(contentData.getComment_num());
            commonEntity.setIntro(contentData.getIntro());
            commonEntity.setId(contentData.getId());
            commonEntity.setMid(contentData.getMid());
            commonEntity.setNext_aid(contentData.getNext_aid());
            commonEntity.setPrev_aid(contentData.getPrev_aid());
            commonEntity.setPublish_time(contentData.getPublish_time());
            commonEntity.setTitle(contentData.getTitle());
            commonEntity.setUid(contentData.getUid());

            ContentAddon contentAddon = contentData.getAddon();
            VideoEntity video = new VideoEntity();
            video.setCommonEntity(commonEntity);
            video.setAgree(contentAddon.getAgree());
            video.setAid(contentAddon.getAid());
            video.setCachetime(contentAddon.getCachetime());
            video.setVcate(contentAddon.getVcate());
            video.setVcatename(contentAddon.getVcatename());
            video.setVtime(contentAddon.getVtime());
            video.setVwatch(contentAddon.getVwatch());
            video.setVcover(contentAddon.getVcover());
            video.setShareUrl(contentData.getShare());
            video.setWorkEntity(contentAddon.getWork());
            // Both lookups use the content id, the key under which praise and collect rows are
            // stored.
            Agree agree = DaoProvider.getAgreeRepository().findById(contentData.getId());
            Collect collect = DaoProvider.getCollectRepository().findById(contentData.getId());
            if (agree != null) {
                // StringFormatter.maxNumeric combines the server count with the stored count; the
                // result becomes the shown count and is written back to the stored row, and the
                // row's presence alone marks the video as praised.
                String count = StringFormatter.maxNumeric(video.getAgree(), agree.getAgree_count());
                video.setAgree(count);
                video.setPraise(true);
                agree.setAgree_count(count);
                DaoProvider.getAgreeRepository().update(agree);
            }
            // Collection is only a flag: an existing row marks the video as collected.
            if (collect != null) {
                video.setCollect(true);
            }
            ref.get().showVideo(video);
        }
    }

    @Override
    void praise(final VideoEntity video, ImageView agree) {
        // LikeHelper gets the content id, the current count and the ImageView, and reports back
        // the new count and praise state.
        LikeHelper.likeItemWithCallback(video.getCommonEntity().getId(), video.getAgree(), agree, new LikeHelper.LikeListener() {
            @Override
            public void onLiked(String count, boolean isPraised) {
                // The entity is updated and the event posted even when the view is gone; only the
                // view update waits on isAlive.
                video.setAgree(count);
                video.setPraise(isPraised);
                EventBus.getDefault().post(new EventBusEntity(video, true));
                if (isAlive()) {
                    ref.get().updatePraise(isPraised, count);
                }
            }
        });
    }

    @Override
    void share(Activity activity, VideoEntity video) {
        // The share URL, title and cover all come from the entity built in bindVideoResponse.
        new ShareDialog().show(activity, video.getShareUrl(), video.getCommonEntity().getTitle(), video.getVcover());
    }

    @Override
    void collect(VideoEntity video) {
        // The collect row is written before the view is told; no event is posted here, while
        // cancelCollect posts one with false.
        DaoProvider.getCollectRepository().addVideoCollect(video);
        ref.get().setCollected(true);
    }

    @Override
    void cancelCollect(VideoEntity video) {
        DaoProvider.getCollectRepository().removeCollect(video.getCommonEntity().getId());
        EventBus.getDefault().post(new EventBusEntity(video, false));
        ref.get().setCollected(false);
    }

    @Override
    void comment(String id, String content) {
        // The activity sends the text unchecked, so over 200 characters stops here.
        if (content.length() > 200) {
            ToastUtils.showToast("评论字数不能超过200字！");
            return;
        }
        // Only a live view hears onCommentSent, while a failure shows its toast whether or not the
        // view is still there.
        CommentHelper.postComment(id, "1", content, new CommentHelper.CommentListener() {
            @Override
            public void onSuccess() {
                if (isAlive()) {
                    ref.get().onCommentSent();
                }
            }

            @Override
            public void onFailure() {
                ToastUtils.showToast("评论失败！");
            }
        });
    }
}
