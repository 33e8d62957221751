/*
 * Binds one video row of a list to the item_video layout and wires up its click actions. convert
 * reads a VideoEntity and its CommonEntity, then fills in texts and icons. It hides the play
 * overlay until the cover image reports that it has loaded, and shows or hides bottom-bar sections
 * by the source string given to the constructor. Like and un-collect actions change state through
 * LikeHelper or the collect repository. They then post an EventBusEntity on the default EventBus,
 * with true for a like and false for a removed collect, so subscribers can update or drop the
 * matching row.
 */
package com.xm_4399.baoxiaoyike.ui.adapter.video;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dralefen.delegate.CommonViewHolder;
import com.dralefen.delegate.ItemViewDelegate;
import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.base.IntentExtras;
import com.xm_4399.baoxiaoyike.data.CollectRepository;
import com.xm_4399.baoxiaoyike.data.DaoProvider;
import com.xm_4399.baoxiaoyike.entity.CommonEntity;
import com.xm_4399.baoxiaoyike.entity.EventBusEntity;
import com.xm_4399.baoxiaoyike.entity.VideoEntity;
import com.xm_4399.baoxiaoyike.greendao.Collect;
import com.xm_4399.baoxiaoyike.ui.interaction.LikeHelper;
import com.xm_4399.baoxiaoyike.ui.interaction.Navigator;
import com.xm_4399.baoxiaoyike.ui.dialog.ShareDialog;
import com.xm_4399.baoxiaoyike.utils.StringFormatter;
import com.xm_4399.baoxiaoyike.utils.ToastUtils;
import com.xm_4399.baoxiaoyike.utils.imageutil.ImageUtils;
import com.xm_4399.baoxiaoyike.utils.imageutil.listener.ImageLoadListener;

import org.greenrobot.eventbus.EventBus;

public class VideoItemDelegate implements ItemViewDelegate<IntentExtras> {

    /**
     * Compared only with "home". That value shows the spacer and divider and hides share and
     * collect; any other value, null included, does the reverse.
     */
    private String source;

    public VideoItemDelegate(String source) {
        this.source = source;
    }

    /**
     * Every row action that opens the detail page goes through here, and only the comment button
     * passes true to scroll to the comments.
     */
    private void openDetail(Context context, String id, String mid, boolean isScollToComment) {
        Navigator.openVideoDetail(context, id, mid, isScollToComment);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_video;
    }

