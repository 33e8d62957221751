/*
 * Renders a reply list in which row 0 is treated as the head item: only row 0 shows the more icon
 * and the comment count, and only row 1 shows the header with the reply total. Each row strips
 * tags from its text and shows either a random placeholder icon or an avatar built from the user
 * id. Temporary users get the placeholder and have the like controls hidden. The like container
 * calls toggleAgree, and a like on row 0 is also posted on the default EventBus.
 */
package com.xm_4399.baoxiaoyike.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralefen.CommonAdapter;
import com.dralefen.delegate.CommonViewHolder;
import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.entity.EventBusCommentAgree;
import com.xm_4399.baoxiaoyike.entity.ReplyData;
import com.xm_4399.baoxiaoyike.ui.interaction.LikeHelper;
import com.xm_4399.baoxiaoyike.utils.StringFormatter;
import com.xm_4399.baoxiaoyike.utils.ToastUtils;
import com.xm_4399.baoxiaoyike.utils.imageutil.ImageUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplyAdapter extends CommonAdapter<ReplyData> {

	/**
	 * This is null until setReplyClickListener is called, and until then taps on the more icon or
	 * the count do nothing.
	 */
	private MoreClickListener replyClickListener;
	/**
	 * Three placeholder icons, indexed by Random.nextInt(3) for temporary users.
	 */
	private int[] userIcons = new int[] { R.drawable.user_fen_icon, R.drawable.user_huang_icon, R.drawable.user_lan_icon };
	public ReplyAdapter(Context context, int resId, List<ReplyData> datas) {
		super(context, resId, datas);
	}

	private void toggleAgree(final ReplyData reply, final int position, final ImageView agreeView, final TextView agreeCountTextView) {
	    // An already-liked reply only shows a toast; there is no unlike path.
	    if (reply.isPraise()) {
            ToastUtils.showToast("已点赞过啦！");
        } else {
            LikeHelper.likeItem(reply.getId(), reply.getAgree(), agreeView, agreeCountTextView, new LikeHelper.LikeListener() {
                @Override
                public void onLiked(String newAgreeCount, boolean isPraise) {
                    // The callback writes the new state back into the data item, so a later rebind
                    // shows the updated count and icon.
                    reply.setPraise(isPraise);
                    reply.setAgree(newAgreeCount);
                    // Only the row-0 item is broadcast, carrying its id, new count and praise
                    // flag.
                    if(position==0){
                        EventBus.getDefault().post(new EventBusCommentAgree(reply.getId(), newAgreeCount, isPraise));
                    }
                }
            });
        }
	}
	
	

	@Override
	protected void convert(CommonViewHolder holder, final ReplyData reply, final int position) {
		String replyContent = reply.getContent();
		// The non-greedy match with DOTALL removes every tag, including tags that span lines;
		// "a<br/>b" becomes "ab".
		Pattern pattern = Pattern.compile("<.+?>", Pattern.DOTALL);
		Matcher matcher = pattern.matcher(replyContent);
		String dest = matcher.replaceAll("");
		matcher.replaceAll("").trim().toString();
		
		ImageView iconView = holder.findView(R.id.item_comment_user_iv);
		ImageView moreView = holder.findView(R.id.item_comment_iv);
		final TextView agreeCount = holder.findView(R.id.item_comment_agree_count);
		TextView moreText = holder.findView(R.id.item_comment_more);
		TextView temporaryUser = holder.findView(R.id.item_comment_temporary);
		final ImageView agreeView = holder.findView(R.id.item_comment_agree_iv);
		TextView commentCount = holder.findView(R.id.item_comment_count);
		TextView replyCount = holder.findView(R.id.item_comment_reply_count);
		LinearLayout layout = holder.findView(R.id.item_comment_agree_container);
		final LinearLayout replyLayout = holder.findView(R.id.item_comment_reply);
		holder.setText(R.id.item_comment_title, reply.getAuthor_name());
		holder.setText(R.id.item_comment_content, dest);
		agreeCount.setText(reply.getAgree());
		
		// create_time is parsed as a long, and a non-numeric value throws NumberFormatException.
		holder.setText(R.id.item_comment_time, StringFormatter.formatRelativeTime(Long.valueOf(reply.getCreate_time())));
		if (position == 0) {
			moreView.setVisibility(View.VISIBLE);
			commentCount.setVisibility(View.VISIBLE);
			commentCount.setText(reply.getCommentCount());
		} else {
			moreView.setVisibility(View.GONE);
			commentCount.setVisibility(View.GONE);
		}
		
		if (reply.isTemporary()) {
			temporaryUser.setVisibility(View.VISIBLE);
			agreeView.setVisibility(View.GONE);
			agreeCount.setVisibility(View.GONE);
			// A new random pick is made on every bind, so the same temporary user's icon can
			// change when the row is rebound.
			Random r = new Random();
			int index = r.nextInt(3);
			ImageUtils.loadResource(holder.getContext(), userIcons[index], iconView);
		} else {
			temporaryUser.setVisibility(View.GONE);
			agreeView.setVisibility(View.VISIBLE);
			agreeCount.setVisibility(View.VISIBLE);
			String iconUrl = "http://avatar.example/" + reply.getUid() + "/middle";
			ImageUtils.loadUserAvatar(holder.getContext(), iconUrl, iconView);
		}
		
		if (position == 1) {
			replyLayout.setVisibility(View.VISIBLE);
			// The total excludes row 0, so 5 items show 4.
			replyCount.setText("共( " + (datas.size() - 1) + " )条");
		} else {
			replyLayout.setVisibility(View.GONE);
		}
		
		if (reply.isPraise()) {
			agreeView.setImageResource(R.drawable.item_like_pressed);
		} else {
            agreeView.setImageResource(R.drawable.item_like_normal);
        }
		
		// The position captured at bind time is passed on, and it decides whether toggleAgree
		// broadcasts.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleAgree(reply, position, agreeView, agreeCount);
			}
		});
		
		moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (replyClickListener != null) {
					replyClickListener.onMoreClick();
				}
			}
		});
		
		commentCount.setOnClickListener(new View.OnClickListener() {

            @Override
			public void onClick(View v) {
				if(replyClickListener!=null){
					replyClickListener.onMoreClick();
				}
			}
		});
	}
	
	public void setReplyClickListener(MoreClickListener replyClickListener) {
		this.replyClickListener = replyClickListener;
	}

}
