/*
 * Loads one content item for the detail screen, turns the response into a HahaAndNoteEntity and
 * pushes the title, comment count and collected state to the view held in ref. loadDetail clears
 * detailEntity and starts the request. onDetailLoaded fills it in again only for mid "4" or "7",
 * so share, collect and cancelCollect do nothing until such a response has arrived. bindInput
 * keeps the comment box above the soft keyboard, and sendComment checks length before posting
 * through CommentHelper.
 */
package com.xm_4399.baoxiaoyike.ui.hahadetail;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.xm_4399.baoxiaoyike.api.ApiClient;
import com.xm_4399.baoxiaoyike.data.DaoProvider;
import com.xm_4399.baoxiaoyike.entity.CommonEntity;
import com.xm_4399.baoxiaoyike.entity.ContentAddon;
import com.xm_4399.baoxiaoyike.entity.DataContent;
import com.xm_4399.baoxiaoyike.entity.EventBusEntity;
import com.xm_4399.baoxiaoyike.entity.HahaAndNoteEntity;
import com.xm_4399.baoxiaoyike.entity.HomeContentInfo;
import com.xm_4399.baoxiaoyike.greendao.Agree;
import com.xm_4399.baoxiaoyike.greendao.Collect;
import com.xm_4399.baoxiaoyike.ui.interaction.CommentHelper;
import com.xm_4399.baoxiaoyike.ui.dialog.ShareDialog;
import com.xm_4399.baoxiaoyike.utils.StringFormatter;
import com.xm_4399.baoxiaoyike.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class HahaDetailPresenter extends HaHaDetailContract.Presenter {
    /**
     * Set only by onDetailLoaded and reset to null by loadDetail; while it is null, share, collect
     * and cancelCollect are skipped.
     */
    private HahaAndNoteEntity detailEntity = null;

    @Override
    void share(Activity activity) {
        if (detailEntity != null) {
            new ShareDialog().show(activity,
                    detailEntity.getShareUrl(),
                    detailEntity.getCommonEntity().getTitle(),
                    detailEntity.getCover());
        }
    }

    @Override
    void bindInput(final RelativeLayout layout, final EditText input) {
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //判断窗口可见区域大小
                Rect r = new Rect();
                layout.getWindowVisibleDisplayFrame(r);
                //根视图高度
                int screenHeight = layout.getRootView().getHeight();
                //根视图高度与可见区域底部的差值
                int heightDiff = screenHeight - r.bottom;
                if (heightDiff > 200) {//如果差值大于200,判断为软键盘显示
                    //获取输入框在窗口中的位置
                    int[] location = new int[2];
                    input.getLocationInWindow(location);
                    //输入框顶部 + 输入框的高度 - 可见区域底部 = 需要上移的距离
                    int notifyHeight = location[1] + input.getHeight() - r.bottom + 3;
                    // scrollTo sets an absolute offset, so repeated layout passes don't add up;
                    // once scrolled, the input's window position already includes the offset,
                    // notifyHeight comes out at 0 or below, and the current scroll is kept.
                    if (notifyHeight > 0) {
                        //滑动
                        layout.scrollTo(0, notifyHeight);
                    }
                } else {//否则判断为软键盘隐藏,重置滚动
                    layout.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Copies the fields shared by all content types into a new CommonEntity; onDetailLoaded picks
     * its branch by the copy's mid and shows the copy's comment count.
     */
    private CommonEntity toCommonEntity(DataContent dataContent) {
        //通过 dataContent 解析出常用的 CommonEntity
        CommonEntity commonEntity = new CommonEntity();
        commonEntity.setAuthor(dataContent.getAuthor());
        commonEntity.setCreate_time(dataContent.getCreate_time());
        commonEntity.setComment_num(dataContent.getComment_num());
        commonEntity.setIntro(dataContent.getIntro());
        commonEntity.setId(dataContent.getId());
        commonEntity.setMid(dataContent.getMid());
        commonEntity.setPublish_time(dataContent.getPublish_time());
        commonEntity.setTitle(dataContent.getTitle());
        commonEntity.setUid(dataContent.getUid());
        return commonEntity;
    }

    private void onDetailLoaded(Response<HomeContentInfo> response) {
        // Retrofit gives a null body for a non-2xx status, so such a response leaves detailEntity
        // null and the view untouched.
        HomeContentInfo info = response.body();
        if (info != null) {
            DataContent dataContent = info.getData().getData();
            CommonEntity commonEntity = toCommonEntity(dataContent);
            String title = null;
            String mid = commonEntity.getMid();
            ContentAddon addon = dataContent.getAddon(); //addon 对应于 mid
            // Only mid "4" and "7" build a detailEntity; any other mid leaves it null and passes a
            // null title to the view.
            switch (mid) {
                case "4":
                    detailEntity = new HahaAndNoteEntity();
                    detailEntity.setAgree(addon.getAgree());
                    detailEntity.setAid(addon.getAid());
                    detailEntity.setCachetime(addon.getCachetime());
                    detailEntity.setChapter(addon.getChapter());
                    detailEntity.setCommonEntity(commonEntity);
                    // Prefers the wap cover and falls back to the plain cover only when it is
                    // null; an empty string is kept.
                    String cover = addon.getWap_cover();
                    if (cover == null) {
                        cover = addon.getCover();
                    }
                    detailEntity.setCover(cover);
                    detailEntity.setIntro(addon.getIntro());
                    detailEntity.setShareUrl(dataContent.getShare());
                    title = "哈哈笑报";
                    break;
                case "7":
                    detailEntity = new HahaAndNoteEntity();
                    detailEntity.setAgree(addon.getAgree());
                    detailEntity.setAid(addon.getAid());
                    detailEntity.setCachetime(addon.getCachetime());
                    detailEntity.setCate(addon.getCate());
                    detailEntity.setApp_cover(addon.getApp_cover());
                    detailEntity.setCommonEntity(commonEntity);
                    // Unlike the mid "4" branch, the intro comes from dataContent rather than
                    // addon, and the title is looked up from the addon's category.
                    detailEntity.setIntro(dataContent.getIntro());
                    detailEntity.setCover(addon.getCover());
                    detailEntity.setShareUrl(dataContent.getShare());
                    String category = addon.getCate();
                    title = getTitleByCategory(category);
                    break;
                default:
                    break;
            }
            //查询本地已点赞和已收藏的记录,显示赞和评论的数量
            Agree agree = DaoProvider.getAgreeRepository().findById(dataContent.getId());
            Collect collect = DaoProvider.getCollectRepository().findById(dataContent.getId());
            if (agree != null && detailEntity != null) {
                // The local like count is merged with the server's through
                // StringFormatter.maxNumeric, and praise is set true.
                detailEntity.setAgree(StringFormatter.maxNumeric(detailEntity.getAgree(),
                        agree.getAgree_count()));
                detailEntity.setPraise(true);
            }
            boolean isCollected = false;
            if (collect != null) {
                isCollected = true;
            }

            ref.get().showTitle(title);
            ref.get().showCommentCount(StringFormatter.formatPlayCount(commonEntity.getComment_num()), isCollected);
        }
    }

    @Override
    void loadDetail(String cid) {
        // Clearing first means share and collect calls made while the request is in flight are
        // ignored instead of acting on the previous item.
        detailEntity = null;
        ApiClient.getInstance().getContent(cid).enqueue(new Callback<HomeContentInfo>() {
            @Override
            public void onResponse(Call<HomeContentInfo> call, Response<HomeContentInfo> response) {
                // Responses that arrive after the view is gone are dropped, because ref
                // would have no view to show them on.
                if (isAlive()) {
                    onDetailLoaded(response);
                }
            }

            @Override
            public void onFailure(Call<HomeContentInfo> call, Throwable t) {
            }
        });
    }

    @Override
    void sendComment(String id, String comment) {
        // length() counts UTF-16 units: 200 is sent, 201 shows the toast and nothing is posted.
        if (comment.length() > 200) {
            ToastUtils.showToast("评论字数不能超过200字！");
        } else {
            //发表评论
            CommentHelper.postComment(id, "1", comment, new CommentHelper.CommentListener() {
                @Override
                public void onSuccess() {
                    // Both callbacks check isAlive() before using ref, as onResponse does.
                    if (isAlive()) {
                        ref.get().showCommentSuccess();
                    }
                }

                @Override
                public void onFailure() {
                    if (isAlive()) {
                        ref.get().showCommentError();
                    }
                }
            });

        }

    }

    @Override
    String getTitleByCategory(String category) {
        String title;
        if (category == null) {
            title = "期刊";
        } else {
            switch (category) {
                case "200":
                    title = "哈哈笑报";
                    break;
                case "2":
                    title = "每日一笑";
                    break;
                case "3":
                    title = "侦探社";
                    break;
                case "4":
                    title = "爆笑热点";
                    break;
                default:
                    title = "期刊";
                    break;
            }
        }
        return title;
    }

    @Override
    void collect() {
        if (detailEntity != null) {
            // Stores the whole detailEntity as a local collect record.
            DaoProvider.getCollectRepository().addHahaCollect(detailEntity);
        }
    }

    @Override
    void cancelCollect() {
        if (detailEntity != null) {
            // Removes the record by content id, then posts an EventBusEntity built with false on
            // the default bus for subscribed screens.
            DaoProvider.getCollectRepository().removeCollect(detailEntity.getCommonEntity().getId());
            EventBus.getDefault().post(new EventBusEntity(detailEntity, false));
        }
    }
}
