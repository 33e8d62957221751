/*
 * Binds one feed row for a HahaAndNoteStyleOneEntity: title, intro, formatted creation time, a
 * rounded cover, a category label and a hot marker, then sets a row click. The item's mid picks
 * the cover source and the label in convert, and inside the click listener it picks which detail
 * screen opens, so the two sets of mid checks must stay in step. isForViewType decides which items
 * reach convert, and getItemViewLayoutId names the layout whose view ids convert looks up.
 */
package com.xm_4399.baoxiaoyike.ui.adapter.video;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralefen.delegate.CommonViewHolder;
import com.dralefen.delegate.ItemViewDelegate;
import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.base.IntentExtras;
import com.xm_4399.baoxiaoyike.entity.CommonEntity;
import com.xm_4399.baoxiaoyike.entity.HahaAndNoteStyleOneEntity;
import com.xm_4399.baoxiaoyike.utils.StringFormatter;
import com.xm_4399.baoxiaoyike.utils.imageutil.ImageUtils;
import com.xm_4399.baoxiaoyike.ui.interaction.Navigator;
import com.umeng.analytics.MobclickAgent;

public class HahaAndNoteStyleOneDelegate implements ItemViewDelegate<IntentExtras> {

    /**
     * Maps a note category id to its label. A null id, or any id other than "2", "3" or "4",
     * leaves the label that convert cleared empty.
     */
    private void setCategoryText(String categoryId, TextView type) {
        if (categoryId != null) {
            switch (categoryId) {
                case "2":
                    type.setText("每日一笑");
                    break;
                case "4":
                    type.setText("爆笑热点");
                    break;
                case "3":
                    type.setText("侦探社");
                    break;
            }

        }

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_recom_hahaandnote_style1;
    }

    @Override
    public void convert(CommonViewHolder holder, IntentExtras data, int position) {
        final Context context = holder.getContext();
        // The cast succeeds only because isForViewType accepts nothing but this entity type; any
        // other IntentExtras arriving here would throw ClassCastException.
        HahaAndNoteStyleOneEntity hahaAndNoteEntity = (HahaAndNoteStyleOneEntity) data;
        final CommonEntity commonEntity = hahaAndNoteEntity.getCommonEntity();
        final String cate = hahaAndNoteEntity.getCate();
        final String id = commonEntity.getId();
        final String mid = commonEntity.getMid();
        String flag = commonEntity.getFlag();
        ImageView cover = holder.findView(R.id.item_recom_hahaandnote_style1_cover);
        ImageView hot = holder.findView(R.id.item_recom_hahaandnote_style1_hot);
        TextView type = holder.findView(R.id.item_recom_hahaandnote_style1_type);
        RelativeLayout root = holder.findView(R.id.item_recom_hahaandnote_style1_root);
        holder.setText(R.id.item_recom_hahaandnote_style1_title, commonEntity.getTitle());
        holder.setText(R.id.item_recom_hahaandnote_style1_content, hahaAndNoteEntity.getIntro());
        // If getCreate_time returns a String, it must parse as a long, or Long.valueOf throws
        // NumberFormatException and the row fails to bind.
        holder.setText(R.id.item_recom_hahaandnote_style1_time, StringFormatter.formatDate(Long.valueOf(commonEntity.getCreate_time())));
        // For mid "4" the cover comes from the wap cover and the label is fixed. For mid "7"
        // below, the cover comes from the app cover and the label from cate. Any other mid shows
        // no cover and no label.
        cover.setImageDrawable(null);
        type.setText("");
        if ("4".equals(mid)) {
            ImageUtils.loadRoundedImage(context, hahaAndNoteEntity.getWap_cover(), cover);
            type.setText("哈哈笑报");
        }
        if ("7".equals(mid)) {
            ImageUtils.loadRoundedImage(context, hahaAndNoteEntity.getApp_cover(), cover);
            setCategoryText(cate, type);
        }
        // Only the exact string "0" hides the hot marker; a null flag or any other value, such as
        // "1", shows it.
        if ("0".equals(flag)) {
            hot.setVisibility(View.GONE);
        } else {
            hot.setVisibility(View.VISIBLE);
        }
        // The listener uses mid, id and cate from the final locals of the bind that set it. Each
        // click logs the same analytics event first. A mid other than "4" or "7", for example "5",
        // logs the event and opens nothing.
        root.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "tjlb_dj");
                if ("4".equals(mid)) {
                    Navigator.openHaHaDetail(context, id, "haha");
                }
                if ("7".equals(mid)) {
                    // cate is passed on even when it is null, which is the same value that left
                    // the label empty at bind time.
                    Navigator.openHaHaDetailWithCategory(context, id, "note", cate);
                }
            }
        });
    }

    @Override
    public boolean isForViewType(IntentExtras data, int position) {
        return data instanceof HahaAndNoteStyleOneEntity;
    }
}
