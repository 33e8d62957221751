/*
 * Loads pages of comments or replies through ApiClient, blends in locally cached posts younger
 * than five minutes, reconciles like counts with the local agree table, and hands each list to the
 * view held in ref. Every network callback first checks isAlive(). Three flags decide what a
 * response means: firstPagePending chooses between error or empty views and a plain hideLoading,
 * hotCommentsLoaded stops the hot-comment request from repeating, and localCacheAdded keeps cached
 * posts from being added twice. The two send methods check a 200-character limit before posting
 * through CommentHelper.
 */
package com.xm_4399.baoxiaoyike.ui.comment;

import retrofit2.Callback;
import retrofit2.Response;

import com.xm_4399.baoxiaoyike.api.ApiClient;
import com.xm_4399.baoxiaoyike.data.AgreeRepository;
import com.xm_4399.baoxiaoyike.data.CommentRepository;
import com.xm_4399.baoxiaoyike.data.DaoProvider;
import com.xm_4399.baoxiaoyike.entity.CommentData;
import com.xm_4399.baoxiaoyike.entity.CommentInfo;
import com.xm_4399.baoxiaoyike.entity.EventBusCommentAgree;
import com.xm_4399.baoxiaoyike.entity.ReplyData;
import com.xm_4399.baoxiaoyike.entity.ReplyInfo;
import com.xm_4399.baoxiaoyike.greendao.Agree;
import com.xm_4399.baoxiaoyike.greendao.Comment;
import com.xm_4399.baoxiaoyike.ui.interaction.CommentHelper;
import com.xm_4399.baoxiaoyike.utils.StringFormatter;
import com.xm_4399.baoxiaoyike.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CommentPresenterImpl extends CommentContract.CommentPresenter {

    /**
     * Latest comment or reply request. Each load overwrites it, so clear() can cancel only the
     * last one started.
     */
    private retrofit2.Call call;
    /**
     * One page counter is shared by comments and replies. The load-more paths advance it before
     * fetching and step it back when that fetch fails, and reload and refresh reset it to 1.
     */
    private int page = 1;
    /**
     * True until the first response or failure is handled after creation or a reset. While it is
     * true, empty or failed results reach showEmptyView or showLoadError; after that they only end
     * the list's loading.
     */
    private boolean firstPagePending = true;
    /**
     * Guards the hot request in loadCommentsFirstPage. reloadComments and refreshReplies do not
     * reset it.
     */
    private boolean hotCommentsLoaded = false;
    /**
     * Never reset, so cached local posts join at most one list per presenter.
     */
    private boolean localCacheAdded = false;

    /**
     * Advances the counter before loadReplies reads it. If that page fails, onFailure steps it
     * back, but an empty page keeps the advanced value.
     */
    @Override
    void loadMoreReplies(String commentid) {
        page += 1;
        loadReplies(commentid);
    }

    @Override
    void loadCommentsFirstPage(final String id, final String type, final String sortType, final boolean needSetPosition) {
        // Requests whichever page the counter holds, not only the first; loadMoreComments and
        // reloadComments reuse it.
        call = ApiClient.getInstance().getCommentList(id, String.valueOf(page), type, sortType);
        call.enqueue(new Callback<CommentInfo>() {
            @Override
            public void onResponse(retrofit2.Call<CommentInfo> call, Response<CommentInfo> response) {
                if (isAlive()) {
                    // Retrofit returns a null body for non-2xx responses, so a server error takes
                    // the same path as a missing data list below.
                    CommentInfo commentInfo = response.body();
                    if (commentInfo != null && commentInfo.getData() != null) {
                        if (commentInfo.getData().size() > 0) {
                            // Only on a first load with needSetPosition and six or more comments:
                            // the latest list is held back and merged after the hot request instead
                            // of being shown now. hotCommentsLoaded limits this to once per
                            // presenter. Reloads and later pages pass needSetPosition false and
                            // show directly.
                            if (commentInfo.getData().size() >= 6 && !hotCommentsLoaded && needSetPosition) {
                                // The held list is passed on so requestComments can show it after
                                // the hot request, with or without hot comments. For example, a
                                // first load with needSetPosition true and 8 comments goes here,
                                // while 5 comments are shown at once.
                                requestComments(commentInfo, id, type);
                                return;
                            }
                            firstPagePending = false;
                            showCommentsWithLocal(commentInfo, id);
                        } else if (firstPagePending) {
                            // An empty page while the first page is pending means no server
                            // comments; cached posts, if any, are shown alone. For example, one
                            // cached post three minutes old gives a one-item list instead of the
                            // empty view.
                            firstPagePending = false;
                            //没评论，获取本地评论
                            if (!localCacheAdded) {
                                List<CommentData> commentDatas = getLocalComments(id);
                                if (commentDatas.size() > 0) {
                                    ref.get().showComments(commentDatas);
                                } else {
                                    ref.get().showEmptyView();
                                }
                            } else {
                                ref.get().showEmptyView();
                            }
                        } else {
                            // An empty later page only ends loading. The page counter is not
                            // stepped back, unlike in onFailure.
                            ref.get().hideLoading();
                        }
                    } else if (firstPagePending) {
                        firstPagePending = false;
                        ref.get().showLoadError();
                    } else {
                        ref.get().hideLoading();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<CommentInfo> call, Throwable t) {
                // Failures show the error view while the first page is pending; after that a
                // failed page is given back and the list's loading ends.
                if (isAlive() && firstPagePending) {
                    firstPagePending = false;
                    ref.get().showLoadError();
                } else if (isAlive()) {
                    page -= 1;
                    ref.get().hideLoading();
                }
            }
        });
    }

    /**
     * Asks for the hot list with fixed query values that do not depend on page. The held latest
     * list is shown without hot comments when the body is null, when the hot list is empty while
     * the first page is pending, or when the request fails while it is pending.
     */
    private void requestComments(final CommentInfo commentInfo, final String id, final String type) {
        ApiClient.getInstance().getCommentListSorted(id, "1", "1", type, "3").enqueue(new Callback<CommentInfo>() {
            @Override
            public void onResponse(retrofit2.Call<CommentInfo> call, Response<CommentInfo> response) {
                if (isAlive()) {
                    // Set before the body is checked, so any response, even an empty one, stops
                    // later first-page loads from asking again. A failed hot request leaves the
                    // flag false.
                    hotCommentsLoaded = true;
                    CommentInfo hotInfo = response.body();
                    // Without a hot body, the held latest comments are shown on their own.
                    if (hotInfo == null || hotInfo.getData() == null) {
                        firstPagePending = false;
                        showCommentsWithLocal(commentInfo, id);
                        return;
                    }
                    if (hotInfo.getData().size() > 0) {
                        firstPagePending = false;
                        // The view receives the hot entries first, together with their count.
                        mergeHotComments(hotInfo, commentInfo, id);
                    } else if (firstPagePending) {
                        firstPagePending = false;
                        showCommentsWithLocal(commentInfo, id);
                    } else {
                        ref.get().hideLoading();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<CommentInfo> call, Throwable t) {
                // The latest comments already fetched are shown without the hot ones.
                if (isAlive() && firstPagePending) {
                    firstPagePending = false;
                    showCommentsWithLocal(commentInfo, id);
                }
            }
        });
    }

    /**
     * Reads the shared page counter as it stands: refreshReplies resets it to 1 and
     * loadMoreReplies advances it first. Empty and failure handling follow loadCommentsFirstPage,
     * except that the empty branch clears firstPagePending only after the views are shown.
     */
    @Override
    void loadReplies(final String commentId) {
        call = ApiClient.getInstance().getReplies(commentId, String.valueOf(page));
        call.enqueue(new Callback<ReplyInfo>() {
            @Override
            public void onResponse(retrofit2.Call<ReplyInfo> call, Response<ReplyInfo> response) {
                if (isAlive()) {
                    ReplyInfo replyInfo = response.body();
                    if (replyInfo != null && replyInfo.getData() != null) {
                        if (replyInfo.getData().size() > 0) {
                            firstPagePending = false;
                            showRepliesWithLocal(replyInfo, commentId);
                        } else if (firstPagePending) {
                            //没有回复，获取本地回复列表
                            if (!localCacheAdded) {
                                List<ReplyData> localReplyList = getLocalReplies(commentId);
                                if (localReplyList.size() > 0) {
                                    ref.get().showReplies(localReplyList);
                                } else {
                                    ref.get().showEmptyView();
                                }
                            } else {
                                ref.get().showEmptyView();
                            }
                            firstPagePending = false;
                        } else {
                            ref.get().hideLoading();
                        }
                    } else if (firstPagePending) {
                        firstPagePending = false;
                        ref.get().showLoadError();
                    } else {
                        ref.get().hideLoading();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ReplyInfo> call, Throwable t) {
                if (isAlive() && firstPagePending) {
                    firstPagePending = false;
                    ref.get().showLoadError();
                } else if (isAlive()) {
                    page -= 1;
                    ref.get().hideLoading();
                }
            }
        });
    }

    /**
     * Called only from a callback that has already checked isAlive(), so ref.get() is used without
     * another check.
     */
    private void mergeHotComments(CommentInfo hotCommentInfo, CommentInfo latestCommentInfo, String id) {
        //合并热评与最新评论
        List<CommentData> hotComments = hotCommentInfo.getData();
        List<CommentData> commentData = new ArrayList<>();
        List<CommentData> latestComments = latestCommentInfo.getData();
        //筛选出点赞数不少于三的评论
        for (CommentData item : hotComments) {
            // Each agree must be a decimal integer string, or Integer.valueOf throws
            // NumberFormatException. For example, hot agrees "10", "4", "3" and "2" with six
            // latest comments and no local posts give a ten-item list and a hotCommentSize of 3.
            if (Integer.valueOf(item.getAgree()) >= 3) {
                commentData.add(item);
            }
        }
        //热评数量
        final int hotCommentSize = commentData.size();
        //将本地的评论添加到热评之后
        if (!localCacheAdded) {
            // Local posts go right after the hot run, which is why hotCommentSize was taken before
            // they were added.
            List<CommentData> localCommentList = getLocalComments(id);
            commentData.addAll(localCommentList);
        }
        //将最新的评论添加到热评和本地评论之后
        commentData.addAll(latestComments);
        //遍历所有评论与赞
        for (CommentData item : commentData) {
            // The agree table is queried once per item, including any local posts. A found row
            // marks the item praised, and the result of StringFormatter.maxNumeric for the two
            // counts is written to both the item and the stored row.
            AgreeRepository agreeDao = DaoProvider.getAgreeRepository();
            Agree preAgree = agreeDao.findById(item.getId());
            //如果本地赞数据库里有此评论的赞，那么点赞取本地数据库的点赞数
            if (preAgree != null) {
                item.setPraise(true);
                String maxAgree = StringFormatter.maxNumeric(item.getAgree(), preAgree.getAgree_count());
                item.setAgree(maxAgree);
                preAgree.setAgree_count(maxAgree);
                agreeDao.update(preAgree);
            }
        }
        ref.get().showCommentsAt(commentData, hotCommentSize);
    }

    /**
     * Reconciles agrees on the server page before prepending local posts, so the temporary entries
     * skip the agree lookup here, unlike in mergeHotComments. Called only from callbacks that have
     * already checked isAlive().
     */
    private void showCommentsWithLocal(CommentInfo commentInfo, String id) {
        List<CommentData> data = commentInfo.getData();
        //遍历所有评论与赞
        for (CommentData item : data) {
            AgreeRepository agreeDao = DaoProvider.getAgreeRepository();
            Agree preAgree = agreeDao.findById(item.getId());
            //如果本地赞数据库里有此评论的赞，那么点赞取本地数据库的点赞数
            if (preAgree != null) {
                item.setPraise(true);
                String maxAgree = StringFormatter.maxNumeric(item.getAgree(), preAgree.getAgree_count());
                item.setAgree(maxAgree);
                preAgree.setAgree_count(maxAgree);
                agreeDao.update(preAgree);
            }
        }
        //将本地的评论添加到整个评论列表的顶部
        if (!localCacheAdded) {
            List<CommentData> localCommentList = getLocalComments(id);
            // Index 0 puts local posts above the server page, in the order queryByCommentId
            // returns them.
            data.addAll(0, localCommentList);
        }
        ref.get().showComments(data);
    }

    private void showRepliesWithLocal(ReplyInfo replyInfo, String commentId) {
        List<ReplyData> data = replyInfo.getData();
        //将本地回复添加到列表首条之后
        if (!localCacheAdded) {
            List<ReplyData> localReplyList = getLocalReplies(commentId);
            // The view already holds the comment itself first, so index 0 here lands right after
            // it, where ReplyDetailActivity.onEvent puts a new reply.
            data.addAll(0, localReplyList);
        }
        ref.get().showReplies(data);
    }

    /**
     * Turns the comment rows stored under commentId into temporary reply entries and deletes rows
     * that are too old as it goes. Age is truncated to whole seconds and only values above 300 are
     * dropped: a row 300999 ms old gives 300 and stays, while one 301000 ms old gives 301 and is
     * deleted. The stored time is subtracted from System.currentTimeMillis(), so it is read as
     * milliseconds and must parse as a long.
     */
    private List<ReplyData> getLocalReplies(String commentId) {
        // Set before the query, so even an empty result marks the cache as used.
        localCacheAdded = true;
        //时间值
        long now = System.currentTimeMillis();
        //评论仓库
        CommentRepository repository = DaoProvider.getCommentRepository();
        //评论实体集合
        List<Comment> comments = repository.queryByCommentId(commentId);
        List<ReplyData> replies = new ArrayList<>();
        if (comments != null) {
            for (Comment comment : comments) {
                //超过5分钟，那么不需要再缓存，则在数据库中删除
                if (TimeUnit.MILLISECONDS.toSeconds(now - Long.valueOf(comment.getTime())) > 300) {
                    repository.delete(comment);
                } else {
                    // Entries carry the content, a fixed author name and the stored time, but no
                    // id.
                    ReplyData reply = new ReplyData();
                    reply.setContent(comment.getContent());
                    reply.setAuthor_name("匿名网友");
                    reply.setTemporary(true);
                    reply.setCreate_time(comment.getTime());
                    replies.add(reply);
                }
            }
        }
        return replies;
    }

    /**
     * Same filtering and deletion as getLocalReplies, but it produces CommentData entries.
     */
    private List<CommentData> getLocalComments(String id) {
        localCacheAdded = true;
        //时间值
        long now = System.currentTimeMillis();
        //评论仓库
        CommentRepository repository = DaoProvider.getCommentRepository();
        //评论实体集合
        List<Comment> comments = repository.queryByCommentId(id);
        List<CommentData> commentDatas = new ArrayList<>();
        if (comments != null) {
            for (Comment comment : comments) {
                //超过5分钟，那么不需要再缓存，则在数据库中删除
                if (TimeUnit.MILLISECONDS.toSeconds(now - Long.valueOf(comment.getTime())) > 300) {
                    repository.delete(comment);
                } else {
                    CommentData commentData = new CommentData();
                    commentData.setContent(comment.getContent());
                    commentData.setAuthor_name("匿名网友");
                    commentData.setTemporary(true);
                    commentData.setCreate_time(comment.getTime());
                    commentDatas.add(commentData);
                }
            }
        }
        return commentDatas;
    }

    /**
     * Appends the comment, copied into a ReplyData, at the end of replyDataList. The comment's
     * reply_count becomes the entry's commentCount.
     */
    @Override
    void attachReplyList(List<ReplyData> replyDataList, CommentData commentData) {
        //将该条评论添加到回复列表中
        ReplyData replyData = new ReplyData();
        replyData.setAgree(commentData.getAgree());
        replyData.setAuthor_name(commentData.getAuthor_name());
        replyData.setContent(commentData.getContent());
        replyData.setCreate_time(commentData.getCreate_time());
        replyData.setId(commentData.getId());
        replyData.setUid(commentData.getUid());
        replyData.setPraise(commentData.isPraise());
        replyData.setCommentCount(commentData.getReply_count());
        replyDataList.add(replyData);
    }

    /**
     * Linear search by id that also writes the event's agree count and praise flag into the first
     * match, so the item at the returned index is already updated. -1 means no id matched and
     * nothing changed. event.id must not be null.
     */
    @Override
    int findCommentIndex(List<CommentData> data, EventBusCommentAgree event) {
        String id = event.id;
        for (int i = 0; i < data.size(); i++) {
            CommentData item = data.get(i);
            if (id.equals(item.getId())) {
                item.setAgree(event.agree);
                item.setPraise(event.isAgree);
                return i;
            }
        }
        return -1;
    }

    @Override
    void reloadComments(String id, String type, String sortType) {
        // Resets paging and the pending flag. needSetPosition false keeps a reload from running the
        // hot-comment merge.
        page = 1;
        firstPagePending = true;
        loadCommentsFirstPage(id, type, sortType, false);
    }

    @Override
    void refreshReplies(String commentId) {
        // Resets paging and the pending flag, as reloadComments does.
        page = 1;
        firstPagePending = true;
        loadReplies(commentId);
    }

    /**
     * The limit counts String.length() units: 200 is accepted, while 201 shows the toast and sends
     * nothing. Only success touches the view, and only while it is alive; failure shows a toast
     * either way.
     */
    @Override
    void sendComment(String id, String type, String content) {
        if (content.length() > 200) {
            ToastUtils.showToast("评论字数不能超过200字！");
        } else {
            CommentHelper.postComment(id, type, content, new CommentHelper.CommentListener() {
                @Override
                public void onSuccess() {
                    if (isAlive()) {
                        ref.get().clearInput();
                    }
                }

                @Override
                public void onFailure() {
                    ToastUtils.showToast("评论失败！");
                }
            });
        }
    }

    /**
     * Advances the shared counter before the fetch. A failed page is stepped back in
     * loadCommentsFirstPage's onFailure, while an empty one keeps the advanced value.
     */
    @Override
    void loadMoreComments(String id, String type, String sortType) {
        page+=1;
        loadCommentsFirstPage(id, type, sortType,false);
    }

    /**
     * Same length rule as sendComment, but success calls onCommentPosted instead of clearInput.
     */
    @Override
    void sendReply(String parentid, String content) {
        //大于200个字，提示不能超过200字
        if (content.length() > 200) {
            ToastUtils.showToast("评论字数不能超过200字！");
        } else {
            CommentHelper.replyComment(parentid, content, new CommentHelper.CommentListener() {
                @Override
                public void onSuccess() {
                    if (isAlive()) {
                        ref.get().onCommentPosted();
                    }
                }

                @Override
                public void onFailure() {
                    ToastUtils.showToast("评论失败！");
                }
            });
        }
    }

    @Override
    public void clear() {
        // Runs super.clear first, then calls cancel() on the most recently stored request, whether it
        // was for comments or replies.
        super.clear();
        if (call != null) {
            call.cancel();
        }
    }

}
