/*
 * Defines how comment screens and their comment logic talk to each other: a view interface that
 * screens implement and an abstract presenter that they call. A screen calls the presenter's load,
 * reload, load-more and send methods with a post or picture id, a type and a sort value. The
 * presenter answers through the view's show, error, empty and end-of-list callbacks. The presenter
 * extends WeakHolder of the view, so a screen calls setTarget with itself before its first load
 * and calls clear when it is destroyed.
 */
package com.xm_4399.baoxiaoyike.ui.comment;

import com.xm_4399.baoxiaoyike.base.Target;
import com.xm_4399.baoxiaoyike.base.WeakHolder;
import com.xm_4399.baoxiaoyike.entity.CommentData;
import com.xm_4399.baoxiaoyike.entity.EventBusCommentAgree;
import com.xm_4399.baoxiaoyike.entity.ReplyData;

import java.util.List;

/**
 * 描述：评论模块的Contract
 * 概念解释：
 *      CommentData --- 一级评论
 *      ReplyData --- 二级评论
 */
public interface CommentContract {
    /**
     * 评论数据回显接口
     */
    public interface CommentView extends Target {
        /**
         * 显示评论列表数据
         * @param data 一级评论
         */
        void showComments(List<CommentData> data);

        /**
         * 将评论放到指定位置
         * @param data 一级评论
         * @param index 用于定位热门comment的值
         */
        void showCommentsAt(List<CommentData> data, int index);

        /**
         * 显示回复列表数据
         * @param data 二级评论
         */
        void showReplies(List<ReplyData> data);

        /**
         * 清除输入框中内容
         */
        void clearInput();

        /**
         * 评论完成
         */
        void onCommentPosted();

        /**
         * 显示加载失败
         */
        void showLoadError();
        /**
         * 隐藏Loading
         */
        void hideLoading();

        /**
         * Called when a load returns nothing to show. CommentFragment and ReplyDetailActivity both
         * respond by hiding the loading image and showing their no-comment layout.
         */
        void showEmptyView();

    }

    /***
     * 评论功能的实现类
     */
    public abstract class CommentPresenter extends WeakHolder<CommentView> {
        /**
         * 加载评论第一页列表
         * 需分两种情况(需要定位评论的),初始Comment类型为热评的,不需要定位评论
         */
        abstract void loadCommentsFirstPage(String id, String type, String sortType, boolean needSetPosition);

         /**
          * Returns the position in comments that an agree event refers to. CommentFragment treats
          * a negative result as no match and redraws a row only for a non-negative position.
          */
         abstract int findCommentIndex(List<CommentData> comments, EventBusCommentAgree event);

        /**
         * 根据id拉取评论(加载更多)
         */
        abstract void loadMoreComments(String id, String type, String sortType);

        /**
         * 根据Id重新拉取评论(刷新)
         */
        abstract void reloadComments(String id, String type, String sortType);

        /**
         * 根据Id推送评论
         * @param id 评论Id (post or picture的Id)
         */
        abstract void sendComment(String id, String type, String content);

        /**
         * 根据Id将一级评论对应的二级评论列表关联
         */
        abstract void attachReplyList(List<ReplyData> replies, CommentData comment);

        /**
         * 重新加载回复列表
         */
        abstract void refreshReplies(String id);

        /**
         * 加载更多回复
         */
        abstract void loadMoreReplies(String id);

        /**
         * 加载回复列表
         */
        abstract void loadReplies(String id);

        /**
         * 发送二级评论
         */
        abstract void sendReply(String id, String text);
    }
}
