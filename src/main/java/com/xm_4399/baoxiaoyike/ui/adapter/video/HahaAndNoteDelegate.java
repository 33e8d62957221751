/*
 * Binds a HahaAndNoteEntity into the item_hahaandnote layout for a list adapter that picks
 * delegates through isForViewType. convert fills the title, intro and date. It then uses the
 * constructor's from value to choose between a bare comment count and the full bottom bar, and
 * uses the entry's mid to pick the cover image and type label. The click handlers set in convert
 * close over the entity and the found views. A like goes through LikeHelper, which writes the new
 * count and flag back into the entity; an un-collect deletes the Collect row. Each then posts an
 * EventBusEntity carrying the entity, with true after a like and false after an un-collect.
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
import com.xm_4399.baoxiaoyike.entity.HahaAndNoteEntity;
import com.xm_4399.baoxiaoyike.greendao.Collect;
import com.xm_4399.baoxiaoyike.ui.interaction.LikeHelper;
import com.xm_4399.baoxiaoyike.ui.interaction.Navigator;
import com.xm_4399.baoxiaoyike.ui.dialog.ShareDialog;
import com.xm_4399.baoxiaoyike.utils.StringFormatter;
import com.xm_4399.baoxiaoyike.utils.ToastUtils;
import com.xm_4399.baoxiaoyike.utils.imageutil.ImageUtils;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 哈哈笑报和每日一笑两种Type的元素公用一个条目对象
 *
 */

public class HahaAndNoteDelegate implements ItemViewDelegate<IntentExtras> {

    /**
     * Source tag given by whoever builds the adapter. Only "hahaAndNote" changes the layout here;
     * any other value, null included, shows the bottom bar. It is also handed to LikeHelper.
     */
    private String from;

    public HahaAndNoteDelegate(String from) {
        this.from = from;
    }

    @Override
    public int getItemViewLayoutId() {

        return R.layout.item_hahaandnote;
    }

    @Override
    public void convert(final CommonViewHolder holder, IntentExtras item, int position) {

        final Context context = holder.getContext();
        // The cast holds as long as the adapter dispatches by isForViewType, which accepts only
        // HahaAndNoteEntity.
        final HahaAndNoteEntity entity = (HahaAndNoteEntity) item;
        final CommonEntity commonEntity = entity.getCommonEntity();

        // mid picks the image, the label and the click target below. A mid other than "4" or "7"
        // sets neither label nor image, so a recycled view keeps the previous row's, and a row tap
        // opens nothing.
        final String mid = commonEntity.getMid();

        LinearLayout mRootLayout = holder.findView(R.id.item_hahaandnote_root);
        View divider = holder.findView(R.id.item_hahaandnote_divider);
        TextView contentTypeTv = holder.findView(R.id.item_hahaandnote_type);
        TextView mComment = holder.findView(R.id.item_hahaandnote_comment);

        TextView commentCount = holder.findView(R.id.bottom_bar_comments_tv);
        TextView praiseText = holder.findView(R.id.bottom_bar_praise_tv);
        // agreeCount is the same TextView as praiseText, since both look up bottom_bar_praise_tv;
        // this reference is the one handed to LikeHelper so it can change the count after a like.
        final TextView agreeCount = holder.findView(R.id.bottom_bar_praise_tv);
        final ImageView mPraise = holder.findView(R.id.bottom_bar_agree_iv);
        final ImageView mCollect = holder.findView(R.id.bottom_bar_collect_iv);

        LinearLayout bottomBarLayout = holder.findView(R.id.bottom_bar_root);
        LinearLayout mLike = holder.findView(R.id.bottom_bar_praise_container);
        LinearLayout mShare = holder.findView(R.id.bottom_bar_share_container);
        LinearLayout mCollectBg = holder.findView(R.id.bottom_bar_collect_container);

        //通用数据
        holder.setText(R.id.item_hahaandnote_title,commonEntity.getTitle());
        holder.setText(R.id.item_hahaandnote_content,entity.getIntro());
        // create_time is a string parsed with Long.valueOf, so it must hold a decimal number; a
        // null or non-numeric value throws NumberFormatException during binding.
        holder.setText(R.id.item_hahaandnote_time, StringFormatter.formatDate(Long.valueOf(commonEntity.getCreate_time())));

        //收藏默认为已收藏
        mCollect.setImageResource(R.drawable.collection_press);
        // Icon and label are set without reading the entity. Only the un-collect click below
        // changes them, and the next bind restores them.
        holder.setText(R.id.bottom_bar_collect_tv, "已收藏");

        // When from is "hahaAndNote", the bottom bar is GONE, so the like, share and collect
        // handlers attached below cannot receive taps.
        if ("hahaAndNote".equals(from)){//来自hahaAndNote时只显示评论数
            divider.setVisibility(View.GONE);
            bottomBarLayout.setVisibility(View.GONE);
            mComment.setVisibility(View.VISIBLE);
            mComment.setText("评论 " + StringFormatter.formatPlayCount(commonEntity.getComment_num()));
        }else {//其他来源显示底部操作栏
            divider.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.VISIBLE);
            mComment.setVisibility(View.GONE);
            commentCount.setText(StringFormatter.formatPlayCount(commonEntity.getComment_num()));
            praiseText.setText(StringFormatter.formatPlayCount(entity.getAgree()));
        }

