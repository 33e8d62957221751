/*
 * Binds a picture feed row from a PictureEntity: title, formatted creation time, picture count, a
 * category label from the cid, a rounded cover and a hot marker, and opens the picture detail on a
 * row click. setCategoryText writes a value for every non-null cid, an empty label in its default
 * branch, so convert does not clear the label before calling it.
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
import com.xm_4399.baoxiaoyike.entity.PictureEntity;
import com.xm_4399.baoxiaoyike.utils.StringFormatter;
import com.xm_4399.baoxiaoyike.utils.imageutil.ImageUtils;
import com.xm_4399.baoxiaoyike.ui.interaction.Navigator;
import com.umeng.analytics.MobclickAgent;

public class RecommendPictureDelegate implements ItemViewDelegate<IntentExtras> {

    /**
     * categoryId must not be null, because switching on a null String throws NullPointerException.
     * There is no case for "4", so it and other unlisted ids clear the label.
     */
    private void setCategoryText(String categoryId, TextView type) {
        switch (categoryId) {
            case "0":
                type.setText("综合");
                break;
            case "1":
                type.setText("搞笑囧图");
                break;
            case "2":
                type.setText("搞笑gif");
                break;
            case "3":
                type.setText("奇闻趣事");
                break;
            case "5":
                type.setText("美图欣赏");
                break;
            case "6":
                type.setText("鬼话连篇");
                break;
            case "7":
                type.setText("漫画客栈");
                break;
            case "8":
                type.setText("今日热点");
                break;
            case "9":
                type.setText("傻猫傻狗");
                break;
            case "10":
                type.setText("爆笑对话");
                break;
            default:
                type.setText("");
                break;
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_recom_picture;
    }

    @Override
    public void convert(CommonViewHolder holder, IntentExtras data, int position) {
        // The cast holds only for items that isForViewType accepted; any other IntentExtras would
        // throw ClassCastException.
        final PictureEntity pictureEntity = (PictureEntity) data;
        final Context context = holder.getContext();
        final CommonEntity commonEntity = pictureEntity.getCommonEntity();
        final String categoryId = pictureEntity.getCid();
        String flag = commonEntity.getFlag();
        ImageView picture_iv = holder.findView(R.id.item_recom_picture_cover);
        ImageView picture_hot = holder.findView(R.id.item_recom_picture_hot);
        TextView picture_type = holder.findView(R.id.item_recom_picture_type);
        RelativeLayout root = holder.findView(R.id.item_recom_picture_root);
        holder.setText(R.id.item_recom_picture_title, commonEntity.getTitle());
        // If getCreate_time returns a String, it must parse as a long, or Long.valueOf throws
        // NumberFormatException.
        holder.setText(R.id.item_recom_picture_time, StringFormatter.formatDate(Long.valueOf(commonEntity.getCreate_time())));
        holder.setText(R.id.item_recom_picture_pics, pictureEntity.getPic_count());
        // This runs before the cover load and the click wiring, so when a null cid throws here,
        // those later steps never happen for this row.
        setCategoryText(categoryId, picture_type);
        ImageUtils.loadRoundedImage(context, pictureEntity.getCover(), picture_iv);
        // Only "0" hides the marker; a null flag or any other value, such as "1", shows it.
        if ("0".equals(flag)) {
            picture_hot.setVisibility(View.GONE);
        } else {
            picture_hot.setVisibility(View.VISIBLE);
        }
        // Unlike the haha and note delegates, every picture row gets the same target. A click logs
        // the shared event and opens the picture detail. The id is read from the captured entity
        // at click time, not stored at bind time.
        root.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "tjlb_dj");
                Navigator.openPictureDetail(context,commonEntity.getId(), 0);
            }
        });
    }

    @Override
    public boolean isForViewType(IntentExtras data, int position) {
        return data instanceof PictureEntity;
    }
}
