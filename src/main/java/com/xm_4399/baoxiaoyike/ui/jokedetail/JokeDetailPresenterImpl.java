/*
 * Loads one joke through ApiClient and copies the response into a JokeEntity with a CommonEntity.
 * It then overlays locally stored praise and collect records from DaoProvider and hands the result
 * to the view. Praise, collect and comment actions go through LikeHelper, the collect repository
 * and CommentHelper. Praise and uncollect changes are posted on the default EventBus as
 * EventBusEntity objects carrying the joke. Asynchronous callbacks check isAlive before using
 * ref.get().
 */
package com.xm_4399.baoxiaoyike.ui.jokedetail;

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
import com.xm_4399.baoxiaoyike.entity.JokeEntity;
import com.xm_4399.baoxiaoyike.greendao.Agree;
import com.xm_4399.baoxiaoyike.greendao.Collect;
import com.xm_4399.baoxiaoyike.ui.dialog.ShareDialog;
import com.xm_4399.baoxiaoyike.ui.interaction.CommentHelper;
import com.xm_4399.baoxiaoyike.ui.interaction.LikeHelper;
import com.xm_4399.baoxiaoyike.utils.StringFormatter;
import com.xm_4399.baoxiaoyike.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class JokeDetailPresenterImpl extends JokeDetailContract.JokeDetailPresenter {


    @Override
    void loadJoke(String jokeId) {
        // Loading is shown before the request starts; both callbacks hide it again, but only while
        // the view is alive.
        ref.get().showLoading();
        ApiClient.getInstance().getContent(jokeId).enqueue(new Callback<HomeContentInfo>() {
            @Override
            public void onResponse(Call<HomeContentInfo> call, Response<HomeContentInfo> response) {
                // When the view is gone, binding is skipped entirely, so the result is dropped and
                // no local records are read or updated.
                if (isAlive()) {
                    bindJokeResponse(response);
                    ref.get().hideLoading();
                }
            }

            @Override
            public void onFailure(Call<HomeContentInfo> call, Throwable t) {
                if (isAlive()) {
                    ref.get().hideLoading();
                }
            }
        });
    }

    private void bindJokeResponse(Response<HomeContentInfo> response) {
        HomeContentInfo contentInfo = response.body();
        // A null body, as Retrofit returns for a non-2xx response, shows nothing; the caller's
        // hideLoading still ends the loading state.
        if (contentInfo != null) {
            DataContent contentData = contentInfo.getData().getData();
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
            JokeEntity joke = new JokeEntity();
            joke.setAgree(contentAddon.getAgree());
            joke.setAid(contentAddon.getAid());
            joke.setApp_thumb_url(contentAddon.getApp_thumb_url());
            joke.setWeb_thumb_url(contentAddon.getWeb_thumb_url());
            joke.setCachetime(contentAddon.getCachetime());
            joke.setContent(contentAddon.getContent());
            joke.setImg(contentAddon.getImg());
            joke.setCommonEntity(commonEntity);
            joke.setTags(contentAddon.getTags());
            joke.setShareUrl(contentData.getShare());
            // Local records are looked up by the content's server id. A stored agree record marks
            // the joke as praised. Its count is replaced by what StringFormatter.maxNumeric
            // returns for the server count and the stored count, and that value is written back to
            // the record on every load.
            Agree agree = DaoProvider.getAgreeRepository().findById(contentData.getId());
            Collect collect = DaoProvider.getCollectRepository().findById(contentData.getId());
            if (agree != null) {
                String count = StringFormatter.maxNumeric(joke.getAgree(), agree.getAgree_count());
                joke.setAgree(count);
                joke.setPraise(true);
                agree.setAgree_count(count);
                DaoProvider.getAgreeRepository().update(agree);
            }
            // The collect record only has to exist; none of its fields are read.
            if (collect != null) {
                joke.setCollect(true);
            }
            ref.get().hideLoading();
            ref.get().showJoke(joke);
        }
    }

    @Override
    void praise(final JokeEntity joke, final ImageView agree) {
        // The callback updates the shared joke first, then posts it on EventBus, then updates the
        // view if it is still there.
        LikeHelper.likeItemWithCallback(joke.getCommonEntity().getId(), joke.getAgree(), agree, new LikeHelper.LikeListener() {
            @Override
            public void onLiked(String count, boolean isPraised) {
                // This is the activity's own joke object, so its praise check on later taps sees
                // this update even when the view is gone.
                joke.setAgree(count);
                joke.setPraise(isPraised);
                EventBus.getDefault().post(new EventBusEntity(joke, true));
                if (isAlive()) {
                    ref.get().updatePraise(isPraised, count);
                }
            }
        });
    }

    @Override
    void share(Activity context, JokeEntity joke) {
        // For example, a 35-character joke shares its first 20 characters, and a 12-character joke
        // is shared whole.
        String shareContent = joke.getContent();
        // share text is at most the first 20 characters
        shareContent = shareContent.substring(0, Math.min(20, shareContent.length()));
        ShareDialog dialog = new ShareDialog();
        dialog.show(context, joke.getShareUrl(), shareContent,joke.getApp_thumb_url());
    }

    @Override
    void cancelCollect(JokeEntity joke) {
        // Removes the stored record by server id and posts the joke with false; collect below
        // stores a record but posts no event.
        DaoProvider.getCollectRepository().removeCollect(joke.getCommonEntity().getId());
        EventBus.getDefault().post(new EventBusEntity(joke, false));
    }

    @Override
    void collect(JokeEntity joke) {
        DaoProvider.getCollectRepository().addJokeCollect(joke);
    }

    @Override
    void sendComment(String jokeId, String content) {
        // The limit is inclusive: 200 characters are sent, while 201 get a toast and no request is
        // made.
        if (content.length() > 200) {
            ToastUtils.showToast("评论字数不能超过200字！");
            return;
        }
        // On success the view clears and closes the comment box; on failure only a toast is shown
        // and the typed text stays.
        CommentHelper.postComment(jokeId, "1", content, new CommentHelper.CommentListener() {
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
