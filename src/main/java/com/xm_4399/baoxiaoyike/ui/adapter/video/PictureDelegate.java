/*
 * Binds a PictureEntity row: title, counts, author, avatar and a picture grid built by
 * PictureGridHelper, with bottom-bar buttons chosen by the source tag. Under "home" the whole
 * bottom bar is hidden and a divider shows instead. Elsewhere, share and collect show while the
 * like and comment slots are INVISIBLE. The collect icon follows entity.isCollect, and no like
 * handler is attached. The row and the title both open the picture detail at index 0.
 * Un-collecting deletes the Collect row and posts an EventBusEntity with false.
 */
package com.xm_4399.baoxiaoyike.ui.adapter.video;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.xm_4399.baoxiaoyike.entity.PictureEntity;
import com.xm_4399.baoxiaoyike.entity.PicutureAddPic;
import com.xm_4399.baoxiaoyike.greendao.Collect;
import com.xm_4399.baoxiaoyike.ui.interaction.Navigator;
import com.xm_4399.baoxiaoyike.ui.interaction.PictureGridHelper;
import com.xm_4399.baoxiaoyike.ui.dialog.ShareDialog;
import com.xm_4399.baoxiaoyike.utils.StringFormatter;
import com.xm_4399.baoxiaoyike.utils.imageutil.ImageUtils;

import org.greenrobot.eventbus.EventBus;

public class PictureDelegate implements ItemViewDelegate<IntentExtras> {

    /**
     * Only "home" is tested; any other value, null included, shows share and collect.
     */
    private String from;

    public PictureDelegate(String from) {
        this.from = from;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_picture;
    }

    @Override
    public void convert(final CommonViewHolder holder, IntentExtras item, int position) {

        final Context context = holder.getContext();
        final PictureEntity entity = (PictureEntity) item;
        final CommonEntity commonEntity = entity.getCommonEntity();
        // Used below without a null check, so the entity must carry a PicutureAddPic; its data
        // list feeds the grid.
        final PicutureAddPic picturePics = entity.getPicutureAddPic();

        holder.setText(R.id.item_picture_content_title, commonEntity.getTitle());
        // This count comes from entity.getComment_count, not from the common entity.
        holder.setText(R.id.bottom_bar_comments_tv, StringFormatter.formatPlayCount(entity.getComment_count()));
        holder.setText(R.id.bottom_bar_praise_tv, StringFormatter.formatPlayCount(entity.getAgree()));

        holder.setText(R.id.item_picture_title, commonEntity.getAuthor());
        RecyclerView pictureGridView = holder.findView(R.id.item_picture_content_grid_iv);
        ImageView mPraise = holder.findView(R.id.bottom_bar_agree_iv);
        ImageView mCollect = holder.findView(R.id.bottom_bar_collect_iv);
        ImageView mIvUser = holder.findView(R.id.item_picture_user_iv);
        TextView mTitle = holder.findView(R.id.item_picture_content_title);

        RelativeLayout item_picture_root = holder.findView(R.id.item_picture_root);
        LinearLayout bottomBarRoot = holder.findView(R.id.bottom_bar_root);
        LinearLayout praiseLayout = holder.findView(R.id.bottom_bar_praise_container);
        LinearLayout mComment = holder.findView(R.id.bottom_bar_comment_container);
        LinearLayout praiseBottom = holder.findView(R.id.bottom_bar_null_container);
        LinearLayout dividerOne = holder.findView(R.id.bottom_bar_agree_divier);
        LinearLayout mShare = holder.findView(R.id.bottom_bar_share_container);
        LinearLayout mCollectBg = holder.findView(R.id.bottom_bar_collect_container);
        View divider = holder.findView(R.id.item_picture_divider);

        if ("home".equals(from)) {
            praiseBottom.setVisibility(View.GONE);
            mShare.setVisibility(View.GONE);
            mCollectBg.setVisibility(View.GONE);

            praiseLayout.setVisibility(View.GONE);
            mComment.setVisibility(View.GONE);

            bottomBarRoot.setVisibility(View.GONE);
            dividerOne.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);

        } else {
            praiseBottom.setVisibility(View.GONE);
            dividerOne.setVisibility(View.GONE);
            // INVISIBLE keeps the like and comment slots' space, whereas GONE would collapse it
            // and move share and collect.
            praiseLayout.setVisibility(View.INVISIBLE);
            mComment.setVisibility(View.INVISIBLE);
            mShare.setVisibility(View.VISIBLE);
            mCollectBg.setVisibility(View.VISIBLE);
            bottomBarRoot.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        }

        // 已经点过赞
        if (entity.isPraise()) {
            mPraise.setImageResource(R.drawable.item_like_pressed);
        } else {
            mPraise.setImageResource(R.drawable.item_like_normal);
        }

        // 已经收藏
        if (entity.isCollect()) {
            mCollect.setImageResource(R.drawable.collection_press);
            holder.setText(R.id.bottom_bar_collect_tv, "已收藏");
        } else {
            mCollect.setImageResource(R.drawable.collection_normal);
            holder.setText(R.id.bottom_bar_collect_tv, "收藏");
        }

        // 加载头像
        ImageUtils.loadUserAvatar(context, "http://avatars.example/" + commonEntity.getUid() + "/middle", mIvUser);

        // 加载九宫格
        PictureGridHelper.setupGrid(
                context,
                pictureGridView,
                R.layout.item_picture_grid,
                Integer.valueOf(entity.getPic_count()),
                picturePics.getData(),
                entity.getCommonEntity().getId());

        // A.跳转
        item_picture_root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The row and the title each carry a listener with the same target: the detail for
                // this id at index 0.
                Navigator.openPictureDetail(holder.getContext(), entity.getCommonEntity().getId(), 0);
            }
        });

        // B.跳转
        mTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String id = entity.getCommonEntity().getId();
                Navigator.openPictureDetail(context, id, 0);
            }
        });

        // C.分享
        mShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The cover is the share image here, and unlike the joke and haha share taps, no
                // analytics event is logged.
                new ShareDialog().show((Activity) holder.getContext(), entity.getShareUrl(), entity.getCommonEntity().getTitle(), entity.getCover());
            }
        });

        // D.取消收藏
        mCollectBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(context, "sclb_ysc");

                CollectRepository collectDao = DaoProvider.getCollectRepository();

                // The lookup uses the common entity id; with no matching row, nothing is deleted
                // and no event is posted.
                Collect collect = collectDao.findById(entity.getCommonEntity().getId());
                if (collect != null) {

                    collectDao.delete(collect);

                    // The icon and label are not changed here, so the row keeps showing collected
                    // until it is bound again.
                    EventBus.getDefault().post(new EventBusEntity(entity, false));
                }
            }
        });
    }

    @Override
    public boolean isForViewType(IntentExtras item, int position) {
        // Every PictureEntity comes here by runtime type alone.
        return item instanceof PictureEntity;
    }
}
