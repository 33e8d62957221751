/*
 * Binds each recycler item either as a full picture or as a recommendation block. bindItem picks
 * the path by type: a PictureDetailEntity goes to bindPicture, and any other item is cast to Next
 * and goes to bindRecommend. URLs ending in .gif load into the GIF view and others load into the
 * zoomable photo view. A progress overlay stays up until the loader's completion callback swaps
 * the views. The screen width, measured once in the constructor, decides whether a still picture
 * uses long-image mode.
 */
package com.xm_4399.baoxiaoyike.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.base.IntentExtras;
import com.xm_4399.baoxiaoyike.entity.DataContent.Next;
import com.xm_4399.baoxiaoyike.entity.PictureDetailEntity;
import com.xm_4399.baoxiaoyike.entity.PicutureAddPic;
import com.xm_4399.baoxiaoyike.ui.interaction.Navigator;
import com.xm_4399.baoxiaoyike.ui.interaction.PictureGridHelper;
import com.xm_4399.baoxiaoyike.utils.AppUtils;
import com.xm_4399.baoxiaoyike.utils.imageutil.ImageUtils;
import com.xm_4399.baoxiaoyike.utils.imageutil.listener.ImageLoadListener;
import com.xm_4399.baoxiaoyike.widget.myviewpager.RecyclerBaseAdapter;
import com.xm_4399.baoxiaoyike.widget.photoview.PhotoView;
import com.xm_4399.baoxiaoyike.widget.photoview.PhotoViewImpl;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class PictureDetailAdapter extends RecyclerBaseAdapter {

    private Context context;
    private int screenWidth;

    public PictureDetailAdapter(Context context, List list) {
        super(context, list);
        this.context = context;
        screenWidth = AppUtils.getScreenWidth(this.context);
    }

    public void bindItem(final PictureDetailViewHolder holder, int position) {
        // Every element of the data list must implement IntentExtras, or this cast throws.
        IntentExtras item = (IntentExtras) getDataList().get(position);
        if (item instanceof PictureDetailEntity) {
            // Holders are recycled, so each branch sets the views' visibility rather than relying
            // on the previous bind.
            holder.recommendContainer.setVisibility(View.GONE);
            holder.photoView.setVisibility(View.VISIBLE);
            bindPicture(holder, position);
        } else {
            holder.recommendContainer.setVisibility(View.VISIBLE);
            holder.photoView.setVisibility(View.GONE);
            // The GIF view is hidden only in this branch; for pictures, the load callbacks choose
            // between the GIF view and the photo view.
            holder.gifView.setVisibility(View.GONE);
            bindRecommend(holder, (Next) item);
        }
    }

	private void bindPicture(final PictureDetailViewHolder holder, int position) {

		PictureDetailEntity item = (PictureDetailEntity) getDataList().get(position);
		String url = item.getUrl();
		// The overlay is hidden only by the load-complete callbacks, so a load that never
		// completes leaves it showing.
		holder.progressBar.setVisibility(View.VISIBLE);
		if (url.endsWith(".gif")) {
			int w = 0;
			int h = 0;
			// Width and height arrive as strings; a non-numeric value throws
			// NumberFormatException. The GIF is requested at 40% of its width and 30% of its
			// height, so 500x400 becomes 200x120, and a non-positive dimension stays 0.
			if (Integer.valueOf(item.getWidth()) > 0) {
				w = (int) (Integer.valueOf(item.getWidth()) * 0.4);
			}
			if (Integer.valueOf(item.getHeight()) > 0) {
				h = (int) (Integer.valueOf(item.getHeight()) * 0.3);
			}
			ImageUtils.loadGif(getContext(), item.getUrl(), R.drawable.default_icon, w, h, holder.gifView, new ImageLoadListener() {
				@Override
				public void onLoadComplete() {
					holder.progressBar.setVisibility(View.GONE);
					holder.photoView.setVisibility(View.GONE);
					holder.gifView.setVisibility(View.VISIBLE);
				}
			});
		} else {
			int height = Integer.valueOf(item.getHeight());
			int width = Integer.valueOf(item.getWidth());
			PhotoViewImpl pi = holder.photoView.getIPhotoViewImplementation();
			// A picture's height is compared with the screen width. On a 1080-wide screen, a
			// height of 1080 gets CENTER scaling and long-image mode, while 1079 gets FIT_CENTER.
			// Both branches set the mode, because the holder may have shown the other kind before.
			if (height>=screenWidth) {
				if (pi != null) {
					pi.setScaleType(ScaleType.CENTER);
					pi.enableLongImage(true,width,height);
					pi.update();
				}
			} else {
				if (pi != null) {
					pi.setScaleType(ScaleType.FIT_CENTER);
					pi.setLongImageEnabled(false);
					pi.update();
				}
			}
			
			// The callback hides the GIF view, which a previous GIF bind may have left visible.
			ImageUtils.loadImageWithListener(context, item.getUrl(), holder.photoView, new ImageLoadListener() {

				@Override
				public void onLoadComplete() {
					holder.progressBar.setVisibility(View.GONE);
					holder.gifView.setVisibility(View.GONE);
					holder.photoView.setVisibility(View.VISIBLE);
				}

			});
		}
	}

    private void bindRecommend(final PictureDetailViewHolder holder, Next next) {

        holder.progressBar.setVisibility(View.GONE);
        String url = next.getUrl();
        RecyclerView grid = holder.gridView;
        PicutureAddPic pic = next.getPics();
        // The category id is the text after the first '=' that follows the first '&'; a url ending
        // in "?a=1&cate=7" gives "7". With no '&', indexOf returns -1 and the whole url is
        // searched.
        int begin = url.indexOf("&");
        String sub = url.substring(begin + 1, url.length());
        begin = sub.indexOf("=");
        final String cateId = sub.substring(begin + 1, sub.length());
        List<PictureDetailEntity> data = pic.getData();
        int size = data.size();
        // Show at most six pictures in the recommendation grid
        List<PictureDetailEntity> list = size > 6 ? data.subList(0, 6) : data;
        holder.recommendTitle.setText(next.getTitle());
        PictureGridHelper.setupGrid(context, grid, R.layout.item_picture_grid, size, list, cateId);
        // Tapping anywhere in the block logs an analytics event and opens picture detail for the
        // parsed category id.
        holder.recommendContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(context, "tj_tjtj");
                Navigator.openPictureDetail(context, cateId, 0);
            }
        });

    }

    /**
     * Caches the views of item_picture_detail once per holder, so binds don't repeat findViewById.
     */
    static class PictureDetailViewHolder extends RecyclerBaseAdapter.BaseViewHolder {

        PhotoView photoView;
        RecyclerView gridView;
        LinearLayout progressBar, recommendContainer;
        GifImageView gifView;
        TextView recommendTitle;

        public PictureDetailViewHolder(View v) {
            super(v);
            photoView = (PhotoView) v.findViewById(R.id.item_picture_detail_photoview);
            gridView = (RecyclerView) v.findViewById(R.id.item_picture_detail_grid_iv);
            progressBar = (LinearLayout) v.findViewById(R.id.item_picture_detail_progressbar);
            recommendContainer = (LinearLayout) v.findViewById(R.id.item_picture_detail_recomm_container);
            gifView = (GifImageView) v.findViewById(R.id.item_picture_detail_gifImageView);
            recommendTitle = (TextView) v.findViewById(R.id.item_picture_detail_recomm_title);
        }

    }

    public PictureDetailViewHolder createPictureViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(context, R.layout.item_picture_detail, null);
        return new PictureDetailViewHolder(v);
    }

    @Override
    public RecyclerBaseAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder; bindItem switches between layouts only by toggling
        // visibility.
        return createPictureViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerBaseAdapter.BaseViewHolder holder, int position) {
        bindItem((PictureDetailViewHolder) holder, position);
    }
}
