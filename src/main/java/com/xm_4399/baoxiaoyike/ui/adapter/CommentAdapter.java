/*
 * Binds comment rows. It strips markup from the text, shows author, reply count, relative time and
 * like count, and uses a random placeholder avatar for temporary comments and a remote avatar for
 * posted ones. Tapping a posted comment opens ReplyDetailActivity with it. Tapping the like area
 * either shows a toast or likes through LikeHelper, whose callback writes the new state back into
 * the CommentData. The host sets highlightLast and targetPosition to reveal a "more" row on one
 * item, and that row's click goes to the MoreClickListener.
 */
package com.xm_4399.baoxiaoyike.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralefen.CommonAdapter;
import com.dralefen.delegate.CommonViewHolder;
import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.entity.CommentData;
import com.xm_4399.baoxiaoyike.ui.comment.ReplyDetailActivity;
import com.xm_4399.baoxiaoyike.ui.interaction.LikeHelper;
import com.xm_4399.baoxiaoyike.utils.StringFormatter;
import com.xm_4399.baoxiaoyike.utils.ToastUtils;
import com.xm_4399.baoxiaoyike.utils.imageutil.ImageUtils;

import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

public class CommentAdapter extends CommonAdapter<CommentData> {
    /**
     * Optional; while it is null, tapping the more button does nothing.
     */
    private MoreClickListener listener;
    /**
     * At -1 the more row would need position -2, which never occurs, so nothing is highlighted
     * until this is set.
     */
    private int targetPosition = -1;
    private boolean highlightLast = false;
    /**
     * Placeholder avatars for temporary comments; the three entries match the bound of nextInt(3)
     * in convert.
     */
    private int[] userIcons= new int[]{
            R.drawable.user_fen_icon,
            R.drawable.user_huang_icon,
            R.drawable.user_lan_icon,
    };

    public CommentAdapter(Context context, int layoutId, List<CommentData> list) {
        super(context, layoutId, list);
    }

    //点赞评论
    private void praiseComment(final CommentData commentData,final ImageView agreeIcon, final TextView agreeCount) {
        // LikeHelper is given the icon and count views. The callback copies the liked flag and the
        // returned count into commentData, so a later bind shows them.
        LikeHelper.likeItem(commentData.getId(), commentData.getAgree(), agreeIcon, agreeCount, new LikeHelper.LikeListener() {
            @Override
            public void onLiked(String replacedCount, boolean isLiked) {
                commentData.setPraise(isLiked);
                commentData.setAgree(replacedCount);
            }
        });
    }


    @Override
    protected void convert(final CommonViewHolder holder, final CommentData commentData, final int position) {
        //评论内容
        String content = commentData.getContent();
        // The pattern is non-greedy and DOTALL, so each tag is removed on its own, even across
        // line breaks. For example, "<p>hi there</p>" becomes "hi there", and the setText below
        // then drops all whitespace, giving "hithere".
        content = Pattern.compile("<.+?>", Pattern.DOTALL).matcher(content).replaceAll("");
        ImageView userIcon = holder.findView(R.id.item_comment_user_iv);
        ImageView item_comment_iv = holder.findView(R.id.item_comment_iv);
        final TextView item_comment_agree_count = holder.findView(R.id.item_comment_agree_count);
        TextView item_comment_more = holder.findView(R.id.item_comment_more);
        TextView item_comment_temporary = holder.findView(R.id.item_comment_temporary);
        RelativeLayout item_comment_more_rl = holder.findView(R.id.item_comment_more_rl);
        LinearLayout item_comment_container = holder.findView(R.id.item_comment_agree_container);
        LinearLayout item_container = holder.findView(R.id.item_comment_container);
        View item_comment_divider = holder.findView(R.id.item_comment_divider);
        final ImageView item_comment_agree_iv = holder.findView(R.id.item_comment_agree_iv);
        LinearLayout item_comment_root = holder.findView(R.id.item_comment_root);

        holder.setText(R.id.item_comment_title, commentData.getAuthor_name());
        holder.setText(R.id.item_comment_content, content.replaceAll("\\s*", ""));
        holder.setText(R.id.item_comment_count, commentData.getReply_count());
        // create_time must be a numeric string, or Long.valueOf throws NumberFormatException.
        holder.setText(R.id.item_comment_time, StringFormatter.formatRelativeTime(Long.valueOf(commentData.getCreate_time())));
        item_comment_agree_count.setText(commentData.getAgree());
        if(commentData.isTemporary()){
            item_comment_temporary.setVisibility(View.VISIBLE);
            item_comment_agree_iv.setVisibility(View.GONE);
            item_comment_iv.setVisibility(View.GONE);
            // Yields 0, 1 or 2, so a temporary comment's placeholder can change each time its row
            // is bound.
            int index = new Random().nextInt(3);
            ImageUtils.loadRoundedResource(holder.getContext(),userIcons[index], userIcon);
        }else{
            item_comment_temporary.setVisibility(View.GONE);
            item_comment_agree_iv.setVisibility(View.VISIBLE);
            item_comment_iv.setVisibility(View.VISIBLE);
            String imgUrl="http://avatar.example/" + commentData.getUid() + "/middle";
            ImageUtils.loadUserAvatar(holder.getContext(),imgUrl, userIcon);
        }
        if (commentData.isPraise()) {
            item_comment_agree_iv.setImageResource(R.drawable.item_like_pressed);
        } else {
            item_comment_agree_iv.setImageResource(R.drawable.item_like_normal);
        }
        item_comment_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on temporary comments are ignored.
                if(!commentData.isTemporary()){
                    Intent intent = new Intent(holder.getContext(), ReplyDetailActivity.class);
                    intent.putExtra("entity", commentData);
                    holder.getContext().startActivity(intent);
                }
            }
        });
        item_comment_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the model flag that the like callback sets, so a second tap on a row just
                // liked shows the toast instead of liking again.
                if (commentData.isPraise()) {
                    ToastUtils.showToast("已经点赞过啦!");
                } else {
                    praiseComment(commentData, item_comment_agree_iv,item_comment_agree_count);
                }
            }
        });

        item_comment_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick();
                }
            }
        });
        // Shows the more row only on the item just before targetPosition; for example,
        // targetPosition 10 reveals it at position 9 and hides that row's divider. Both branches
        // set both views, so every other row gets the opposite state.
        if (highlightLast && position == targetPosition - 1) {
            item_comment_more_rl.setVisibility(View.VISIBLE);
            item_comment_divider.setVisibility(View.GONE);
        } else {
            item_comment_more_rl.setVisibility(View.GONE);
            item_comment_divider.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(MoreClickListener listener) {
        this.listener = listener;
    }

    public void setHighlightLast(boolean highlightLast) {
        this.highlightLast = highlightLast;
    }

    public void setTargetPosition(int targetPosition) {
        this.targetPosition = targetPosition;
    }
}
