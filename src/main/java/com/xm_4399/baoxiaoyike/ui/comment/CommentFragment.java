/*
 * Shows the first-level comments of one post or picture in a paged list, and lets the user post a
 * new comment from some sources. Arguments written by newInstance choose the comment type, the
 * sort order and which bars are shown. initViews then builds the presenter, the views and the
 * listeners, and asks for the first page. The presenter answers through the CommentView callbacks,
 * which change the comments list in place and notify the wrapping adapter. EventBus events from
 * elsewhere redraw the comment an agree event points to, or insert a comment that was just posted.
 */
package com.xm_4399.baoxiaoyike.ui.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralefen.loadmore.LoadMoreAdapter;
import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.base.BaseFragment;
import com.xm_4399.baoxiaoyike.entity.CommentData;
import com.xm_4399.baoxiaoyike.entity.EventBusCommentAgree;
import com.xm_4399.baoxiaoyike.entity.EventBusTemporaryComment;
import com.xm_4399.baoxiaoyike.entity.ReplyData;
import com.xm_4399.baoxiaoyike.ui.adapter.CommentAdapter;
import com.xm_4399.baoxiaoyike.ui.adapter.MoreClickListener;
import com.xm_4399.baoxiaoyike.utils.AppUtils;
import com.xm_4399.baoxiaoyike.utils.NetworkUtils;
import com.xm_4399.baoxiaoyike.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：评论页面
 * 概念解释：
 *      CommentData --- 一级评论
 *      ReplyData --- 二级评论
 *      Id --- post or picture Id
 */