        // Set on every bind in both states, so a recycled view does not keep the previous row's
        // pressed icon.
        if (entity.isPraise()) {
            mPraise.setImageResource(R.drawable.item_like_pressed);
        } else {
            mPraise.setImageResource(R.drawable.item_like_normal);
        }

        //哈哈笑报的mid为"4",每日一笑的mid为"7"
        if ("4".equals(mid)) {
            contentTypeTv.setText("哈哈笑报");
            // mid "4" loads wap_cover, while mid "7" below loads app_cover into the same image
            // view.
            ImageUtils.loadRoundedImage(context,entity.getWap_cover(),holder.findView(R.id.item_hahaandnote_content_iv));
        }

        //每日一笑需要按栏目区分类型
        if ("7".equals(mid)){
            ImageUtils.loadRoundedImage(context,entity.getApp_cover(),holder.findView(R.id.item_hahaandnote_content_iv));
            // A cate outside "2", "3" and "4" sets no label, so a recycled view keeps the old
            // text. A null cate throws NullPointerException, because a String switch calls
            // hashCode.
            switch (entity.getCate()){
                case "2":
                    contentTypeTv.setText("每日一笑");
                    break;

                case "3":
                    contentTypeTv.setText("侦探社");
                    break;

                case "4":
                    contentTypeTv.setText("爆笑热点");
                    break;
            }
        }

        //跳转详情页
        mRootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("4".equals(mid)){
                    // mid "4" opens the detail tagged "haha"; mid "7" opens it tagged "note" and
                    // also passes cate.
                    Navigator.openHaHaDetail(context,entity.getCommonEntity().getId(),"haha");
                }
                if ("7".equals(mid)){
                    String cate = entity.getCate();
                    Navigator.openHaHaDetailWithCategory(context,entity.getCommonEntity().getId(),"note",cate);
                }
            }
        });

        // 点赞事件
        mLike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is read at tap time, so once a like has stored true on the entity,
                // later taps only show the toast and never reach LikeHelper.
                if (entity.isPraise()) {
                    ToastUtils.showToast("已经点赞过啦!");
                    return;
                }
                // This handler does not re-enable the icon; LikeHelper receives both the icon and
                // the count view.
                mPraise.setEnabled(false);
                LikeHelper.likeItemFromSource(commonEntity.getId(), entity.getAgree(), mPraise, agreeCount, from, holder.getContext(), new LikeHelper.LikeListener() {

                    @Override
                    public void onLiked(String newCount, boolean successful) {

                        // The icon turns pressed whatever successful is, but the stored flag
                        // follows successful. After a failed like, isPraise stays false and a
                        // later tap on the container tries again.
                        mPraise.setImageResource(R.drawable.item_like_pressed);
                        entity.setPraise(successful);
                        entity.setAgree(newCount);

                        EventBus.getDefault().post(new EventBusEntity(entity, true));
                    }
                });
            }
        });

        // 分享
        mShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "sclb_fx");
                // The holder's context is cast to Activity, so the row must be inflated with an
                // Activity context or the tap throws ClassCastException. The share image is
                // app_cover even for mid "4" rows.
                new ShareDialog().show((Activity) holder.getContext(), entity.getShareUrl(), entity.getCommonEntity().getTitle(), entity.getApp_cover());
            }
        });

        //删除收藏
        mCollectBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(context, "sclb_ysc");

                CollectRepository collectDao = DaoProvider.getCollectRepository();

                // The lookup is by the common entity id. With no Collect row, nothing changes and
                // no event is posted, so further taps after a delete do nothing.
                Collect collect = collectDao.findById(entity.getCommonEntity().getId());
                if (collect != null) {

                    collectDao.delete(collect);

                    // Only the icon and label flip. This handler leaves the row in the list.
                    mCollect.setImageResource(R.drawable.collection_normal);
                    holder.setText(R.id.bottom_bar_collect_tv, "收藏");

                    EventBus.getDefault().post(new EventBusEntity(entity, false));
                }
            }
        });
    }

    @Override
    public boolean isForViewType(IntentExtras item, int position) {
        // Matching is by runtime type alone, so every HahaAndNoteEntity, whatever its mid, comes
        // to this delegate.
        return item instanceof HahaAndNoteEntity;
    }
}