    @Override
    public void convert(CommonViewHolder holder, IntentExtras intentExtras, int pos) {

        final Context context = holder.getContext();
        // The cast relies on isForViewType accepting only VideoEntity items for this layout.
        final VideoEntity mEntity = (VideoEntity) intentExtras;
        CommonEntity commonEntity = mEntity.getCommonEntity();
        final String id = commonEntity.getId();
        final String mid = commonEntity.getMid();
        holder.setText(R.id.item_video_content_title, commonEntity.getTitle());
        holder.setText(R.id.bottom_bar_comments_tv, StringFormatter.formatPlayCount(commonEntity.getComment_num()));
        holder.setText(R.id.bottom_bar_praise_tv, StringFormatter.formatPlayCount(mEntity.getAgree()));
        holder.setText(R.id.item_video_title, commonEntity.getAuthor());

        // The overlay views and the praise views are final because the image callback and the like
        // callback below use them after convert returns.
        final ImageView imgPlayBg = holder.findView(R.id.iteme_video_play_btn_bg);
        final ImageView playBtn = holder.findView(R.id.iteme_video_play_btn);
        final ImageView bottom_bar_collect_iv = holder.findView(R.id.bottom_bar_collect_iv);
        final ImageView bottom_bar_share_iv = holder.findView(R.id.bottom_bar_share_iv);
        final ImageView bottom_bar_agree_iv = holder.findView(R.id.bottom_bar_agree_iv);
        final ImageView item_comment_user_iv = holder.findView(R.id.item_comment_user_iv);
        final TextView tvViews = holder.findView(R.id.iteme_video_views);
        final TextView tvViewsFlag = holder.findView(R.id.iteme_video_views_hint);
        TextView tvDuration = holder.findView(R.id.item_video_duration);
        final TextView bottom_bar_collect_tv = holder.findView(R.id.bottom_bar_collect_tv);
        LinearLayout item_video_root = holder.findView(R.id.item_video_root);
        LinearLayout bottom_bar_praise_container = holder.findView(R.id.bottom_bar_praise_container);
        LinearLayout bottom_bar_agree_divier = holder.findView(R.id.bottom_bar_agree_divier);
        LinearLayout bottom_bar_null_container = holder.findView(R.id.bottom_bar_null_container);
        LinearLayout bottom_bar_share_container = holder.findView(R.id.bottom_bar_share_container);
        LinearLayout bottom_bar_collect_container = holder.findView(R.id.bottom_bar_collect_container);
        LinearLayout bottom_bar_comment_container = holder.findView(R.id.bottom_bar_comment_container);
        RelativeLayout item_video_content_container = holder.findView(R.id.item_video_content_container);
        final TextView bottom_bar_praise_tv = holder.findView(R.id.bottom_bar_praise_tv);

        // The count and duration texts are filled in now but stay hidden by the next steps until
        // the cover has loaded.
        tvViews.setText(StringFormatter.formatPlayCount(mEntity.getVwatch()));
        tvDuration.setText(StringFormatter.formatDuration(mEntity.getVtime()));
        // A recycled holder may still show the overlay from an earlier row, so every bind hides it
        // again. Only onLoadComplete below makes it visible, so if that callback never fires the
        // overlay stays hidden.
        imgPlayBg.setVisibility(View.GONE);
        playBtn.setVisibility(View.GONE);
        tvViews.setVisibility(View.GONE);
        tvViewsFlag.setVisibility(View.GONE);
        tvDuration.setVisibility(View.GONE);

        if ("home".equals(source)) {
            bottom_bar_null_container.setVisibility(View.VISIBLE);
            bottom_bar_agree_divier.setVisibility(View.VISIBLE);
            bottom_bar_share_container.setVisibility(View.GONE);
            bottom_bar_collect_container.setVisibility(View.GONE);
        } else {
            bottom_bar_null_container.setVisibility(View.GONE);
            bottom_bar_agree_divier.setVisibility(View.GONE);
            bottom_bar_share_container.setVisibility(View.VISIBLE);
            bottom_bar_collect_container.setVisibility(View.VISIBLE);
        }

        // Icons and the collect label are reset from the entity on every bind, because a reused
        // view otherwise keeps the previous row's state.
        if (mEntity.isPraise()) {
            bottom_bar_agree_iv.setImageResource(R.drawable.item_like_pressed);
        } else {
            bottom_bar_agree_iv.setImageResource(R.drawable.item_like_normal);
        }
        if (mEntity.isCollect()) {
            bottom_bar_collect_iv.setImageResource(R.drawable.collection_press);
            bottom_bar_collect_tv.setText("已收藏");
        } else {
            bottom_bar_collect_iv.setImageResource(R.drawable.collection_normal);
            bottom_bar_collect_tv.setText("收藏");
        }

        // The avatar address is built from the author's uid plus a fixed size suffix.
        String userIconUrl = "http://avatar.example/" + commonEntity.getUid() + "/middle";
        ImageUtils.loadUserAvatar(context, userIconUrl, item_comment_user_iv);

        ImageUtils.loadRoundedImageWithCallback(context, mEntity.getVcover(), holder.findView(R.id.item_video_content_iv), new ImageLoadListener() {
            @Override
            public void onLoadComplete() {
                imgPlayBg.setVisibility(View.VISIBLE);
                playBtn.setVisibility(View.VISIBLE);
                tvViews.setVisibility(View.VISIBLE);
                tvViewsFlag.setVisibility(View.VISIBLE);
                tvDuration.setVisibility(View.VISIBLE);
            }
        });

        // Listeners are replaced on every bind and capture this binding's entity, id and mid, so a
        // reused view acts on the row it currently shows.
        item_video_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "fsplb_fm ");
                openDetail(context, id, mid, false);
            }
        });
        // The avatar opens the same detail page as the row. Only the tag passed to MobclickAgent.onEvent depends
        // on the source.
        item_comment_user_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("home".equals(source)) {
                    MobclickAgent.onEvent(context, "lb_yh");
                } else {
                    MobclickAgent.onEvent(context, "sclb_yh");
                }
                openDetail(context, id, mid, false);
            }
        });
        // Tapping the cover area plays the video by its id instead of opening the detail page.
        item_video_content_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "splb_fm");
                Navigator.playVideo(holder.getContext(), mEntity.getCommonEntity().getId());
            }
        });
        // A like is sent only once, and an already praised entity just shows a toast. On success
        // the callback marks the entity praised, stores the new count and posts it with agree set
        // to true. CollectFragment's subscriber hands such events to
        // CollectPresenter.updateEntity, which refreshes the matching row.
        bottom_bar_praise_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEntity.isPraise()) {
                    ToastUtils.showToast("已经点赞过啦!");
                } else {
                    LikeHelper.likeItemFromSource(commonEntity.getId(),
                            mEntity.getAgree(), bottom_bar_agree_iv, bottom_bar_praise_tv,
                            source, holder.getContext(), new LikeHelper.LikeListener() {
                                @Override
                                public void onLiked(String afterAgree, boolean status) {
                                    // 用来使itemView的点赞状态发生改变
                                    bottom_bar_agree_iv.setImageResource(R.drawable.item_like_pressed);
                                    mEntity.setPraise(status);
                                    mEntity.setAgree(afterAgree);
                                    EventBus.getDefault().post(new EventBusEntity(mEntity, true));
                                }
                            });
                }
            }
        });
        // Opens the same detail page as the row, but asks it to scroll to the comments.
        bottom_bar_comment_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "sclb_pl");
                openDetail(context, id, mid, true);
            }
        });
        // The holder's context must be an Activity, because it is cast for the share dialog.
        bottom_bar_share_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "sclb_fx");
                new ShareDialog().show((Activity) holder.getContext(), mEntity.getShareUrl(),
                        mEntity.getCommonEntity().getTitle(), mEntity.getVcover());
            }
        });
        // This handler removes a collect. A stored Collect with this id is deleted and an event
        // with agree false is posted, which makes the collect list drop the row. When no record is
        // stored, only the analytics event is sent.
        bottom_bar_collect_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "sclb_ysc");
                CollectRepository collectDao = DaoProvider.getCollectRepository();
                Collect collect = collectDao.findById(mEntity.getCommonEntity().getId());
                if (collect != null) {
                    collectDao.delete(collect);
                    EventBus.getDefault().post(new EventBusEntity(intentExtras, false));
                }
            }
        });
    }

    /**
     * Selects this delegate for any item that is a VideoEntity, subclasses included.
     */
    @Override
    public boolean isForViewType(IntentExtras item, int position) {
        return item instanceof VideoEntity;
    }
}
