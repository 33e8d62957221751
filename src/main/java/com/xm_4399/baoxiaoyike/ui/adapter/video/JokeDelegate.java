/*
 * Binds a JokeEntity row: content, counts, author name, avatar and an optional thumbnail, with a
 * bottom bar whose buttons depend on the source tag given to the constructor. The "home" source
 * shows like and comment only. Any other source also shows share, plus a collect button preset to
 * collected. Row, avatar and comment taps all end in trackAndOpenDetail, which logs one analytics
 * event and opens the joke detail; the comment tap asks for it to open at the comments. A like
 * updates the entity through LikeHelper, an un-collect deletes the Collect row, and each posts an
 * EventBusEntity.
 */
package com.xm_4399.baoxiaoyike.ui.adapter.video;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.xm_4399.baoxiaoyike.entity.JokeEntity;
import com.xm_4399.baoxiaoyike.greendao.Collect;
import com.xm_4399.baoxiaoyike.ui.interaction.LikeHelper;
import com.xm_4399.baoxiaoyike.ui.interaction.Navigator;
import com.xm_4399.baoxiaoyike.ui.dialog.ShareDialog;
import com.xm_4399.baoxiaoyike.utils.StringFormatter;
import com.xm_4399.baoxiaoyike.utils.ToastUtils;
import com.xm_4399.baoxiaoyike.utils.imageutil.ImageUtils;

import org.greenrobot.eventbus.EventBus;

public class JokeDelegate implements ItemViewDelegate<IntentExtras> {

    /**
     * Only "home" is tested. Any other value, null included, takes the non-home branches for both
     * layout and analytics.
     */
    private String from;

    public JokeDelegate(String from) {
        this.from = from;
    }


    /**
     * Logs an event chosen by from, then opens the detail by id, passing toComment on unchanged.
     * The avatar and comment handlers log their own event first, so such a tap logs two events;
     * for example, an avatar tap on home logs "lb_yh" and then "lb_dz". The from parameter shadows
     * the field, and every caller here passes the field.
     */
    private void trackAndOpenDetail(Context context, String id, String from, boolean toComment) {

        if ("home".equals(from)) {
            MobclickAgent.onEvent(context, "lb_dz");
        } else {
            MobclickAgent.onEvent(context, "sclb_dz");
        }

        Navigator.openJokeDetail(context, id, toComment);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_joke;
    }

