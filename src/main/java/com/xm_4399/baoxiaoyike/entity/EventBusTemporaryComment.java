/*
 * Carries either a CommentData or a ReplyData, along with an id. Each constructor sets one payload
 * and leaves the other null, so a null check shows which kind was sent.
 */
package com.xm_4399.baoxiaoyike.entity;

/**
 * 用来加载临时评论的通信类
 */
public class EventBusTemporaryComment {

    public CommentData mCommentData;
    public ReplyData mReplyData;
    public String mId;

    public EventBusTemporaryComment(CommentData mCommentData, String mId) {
        this.mCommentData = mCommentData;
        this.mId = mId;
    }

    public EventBusTemporaryComment(ReplyData mReplyData, String mId) {
        this.mReplyData = mReplyData;
        this.mId = mId;
    }
}
