/*
 * Fills each row of a related-video list from a RelativeVideoContent: title, uploader, formatted
 * play and like counts, cover image, and a like icon chosen by isPraise. Tapping a row opens
 * VideoDetailActivity with that item's id and the mid given at construction.
 */
package com.xm_4399.baoxiaoyike.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralefen.CommonAdapter;
import com.dralefen.delegate.CommonViewHolder;
import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.entity.RelativeVideoInfo.RelativeVideoContent;
import com.xm_4399.baoxiaoyike.ui.videodetail.VideoDetailActivity;
import com.xm_4399.baoxiaoyike.utils.StringFormatter;
import com.xm_4399.baoxiaoyike.utils.imageutil.ImageUtils;

import java.util.List;

public class RelativeVideoAdapter extends CommonAdapter<RelativeVideoContent> {

	/**
	 * The same mid is sent with every row's tap, whichever video is opened.
	 */
	private String mid;

	public RelativeVideoAdapter(Context context, int resId, List<RelativeVideoContent> datas, String mid) {
		super(context, resId, datas);
		this.mid = mid;
	}

	@Override
	protected void convert(final CommonViewHolder holder, final RelativeVideoContent relate, int position) {
		LinearLayout itemView = holder.findView(R.id.item_relative_video_root);
		holder.setText(R.id.item_relative_video_title, relate.getTitle());
		holder.setText(R.id.item_relative_video_author, "上传分享:" + relate.getAuthor());
		holder.setText(R.id.item_relative_video_play_count, StringFormatter.formatPlayCount(relate.getVwatch()));
		ImageView agreeView = holder.findView(R.id.item_relative_video_agree_iv);
		ImageView coverView = holder.findView(R.id.item_relative_video_iv);
		TextView agreeCount = holder.findView(R.id.item_relative_video_agree_count);
		agreeCount.setText(StringFormatter.formatPlayCount(relate.getVlove()));
		ImageUtils.loadImage(holder.getContext(), relate.getVcover(), coverView);
		// Both icons are set explicitly because rows are reused and would otherwise keep the
		// previous item's icon.
		if (relate.isPraise()) {
			agreeView.setImageResource(R.drawable.item_like_pressed);
		} else {
		    agreeView.setImageResource(R.drawable.item_like_normal);
		}
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The context is taken from the holder when the tap happens, not stored in a
				// field.
				Context context = holder.getContext();
				Intent intent = new Intent(context, VideoDetailActivity.class);
				// The extras are keyed "id" and "mid", and the receiving activity must read these
				// same keys.
				intent.putExtra("id", relate.getId());
				intent.putExtra("mid", mid);
				context.startActivity(intent);
			}
		});
	}
}
