/*
 * Binds a feed row for a HahaAndNoteStyleZeroEntity: title, formatted creation time, a rounded
 * cover, a hot marker and a category label, then sets a row click. Unlike the style-one delegate,
 * it always loads the cover from getCover whatever the mid, and it shows no intro text. Here mid
 * drives only the label and the click target. isForViewType gates which items convert receives.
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
import com.xm_4399.baoxiaoyike.entity.HahaAndNoteStyleZeroEntity;
import com.xm_4399.baoxiaoyike.utils.StringFormatter;
import com.xm_4399.baoxiaoyike.utils.imageutil.ImageUtils;
import com.xm_4399.baoxiaoyike.ui.interaction.Navigator;
import com.umeng.analytics.MobclickAgent;

public class HahaAndNoteStyleZeroDelegate implements ItemViewDelegate<IntentExtras> {

    /**
     * A null id, or any id other than "2", "3" or "4", leaves the label that convert cleared
     * empty.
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
        return R.layout.item_recom_hahaandnote_style0;
    }

    @Override
    public void convert(CommonViewHolder holder, IntentExtras data, int position) {
        final Context context = holder.getContext();
        // The cast is valid only for items that isForViewType accepted; any other IntentExtras
        // would throw ClassCastException.
        HahaAndNoteStyleZeroEntity hahaAndNoteEntity = (HahaAndNoteStyleZeroEntity) data;
        final CommonEntity commonEntity = hahaAndNoteEntity.getCommonEntity();
        final String cate = hahaAndNoteEntity.getCate();
        final String id = commonEntity.getId();
        final String mid = commonEntity.getMid();
        String flag = commonEntity.getFlag();
        ImageView cover = holder.findView(R.id.item_recom_hahaandnote_style0_cover);
        ImageView hot = holder.findView(R.id.item_recom_hahaandnote_style0_hot);
        TextView type = holder.findView(R.id.item_recom_hahaandnote_style0_type);
        RelativeLayout root = holder.findView(R.id.item_recom_hahaandnote_style0_root);
        holder.setText(R.id.item_recom_hahaandnote_style0_title, commonEntity.getTitle());
        // If getCreate_time returns a String, a non-numeric value makes Long.valueOf throw
        // NumberFormatException.
        holder.setText(R.id.item_recom_hahaandnote_style0_time, StringFormatter.formatDate(Long.valueOf(commonEntity.getCreate_time())));
        // The cover loads for every mid, so a row whose mid is neither "4" nor "7" still shows a
        // cover but gets no label and no click target.
        ImageUtils.loadRoundedImage(context, hahaAndNoteEntity.getCover(), cover);
        // Only "0" hides the marker; a null flag or any other value shows it.
        if ("0".equals(flag)) {
            hot.setVisibility(View.GONE);
        } else {
            hot.setVisibility(View.VISIBLE);
        }
        // Mid "4" gets a fixed label and mid "7" takes its label from cate. Other mids leave the
        // label empty.
        type.setText("");
        if ("4".equals(mid)) {
            type.setText("哈哈笑报");
        }
        if ("7".equals(mid)) {
            setCategoryText(cate, type);
        }
        // Each click logs the shared analytics event. It then opens the haha detail for mid "4",
        // or the note detail with cate for mid "7"; any other mid only logs. The values come from
        // the final locals of this bind.
        root.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "tjlb_dj");
                if ("4".equals(mid)) {
                    Navigator.openHaHaDetail(context, id, "haha");
                }
                if ("7".equals(mid)) {
                    Navigator.openHaHaDetailWithCategory(context, id, "note", cate);
                }
            }
        });
    }

    @Override
    public boolean isForViewType(IntentExtras data, int position) {
        return data instanceof HahaAndNoteStyleZeroEntity;
    }

}
