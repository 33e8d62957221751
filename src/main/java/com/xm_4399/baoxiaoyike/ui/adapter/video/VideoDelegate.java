/*
 * Binds a video feed row from a VideoEntity: title, formatted creation time, formatted duration,
 * category name, a rounded cover and a hot marker. It sets two separate click targets: the content
 * area opens the video detail, and the cover area starts playback directly. Each target logs its
 * own analytics event.
 */
package com.xm_4399.baoxiaoyike.ui.adapter.video;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dralefen.delegate.CommonViewHolder;
import com.dralefen.delegate.ItemViewDelegate;
import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.base.IntentExtras;
import com.xm_4399.baoxiaoyike.entity.CommonEntity;
import com.xm_4399.baoxiaoyike.entity.VideoEntity;
import com.xm_4399.baoxiaoyike.utils.StringFormatter;
import com.xm_4399.baoxiaoyike.utils.imageutil.ImageUtils;
import com.xm_4399.baoxiaoyike.ui.interaction.Navigator;
import com.umeng.analytics.MobclickAgent;

public class VideoDelegate implements ItemViewDelegate<IntentExtras> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_recom_video;
    }

    @Override
    public void convert(CommonViewHolder holder, IntentExtras data, int position) {
        // The cast holds only for items that isForViewType accepted; any other IntentExtras would
        // throw ClassCastException.
        final VideoEntity videoEntity = (VideoEntity) data;
        final CommonEntity commonEntity = videoEntity.getCommonEntity();
        final String id = commonEntity.getId();
        String flag = commonEntity.getFlag();
        final Context context = holder.getContext();
        ImageView video_iv = holder.findView(R.id.item_recom_video_cover);
        ImageView video_hot = holder.findView(R.id.item_recom_video_hot);
        RelativeLayout content_container = holder.findView(R.id.item_recom_video_content_container);
        RelativeLayout video_container = holder.findView(R.id.item_recom_video_cover_container);
        holder.setText(R.id.item_recom_video_title, commonEntity.getTitle());
        holder.setText(R.id.item_recom_video_time, StringFormatter.formatDate(Long.valueOf(commonEntity.getCreate_time())));
        // String.valueOf turns getVtime into a String before StringFormatter.formatDuration
        // formats it.
        holder.setText(R.id.item_recom_video_duration, StringFormatter.formatDuration(String.valueOf(videoEntity.getVtime())));
        holder.setText(R.id.item_recom_picture_type, videoEntity.getVcatename());
        ImageUtils.loadRoundedImage(context, videoEntity.getVcover(), video_iv);
        // Only "0" hides the hot marker; any other flag, null included, shows it.
        if ("0".equals(flag)) {
            video_hot.setVisibility(View.GONE);
        } else {
            video_hot.setVisibility(View.VISIBLE);
        }
        // Content taps log "tjlb_dj", the same event the other feed rows use. They pass the item's
        // mid on to the detail screen along with false.
        content_container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "tjlb_dj");
                Navigator.openVideoDetail(context, id, commonEntity.getMid(), false);
            }
        });
        // Cover taps log a different event and go straight to playback with only the id. Because
        // the two events differ, content taps and cover taps are counted apart.
        video_container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "splb_fm");
                Navigator.playVideo(context, id);
            }
        });
    }

    @Override
    public boolean isForViewType(IntentExtras data, int position) {
        return data instanceof VideoEntity;
    }
}
