/*
 * Sends replies and top-level comments through the shared ApiClient and reports the outcome
 * through CommentListener. Both public methods return before any request when content is null or
 * empty, and in that case the listener is never called. When the server answers result "true", the
 * target id is compared with "201". For any other id, a temporary entry stamped with the current
 * time is built, written to the greenDAO comment cache and posted on the default EventBus, and
 * then onSuccess runs. For "201", only onSuccess runs.
 */
package com.xm_4399.baoxiaoyike.ui.interaction;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.xm_4399.baoxiaoyike.api.ApiClient;
import com.xm_4399.baoxiaoyike.data.DaoProvider;
import com.xm_4399.baoxiaoyike.entity.CommentData;
import com.xm_4399.baoxiaoyike.entity.EventBusTemporaryComment;
import com.xm_4399.baoxiaoyike.entity.ReplyData;
import com.xm_4399.baoxiaoyike.entity.ResultInfo;
import com.xm_4399.baoxiaoyike.greendao.Comment;
import com.xm_4399.baoxiaoyike.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论/回复发送工具类
 * 统一处理评论发送和回复逻辑
 */
public class CommentHelper {

    /**
     * 评论发送回调接口
     */
    public interface CommentListener {
        /** 发送成功 */
        void onSuccess();
        /** 发送失败 */
        void onFailure();
    }

    /**
     * 回复评论
     * @param parentId 要回复的评论ID
     * @param content 回复内容
     * @param listener 结果回调
     */
    public static void replyComment(String parentId, String content, CommentListener listener) {
        // 检查内容是否为空
        if (content == null || content.length() <= 0) return;
        // The try block covers only building and enqueuing the call; anything thrown later inside
        // the asynchronous callbacks is not caught here.
        try {
            ApiClient.getInstance().replyComment(parentId, content).enqueue(new Callback<ResultInfo>() {
                @Override
                public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                    // Without a listener the response is ignored entirely, so no temporary reply
                    // is built, cached or posted either.
                    if (listener == null) return;
                    ResultInfo result = response.body();
                    // A null body (an error status) is a failure.
                    if (result == null) {
                        listener.onFailure();
                        return;
                    }
                    // Example: parentId "57" with result "true" builds, caches and posts a
                    // temporary reply, then calls onSuccess; parentId "201" with "true" takes the
                    // next branch and only calls onSuccess; any other result value, including
                    // null, calls onFailure.
                    if ("true".equals(result.getResult()) && !"201".equals(parentId)) {
                        // 构建临时回复数据，通过EventBus发出并写入本地缓存
                        ReplyData replyData = buildReplyData(parentId, content);
                        // The event is posted before onSuccess, so EventBus subscribers get the
                        // temporary reply before the listener runs.
                        EventBus.getDefault().post(new EventBusTemporaryComment(replyData, parentId));
                        listener.onSuccess();
                    } else if ("true".equals(result.getResult()) && "201".equals(parentId)) {
                        listener.onSuccess();
                    } else {
                        listener.onFailure();
                    }
                }

                @Override
                public void onFailure(Call<ResultInfo> call, Throwable t) {
                    // Transport-level failures arrive here instead of in onResponse, and they are
                    // reported the same way as a refused reply.
                    if (listener != null) listener.onFailure();
                }
            });
        } catch (Exception ex) {
            // Reached only when creating or enqueuing the call throws; onFailure is then called
            // right away on the caller's thread, not from a Retrofit callback.
            ex.printStackTrace();
            if (listener != null) listener.onFailure();
        }
    }

    /**
     * 保存临时评论到greenDao缓存
     * @param parentId 所属的内容或评论ID
     * @param content 评论内容
     * @param timestamp 发送时间戳
     */
    private static void saveTemporaryComment(String parentId, String content, String timestamp) {
        // The parent id is stored in the commentId field, so the cached row is filed under the
        // post or comment that was answered. Its time is the same string used as create_time on
        // the entry posted to the UI.
        Comment tempComment = new Comment();
        tempComment.setContent(content);
        tempComment.setCommentId(parentId);
        tempComment.setTime(timestamp);
        DaoProvider.getCommentRepository().insert(tempComment);
    }

    /**
     * 构建临时回复数据
     */
    private static ReplyData buildReplyData(String parentId, String content) {
        // Epoch milliseconds as a decimal string, shared by the UI entry and the cached row.
        String timestamp = String.valueOf(System.currentTimeMillis());
        ReplyData replyData = new ReplyData();
        replyData.setContent(content);
        replyData.setAuthor_name("匿名网友");
        replyData.setCreate_time(timestamp);
        replyData.setTemporary(true);
        // Building the reply also persists it, so each call adds one cache row; call this once per
        // successful send.
        saveTemporaryComment(parentId, content, timestamp);
        return replyData;
    }

    /**
     * 发布评论，成功后发出临时评论并写临时缓存
     * @param postId 文章/内容ID
     * @param type 评论类型
     * @param content 评论内容
     * @param listener 结果回调
     */
    public static void postComment(String postId, String type, String content, CommentListener listener) {
        if (content == null || content.length() <= 0) return;

        // The device description is read on the calling thread before enqueueing and is sent along
        // with the comment.
        String deviceInfo = AppUtils.getDeviceInfo();
        // Unlike replyComment, this call has no try/catch, so an exception while building or
        // enqueuing the request propagates to the caller.
        ApiClient.getInstance().addComment(postId, type, content, deviceInfo).enqueue(new Callback<ResultInfo>() {
            @Override
            public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                if (listener == null) return;
                ResultInfo result = response.body();
                if (result == null) {
                    listener.onFailure();
                    return;
                }
                // Same rules as replyComment: no listener means nothing happens, a null body is a
                // failure, and "201" skips the temporary entry.
                if ("true".equals(result.getResult()) && !"201".equals(postId)) {
                    // 构建临时评论，通过EventBus发出并写入本地缓存
                    CommentData commentData = buildCommentData(postId, content);
                    // The same event type carries CommentData here and ReplyData in replyComment,
                    // tagged with the id it belongs to.
                    EventBus.getDefault().post(new EventBusTemporaryComment(commentData, postId));
                    listener.onSuccess();
                } else if ("true".equals(result.getResult()) && "201".equals(postId)) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ResultInfo> call, Throwable t) {
                if (listener != null) listener.onFailure();
            }
        });
    }

    /**
     * 构建临时评论数据
     */
    private static CommentData buildCommentData(String postId, String content) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        CommentData commentData = new CommentData();
        commentData.setContent(content);
        commentData.setAuthor_name("匿名网友");
        commentData.setTemporary(true);
        commentData.setCreate_time(timestamp);
        // The comment is cached under postId with the same timestamp as the entry returned to the
        // caller.
        saveTemporaryComment(postId, content, timestamp);
        return commentData;
    }
}