public class CommentFragment extends BaseFragment implements View.OnClickListener
        , MoreClickListener, CommentContract.CommentView{
    private RecyclerView commentRecycler;
    private LoadMoreAdapter delegateAdapter;
    private CommentAdapter commentAdapter;
    private Button sendButton;
    private EditText commentInput;
    private Button reloadButton;
    private TextView loadHintView;
    private LinearLayout noCommentLayout;
    private LinearLayout loadFailLayout;
    private LinearLayout commentBarLayout;
    /**
     * Pages and event inserts change this list in place and then notify delegateAdapter, which
     * wraps the CommentAdapter built over this same list.
     */
    private List<CommentData> comments = new ArrayList<CommentData>();
    /**
     * Stays "1" by default, becomes "2" for the picture detail page, and is taken from the "type"
     * argument on the hot comment page.
     */
    private String commentType = "1";
    /**
     * Stays "0" by default and becomes "1" only on the hot comment page. Load-more and reload send
     * the same value.
     */
    private String sortType = "0";
    /**
     * Stays -1 until showCommentsAt stores the presenter's index. Temporary comments go to this
     * index only when it is above 0, and to the top otherwise.
     */
    private int insertPosition = -1;
    /**
     * Sent with the first load; false for the hot comment page, which needs no positioning.
     */
    private boolean needSetPosition = true;

    // post or picture 的Id
    private String commentId;
    private String sourceFrom;

    private EventBus eventBus;
    // 控制器接口
    private CommentContract.CommentPresenter presenter;

    /**
     * Must run first in initViews. It sets commentId, sourceFrom, the type, the sort and the
     * presenter that later steps use. The keys "id", "from" and "type" must match the ones
     * newInstance writes.
     */
    private void initPresenter() {
        // Both newInstance overloads store "id" and "from". "type" exists only with the
        // three-argument overload, which the hot comment branch below reads.
        commentId = (String) getArguments().get("id");
        sourceFrom = (String) getArguments().get("from");
        eventBus = EventBus.getDefault();
        // Lets the two onEvent methods receive posted events for as long as the fragment lives.
        eventBus.register(this);

        presenter = new CommentPresenterImpl();
        presenter.setTarget(this);

        // Only the picture detail source changes the type here. Every other source keeps "1"
        // unless the hot comment branch replaces it.
        if ("pictureDetailActivity".equals(sourceFrom)) {
            commentType = "2";
        }

        // The hot comment page sorts with "1", uses the type passed by HotCommetActivity, and
        // skips positioning, so the first load does not ask to place comments at an index.
        if ("hotCommetActivity".equals(sourceFrom)) {
            sortType = "1";
            commentType = (String) getArguments().get("type");
            needSetPosition = false;
        }
    }

    /**
     * Builds the list stack, with CommentAdapter over comments wrapped by LoadMoreAdapter, which
     * the RecyclerView displays. It then picks nav and comment bar visibility by source.
     */
    private void bindViews() {
        commentInput = (EditText) findView(R.id.comment_bar_et);
        commentBarLayout = (LinearLayout) findView(R.id.comment_bar_ll);
        noCommentLayout = (LinearLayout) findView(R.id.include_commnet_no_commnet_ll);
        loadFailLayout = (LinearLayout) findView(R.id.loading_fail_ll);
        loadHintView = (TextView)findView(R.id.load_hint);
        sendButton = (Button) findView(R.id.comment_bar_send);
        reloadButton = (Button) findView(R.id.reload);
        commentRecycler = (RecyclerView) findView(R.id.fragment_commnet_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        commentAdapter = new CommentAdapter(getContext(), R.layout.item_comment, comments);
        delegateAdapter = new LoadMoreAdapter<>(commentAdapter, commentRecycler);
        // Paging stays enabled until hideLoading turns it off.
        delegateAdapter.setHasMore(true);
        commentRecycler.setHasFixedSize(true);
        commentRecycler.setLayoutManager(layoutManager);
        commentRecycler.setAdapter(delegateAdapter);
        noCommentLayout.setVisibility(View.GONE);

        // The picture detail page gets the nav, the back button, the title and the input bar. The
        // "haHaDetailActivity" source gets the same nav without the input bar.
        if ("pictureDetailActivity".equals(sourceFrom)) { //图片详情过来
            showNav();
            showBackButton();
            setTitleText("评论详情");
            commentBarLayout.setVisibility(View.VISIBLE);

        } else if ("haHaDetailActivity".equals(sourceFrom)) {
            showNav();
            showBackButton();
            setTitleText("评论详情");
            commentBarLayout.setVisibility(View.GONE);

        } else if ("hotCommetActivity".equals(sourceFrom)) {
            // The hot comment page shows the input bar but no nav of its own, because
            // HotCommetActivity sets its own nav and title.
            commentBarLayout.setVisibility(View.VISIBLE);

        } else {
            // Any other source, including a missing "from", shows neither nav nor input bar.
            commentBarLayout.setVisibility(View.GONE);
        }
    }


    private void bindListeners() {
        reloadButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        delegateAdapter.setLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
               // Each further page uses the id, type and sort chosen in initPresenter, so later
               // pages follow the first page's order.
               presenter.loadMoreComments(commentId, commentType, sortType);
            }
        });

        // Every touch makes the field focusable, shows the cursor and opens the keyboard.
        // Returning false leaves the touch unconsumed, so the EditText still handles it as usual.
        commentInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                commentInput.setFocusable(true);
                commentInput.setCursorVisible(true);
                commentInput.setFocusableInTouchMode(true);
                commentInput.requestFocus();         //获取焦点 光标出现
                AppUtils.showKeyboard(getActivity(), commentInput);
                return false;
            }
        });
    }

    /**
     * The loading image shown here is hidden again by showComments, showCommentsAt, showLoadError
     * or showEmptyView. hideLoading does not hide it.
     */
    private void loadFirstPage(){
        //显示Loading图片
        setLoadingVisible(true);
        presenter.loadCommentsFirstPage(commentId, commentType, sortType, needSetPosition);
    }

    /**
     * 评论设置
     * @param id 评论id-拿去服务器拉取评论
     * @param from 来源页面
     */
    public static Fragment newInstance(String id, String from) {
        Fragment f = new CommentFragment();
        Bundle b = new Bundle();
        b.putString("id", id);
        b.putString("from", from);
        f.setArguments(b);
        return f;
    }

    /**
     * 评论设置
     * @param id 评论id-拿去服务器拉取评论
     * @param from 来源页面
     * @param commentType 评论的类型
     */
    public static Fragment newInstance(String id, String from, String commentType) {
        // Adds "type" to the arguments. initPresenter reads it only when "from" is
        // "hotCommetActivity".
        Fragment f = new CommentFragment();
        Bundle b = new Bundle();
        b.putString("id", id);
        b.putString("from", from);
        b.putString("type", commentType);
        f.setArguments(b);
        return f;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    protected boolean isNavVisible() {
        // The base nav starts hidden. bindViews calls showNav itself for the two detail sources.
        return false;
    }

    @Override
    protected void initViews() {
        // The order matters. Views need sourceFrom from initPresenter, listeners need the views, and
        // the first load needs the presenter and adapter.
        initPresenter();
        bindViews();
        bindListeners();
        loadFirstPage();
    }

    /**
     * Becomes reachable once showCommentsAt sets this fragment as the adapter's listener. It
     * passes the current id and type on to HotCommetActivity, which hands them to a new
     * CommentFragment.
     */
    @Override
    public void onMoreClick() {
        // 跳到HotCommetActivity页面
        Intent intent = new Intent(getContext(),
                HotCommetActivity.class);
        intent.putExtra("id", commentId);
        intent.putExtra("type", commentType);
        startActivity(intent);
    }

    @Override
    public void showComments(List<CommentData> data) {
        // Each page is appended after the rows already loaded. The whole list is redrawn, and
        // resetLoading lets the next load-more fire.
        comments.addAll(data);
        delegateAdapter.notifyDataSetChanged();
        delegateAdapter.resetLoading();
        setLoadingVisible(false);
    }

    @Override
    public void showCommentsAt(List<CommentData> data, int index) {
        // Stored before the rows are added, so later temporary comments can use it. For example,
        // index 3 makes new comments land at position 3, after rows 0 to 2.
        insertPosition = index;
        comments.addAll(data);
        delegateAdapter.notifyDataSetChanged();
        delegateAdapter.resetLoading();
        setLoadingVisible(false);

        // Highlight, listener and target position go to CommentAdapter only on this positioned
        // path, not in showComments.
        commentAdapter.setHighlightLast(true) ;
        commentAdapter.setListener(this);
        commentAdapter.setTargetPosition(index);
    }

    @Override
    public void showReplies(List<ReplyData> data) {

    }

    @Override
    public void clearInput() {
        // The fragment handles a finished post here and leaves onCommentPosted empty. It empties
        // the field, hides the keyboard and shows a success toast.
        commentInput.setText(null);

        AppUtils.hideKeyboard(getContext(), commentInput);

        // 弹出成功提示框
        ToastUtils.showToast("评论成功！");
    }

    @Override
    public void onCommentPosted() {

    }

    @Override
    public void showLoadError() {
        setLoadingVisible(false);
        // The hint is chosen by checking connectivity at the moment the error arrives. A connected
        // device gets the load-failure text, and a disconnected one gets the no-network text.
        if(loadFailLayout.getVisibility() == View.GONE){
            loadFailLayout.setVisibility(View.VISIBLE);
        }
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            loadHintView.setText(getString(R.string.loading_fail));
        } else {
            loadHintView.setText(getString(R.string.no_network_hint));
        }
    }

    @Override
    public void hideLoading() {
        // Ends paging rather than hiding the loading image. No further load-more is requested, and
        // the no-more footer is shown.
        delegateAdapter.setHasMore(false);
        delegateAdapter.showNoMoreView();
    }

    @Override
    public void showEmptyView() {
        setLoadingVisible(false);
        // This layout stays visible until a temporary comment arrives through onEvent.
        noCommentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.comment_bar_send: {
                String content = commentInput.getText().toString();
                // Sends the text exactly as typed, along with the current id and type.
                presenter.sendComment(commentId, commentType, content);
                break;
            }
            case R.id.reload:
                // Hides the error layout and shows loading again. It then reloads with the same
                // id, type and sort as the first load.
                if(loadFailLayout.getVisibility() == View.VISIBLE){
                    loadFailLayout.setVisibility(View.GONE);
                }
                setLoadingVisible(true);
                presenter.reloadComments(commentId, commentType, sortType);
                break;
        }
    }

    @Subscribe
    public void onEvent(EventBusCommentAgree event) {
        // An empty list has no row to redraw. Otherwise only the matching row is redrawn.
        if (comments == null || comments.size() <= 0) {
            return;
        }
        int i = presenter.findCommentIndex(comments, event);
        if (i >= 0) {
            delegateAdapter.notifyItemChanged(i);
        }
    }

    //接收EventBus发送过来的通知
    @Subscribe
    public void onEvent(EventBusTemporaryComment event) {
        if (comments != null && event.mCommentData != null) {
            // Events meant for a different post or picture are dropped.
            if (!commentId.equals(event.mId)) {
                return;
            }

            // For example, insertPosition 3 puts the new comment at index 3. A value of -1 (never
            // positioned) or 0 puts it at the top.
            if (insertPosition > 0) {
                comments.add(insertPosition, event.mCommentData);
            } else {
                comments.add(0, event.mCommentData);
            }

            // The list always has at least one item after the add, so this hides the empty view
            // whenever it was showing.
            if (noCommentLayout.getVisibility() == View.VISIBLE && comments.size() >= 1) {
                noCommentLayout.setVisibility(View.GONE);
            }
            delegateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This detaches the view so the presenter stops calling back, then unregisters to match
        // the register in initPresenter.
        if (presenter != null) {
            presenter.clear();
            presenter = null;
        }

        if (eventBus != null) {
            eventBus.unregister(this);
            eventBus = null;
        }

        // Every source except the picture detail page calls fixInputMethodLeak when the fragment
        // is destroyed.
        if (!"pictureDetailActivity".equals(sourceFrom)) {
            AppUtils.fixInputMethodLeak(getContext());
        }
    }
}
