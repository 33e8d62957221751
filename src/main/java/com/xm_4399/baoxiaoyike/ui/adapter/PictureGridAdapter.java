/*
 * Binds a grid of picture thumbnails. GIF thumbnails load animated and other thumbnails load as
 * small images. A tap opens the picture detail for source at the tapped index. When the total
 * exceeds six, the sixth cell carries a "+N" overlay for the pictures not shown, and tapping it
 * opens the same detail.
 */
package com.xm_4399.baoxiaoyike.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralefen.CommonAdapter;
import com.dralefen.delegate.CommonViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.entity.PictureDetailEntity;
import com.xm_4399.baoxiaoyike.ui.interaction.Navigator;
import com.xm_4399.baoxiaoyike.utils.imageutil.ImageUtils;

import java.util.List;

public class PictureGridAdapter extends CommonAdapter<PictureDetailEntity> {
    /**
     * Total pictures in the set, which can be larger than the bound list. A value of 6 or less
     * shows no overlay.
     */
    private int totalCount = -1;
    private String source;

    public PictureGridAdapter(Context context, int layoutId, int totalCount, List<PictureDetailEntity> list, String source) {
        super(context, layoutId, list);
        this.totalCount = totalCount;
        this.source = source;
    }

    @Override
    protected void convert(final CommonViewHolder holder, PictureDetailEntity entity, final int position) {
        ImageView imageView = holder.findView(R.id.item_picture_grid_iv);
        TextView textView = holder.findView(R.id.item_picture_grid_txt);

        String app_thumb_url = entity.getApp_thumb_url();
        // Only the ".gif" suffix is checked, and case-sensitively, so ".GIF" goes to the
        // small-image path. The thumb URL must be non-null, since endsWith is called on it.
        if (app_thumb_url.endsWith(".gif")) {
            ImageUtils.loadAsGif(context, entity.getApp_thumb_url(), imageView);
        } else {
            ImageUtils.loadImageSmall(context, entity.getApp_thumb_url(), imageView);
        }

        // Index 5 is the sixth cell, and the overlay counts the pictures beyond six; for example,
        // totalCount 10 shows "+4". Every other cell hides the text view.
        if (position == 5 && totalCount > 0 && totalCount>6) {
            textView.setText("+" + (totalCount - 6));
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openPictureDetail(context, source, position);
                }
            });
        } else {
            textView.setVisibility(View.GONE);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only image taps log this event; the overlay opens the same detail without
                // logging it.
                MobclickAgent.onEvent(context, "tj_tjtj");
                Navigator.openPictureDetail(context, source, position);
            }
        });
    }
}
