/*
 * Binds a joke row in a multi-type list. isForViewType claims every JokeEntity, and convert fills
 * the text, counts, hot badge, praise look and thumbnail, then sets three click listeners. A row
 * click and the comment button both open the joke detail through openJokeDetail, and only the
 * comment button asks for the comment box to be focused. A praise tap goes to LikeHelper. Its
 * callback writes the new state into the entity and posts an EventBusEntity carrying that entity
 * on the default EventBus. Each of the three taps also logs an analytics event.
 */
package com.xm_4399.baoxiaoyike.ui.adapter.video;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralefen.delegate.CommonViewHolder;
import com.dralefen.delegate.ItemViewDelegate;
import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.base.IntentExtras;
import com.xm_4399.baoxiaoyike.entity.CommonEntity;
import com.xm_4399.baoxiaoyike.entity.EventBusEntity;
import com.xm_4399.baoxiaoyike.entity.JokeEntity;
import com.xm_4399.baoxiaoyike.utils.StringFormatter;
import com.xm_4399.baoxiaoyike.utils.ToastUtils;
import com.xm_4399.baoxiaoyike.utils.imageutil.ImageUtils;
import com.xm_4399.baoxiaoyike.ui.interaction.LikeHelper;
import com.xm_4399.baoxiaoyike.ui.interaction.Navigator;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds JokeEntity rows with praise and comment buttons. Praise state and counts are read from the
 * entity on every bind, so the entity carries them across rebinds.
 */
public class RecommendJokeDelegate implements ItemViewDelegate<IntentExtras> {

    /**
     * The comment button passes true for isFocusComment and the row click passes false.
     */
    private void openJokeDetail(Context context, String jokeId, boolean isFocusComment) {
        Navigator.openJokeDetail(context, jokeId, isFocusComment);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_recom_joke;
    }

    @Override
    public void convert(CommonViewHolder holder, IntentExtras data, int position) {
        // The cast holds only because isForViewType routes nothing but JokeEntity here.
        final JokeEntity jokeEntity = (JokeEntity) data;
        final CommonEntity commonEntity = jokeEntity.getCommonEntity();
        // These values and views are final so the click listeners below can capture them, and they
        // belong to this bind only.
        final String id = commonEntity.getId();
        String flag = commonEntity.getFlag();
        final Context context = holder.getContext();
        ImageView joke_iv = holder.findView(R.id.item_recom_joke_iv);
        ImageView joke_hot = holder.findView(R.id.item_recom_joke_hot);
        final ImageView joke_praise = holder.findView(R.id.item_recom_joke_praise);
        final TextView joke_praise_count = holder.findView(R.id.item_recom_joke_praise_count);
        RelativeLayout root = holder.findView(R.id.item_recom_joke_root);
        final LinearLayout joke_praise_container = holder.findView(R.id.item_recom_joke_praise_container);
        LinearLayout joke_comment_container = holder.findView(R.id.item_recom_joke_comment_container);
        holder.setText(R.id.item_recom_joke_content, jokeEntity.getContent());
        // The counts go through String.valueOf before formatting, so the same formatter handles
        // both fields.
        holder.setText(R.id.item_recom_joke_praise_count,
                StringFormatter.formatPlayCount(String.valueOf(jokeEntity.getAgree())));
        holder.setText(R.id.item_recom_joke_comment_count,
                StringFormatter.formatPlayCount(String.valueOf(commonEntity.getComment_num())));
        String app_thumb_url = jokeEntity.getApp_thumb_url();
        // Only a flag of exactly "0" hides the hot badge. Any other value, null included, shows
        // it.
        if ("0".equals(flag)) {
            joke_hot.setVisibility(View.GONE);
        } else {
            joke_hot.setVisibility(View.VISIBLE);
        }
        // Both branches set the background, icon and text colour, so a rebound row never keeps the
        // previous item's praise look.
        if (jokeEntity.isPraise()) {
            joke_praise_container.setBackgroundResource(R.drawable.recom_joke_praise_bg);
            joke_praise.setImageResource(R.drawable.recom_praise_press);
            joke_praise_count.setTextColor(Color.parseColor("#333333"));
        } else {
            joke_praise_container.setBackgroundResource(R.drawable.recom_joke_comment_bg);
            joke_praise.setImageResource(R.drawable.recom_praise_normal);
            joke_praise_count.setTextColor(Color.parseColor("#999999"));
        }
        // Only an empty URL hides the thumbnail. Any other value, null included, goes to the image
        // loader.
        if ("".equals(app_thumb_url) || app_thumb_url == "") {
            joke_iv.setVisibility(View.GONE);
        } else {
            joke_iv.setVisibility(View.VISIBLE);
            ImageUtils.loadRoundedImage(context, app_thumb_url, joke_iv);
        }
        // Each bind replaces the listeners, so a recycled row never opens or praises the item it
        // showed before.
        root.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "tjlb_dj");
                openJokeDetail(context, id, false);
            }
        });
        joke_praise_container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "tjlb_dzdz");
                // isPraise is read at click time, not captured at bind. Once onLiked has stored
                // true, a second tap only shows the toast.
                if (jokeEntity.isPraise()) {
                    ToastUtils.showToast("已经点赞过啦!");
                } else {
                    // The current agree count, the icon and count views, and the source "home" are
                    // handed to LikeHelper, which reports back through onLiked.
                    LikeHelper.likeItemFromSource(commonEntity.getId(), jokeEntity.getAgree(), joke_praise, joke_praise_count, "home",
                            context, new LikeHelper.LikeListener() {
                                @Override
                                public void onLiked(String agree, boolean isLiked) {
                                    // The praised icon and colour are set on the views directly,
                                    // matching the praised branch above, so the row changes
                                    // without waiting for a rebind.
                                    joke_praise.setImageResource(R.drawable.recom_praise_press);
                                    joke_praise_count.setTextColor(Color.parseColor("#333333"));
                                    // The entity is updated so the next bind and the next tap see
                                    // the new praise state and count.
                                    jokeEntity.setPraise(isLiked);
                                    jokeEntity.setAgree(agree);
                                    // The event carries the entity itself, with its updated
                                    // fields, and a second argument of true.
                                    EventBus.getDefault().post(new EventBusEntity(jokeEntity, true));
                                }
                            });
                }
            }
        });
        joke_comment_container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "tjlb_dzpl");
                openJokeDetail(context, id, true);
            }
        });
    }

    @Override
    public boolean isForViewType(IntentExtras data, int position) {
        // Selection is by runtime type alone, and position is ignored.
        return data instanceof JokeEntity;
    }
}