    @Override
    public void convert(final CommonViewHolder holder, final IntentExtras item, int position) {

        final Context context = holder.getContext();
        // The cast holds while the adapter routes items through isForViewType, which accepts only
        // JokeEntity.
        final JokeEntity entity = (JokeEntity) item;
        final CommonEntity commonEntity = entity.getCommonEntity();
        // Captured once for the navigation handlers; the like and un-collect handlers read the id
        // from the entity instead.
        final String id = commonEntity.getId();

        // 填充
        holder.setText(R.id.item_joke_content, entity.getContent());
        holder.setText(R.id.bottom_bar_comments_tv, StringFormatter.formatPlayCount(commonEntity.getComment_num()));
        holder.setText(R.id.bottom_bar_praise_tv, StringFormatter.formatPlayCount(entity.getAgree()));
        // The title slot shows the author, not a title.
        holder.setText(R.id.item_joke_title, commonEntity.getAuthor());

        final ImageView mIvLike = holder.findView(R.id.bottom_bar_agree_iv);
        ImageView mContentImage = holder.findView(R.id.item_joke_content_iv);
        final ImageView mCollect = holder.findView(R.id.bottom_bar_collect_iv);
        ImageView mIvUser = holder.findView(R.id.item_joke_user_iv);

        LinearLayout item_joke_root = holder.findView(R.id.item_joke_root);
        LinearLayout mLike = holder.findView(R.id.bottom_bar_praise_container);
        LinearLayout mNull = holder.findView(R.id.bottom_bar_null_container);
        LinearLayout mDivier = holder.findView(R.id.bottom_bar_agree_divier);
        LinearLayout mcomment = holder.findView(R.id.bottom_bar_comment_container);
        LinearLayout mShare = holder.findView(R.id.bottom_bar_share_container);
        LinearLayout mCollectBg = holder.findView(R.id.bottom_bar_collect_container);
        // The same view the count was just written into; LikeHelper receives it so it can change
        // the count after a like.
        final TextView praiseCount = holder.findView(R.id.bottom_bar_praise_tv);

        // On home, share and collect are GONE, so their handlers below cannot receive taps. The
        // collect icon and label are preset only outside home.
        if ("home".equals(from)) {
            mNull.setVisibility(View.VISIBLE);
            mDivier.setVisibility(View.VISIBLE);
            mShare.setVisibility(View.GONE);
            mCollectBg.setVisibility(View.GONE);
        } else {
            mNull.setVisibility(View.GONE);
            mDivier.setVisibility(View.GONE);
            mShare.setVisibility(View.VISIBLE);
            mCollectBg.setVisibility(View.VISIBLE);

            mCollect.setImageResource(R.drawable.collection_press);
            holder.setText(R.id.bottom_bar_collect_tv, "已收藏");
        }

        // 已经点过赞
        if (entity.isPraise()) {
            mIvLike.setImageResource(R.drawable.item_like_pressed);
        } else {
            mIvLike.setImageResource(R.drawable.item_like_normal);
        }

        // 加载头像
        ImageUtils.loadUserAvatar(context, "http://avatars.example/" + commonEntity.getUid() + "/middle", mIvUser);

        // 有缩略图片
        final String app_thumb_url = entity.getApp_thumb_url();
        // An empty URL hides the image. Visibility is set in both branches because a recycled view
        // keeps the previous row's.
        if (!"".equals(app_thumb_url) && app_thumb_url != "") {
            mContentImage.setVisibility(View.VISIBLE);
            ImageUtils.loadRoundedImage(context, app_thumb_url, mContentImage);
        } else {
            mContentImage.setVisibility(View.GONE);
        }

        // A.进入详情
        item_joke_root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                trackAndOpenDetail(context, id, from, false);
            }
        });

        // B.用户信息跳进详情
        mIvUser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if ("home".equals(from)) {
                    MobclickAgent.onEvent(context, "lb_yh");
                } else {
                    MobclickAgent.onEvent(context, "sclb_yh");
                }

                trackAndOpenDetail(context, id, from, false);
            }
        });

        // C.点赞
        mLike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Read at tap time, so after a like has stored true, later taps only show the
                // toast and skip LikeHelper.
                if (entity.isPraise()) {
                    ToastUtils.showToast("已经点赞过啦!");
                    return;
                }

                // The handler does not re-enable the icon here; the icon itself goes to
                // LikeHelper.
                mIvLike.setEnabled(false);

                LikeHelper.likeItemFromSource(commonEntity.getId(), entity.getAgree(), mIvLike, praiseCount, from, holder.getContext(), new LikeHelper.LikeListener() {

                    @Override
                    public void onLiked(String newCount, boolean successful) {

                        // The icon turns pressed whatever successful is, while the stored flag
                        // follows successful, so a failed like leaves isPraise false and the
                        // container stays tappable.
                        mIvLike.setImageResource(R.drawable.item_like_pressed);
                        entity.setPraise(successful);
                        entity.setAgree(newCount);

                        // 回调更新点赞状态
                        // Posted after the entity holds the new count and flag. The flag is true
                        // here and false in the un-collect handler.
                        EventBus.getDefault().post(new EventBusEntity(entity, true));
                    }
                });
            }
        });

        // D.评论跳进详情
        mcomment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if ("home".equals(from)) {
                    MobclickAgent.onEvent(context, "lb_pl");
                } else {
                    MobclickAgent.onEvent(context, "sclb_pl");
                }

                // Same as the row tap except that toComment is true.
                trackAndOpenDetail(context, id, from, true);
            }
        });

        // E.分享
        mShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "sclb_fx");
                String content = entity.getContent();
                // 标题最多取前20个字符
                String title = content.length() > 20 ? content.substring(0, 20) : content;
                // The context must be an Activity, otherwise the cast throws ClassCastException
                // when share is tapped.
                new ShareDialog().show((Activity) holder.getContext(), entity.getShareUrl(), title, entity.getApp_thumb_url());
            }
        });

        // F.取消收藏
        mCollectBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(context, "sclb_ysc");

                CollectRepository collectDao = DaoProvider.getCollectRepository();

                // With no matching Collect row nothing changes and no event is posted, so repeat
                // taps after a delete do nothing.
                Collect collect = collectDao.findById(entity.getCommonEntity().getId());
                if (collect != null) {

                    collectDao.delete(collect);

                    // Only the icon and label change; this handler leaves the row in the list.
                    mCollect.setImageResource(R.drawable.collection_normal);
                    holder.setText(R.id.bottom_bar_collect_tv, "收藏");

                    EventBus.getDefault().post(new EventBusEntity(entity, false));
                }
            }
        });
    }

    @Override
    public boolean isForViewType(IntentExtras item, int position) {
        // Every JokeEntity comes to this delegate by runtime type alone.
        return item instanceof JokeEntity;
    }
}
