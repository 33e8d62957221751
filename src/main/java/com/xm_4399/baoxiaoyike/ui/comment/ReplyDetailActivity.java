/*
 * Shows the replies to one first-level comment and lets the user post a reply. initContent reads
 * the parent CommentData, creates the presenter and hands it the replies list and the parent. It
 * then builds the list views, wires the listeners and requests the first page. Results come back
 * through the CommentView callbacks, and only the reply, error, end-of-list, empty and posted
 * callbacks act here. An EventBus event carrying a new reply for this comment inserts that reply
 * into the list.
 */
package com.xm_4399.baoxiaoyike.ui.comment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralefen.loadmore.LoadMoreAdapter;
import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.base.BaseActivity;
import com.xm_4399.baoxiaoyike.entity.CommentData;
import com.xm_4399.baoxiaoyike.entity.EventBusTemporaryComment;
import com.xm_4399.baoxiaoyike.entity.ReplyData;
import com.xm_4399.baoxiaoyike.ui.adapter.ReplyAdapter;
import com.xm_4399.baoxiaoyike.ui.adapter.MoreClickListener;
import com.xm_4399.baoxiaoyike.utils.AppUtils;
import com.xm_4399.baoxiaoyike.utils.NetworkUtils;
import com.xm_4399.baoxiaoyike.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：评论回复详情页
 */
public class ReplyDetailActivity extends BaseActivity implements View.OnClickListener
        , MoreClickListener, CommentContract.CommentView {
    private RecyclerView repliesRecycler;
    private LoadMoreAdapter delegateAdapter;
    private Button sendButton;
    private EditText commentInput;
    private Button reloadButton;
    private TextView loadHintView;
    private LinearLayout noCommentLayout;
    private LinearLayout loadFailLayout;
    /**
     * The same list object goes to attachReplyList and to ReplyAdapter. Pages and events add rows
     * to it in place.
     */
    private List<ReplyData> replies = new ArrayList<>();
    /**
     * The parent comment's id. It is used for loading, for sending replies and for filtering
     * events.
     */
    private String commentId;

    private EventBus eventBus;
    // 控制器接口
    private CommentContract.CommentPresenter presenter;

    private void loadIntentData() {
        // Precondition: the caller must put a CommentData under "entity", because its id is read
        // at once.
        CommentData parentComment = (CommentData) getIntent().getSerializableExtra("entity");
        commentId = parentComment.getId();

        eventBus = EventBus.getDefault();
        eventBus.register(this);

        presenter = new CommentPresenterImpl();
        presenter.setTarget(this);

        // Runs before initViews and fetchReplies, so the presenter already has the replies list
        // and the parent before any load starts.
        presenter.attachReplyList(replies,parentComment);
    }

    private void initViews() {
        commentInput = (EditText) findViewById(R.id.comment_bar_et);
        noCommentLayout = (LinearLayout) findViewById(R.id.include_commnet_no_commnet_ll);
        loadFailLayout = (LinearLayout) findViewById(R.id.loading_fail_ll);
        loadHintView = (TextView)findViewById(R.id.load_hint);
        reloadButton = (Button) findViewById(R.id.reload);
        sendButton = (Button) findViewById(R.id.comment_bar_send);

        noCommentLayout.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Setting this activity as the reply click listener routes reply taps to onMoreClick.
        ReplyAdapter commentAdapter = new ReplyAdapter(this, R.layout.item_comment, replies);
        repliesRecycler = (RecyclerView) findViewById(R.id.comment_recycleview);
        delegateAdapter = new LoadMoreAdapter<>(commentAdapter, repliesRecycler);
        // Paging stays enabled until hideLoading turns it off.
        delegateAdapter.setHasMore(true);
        repliesRecycler.setLayoutManager(layoutManager);
        repliesRecycler.setAdapter(delegateAdapter);
        commentAdapter.setReplyClickListener(this);
    }


    private void bindListeners() {
        reloadButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        delegateAdapter.setLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each further page is requested with the parent comment's id only. There is no
                // type or sort here.
                presenter.loadMoreReplies(commentId);
            }
        });
    }

    private void fetchReplies(){
        //显示Loading图片
        setLoadingVisible(true);

        presenter.loadReplies(commentId);
    }

    /**
     * Reached through ReplyAdapter's reply click listener. It focuses the input and opens the
     * keyboard so the user can type a reply.
     */
    @Override
    public void onMoreClick() {
        commentInput.setFocusable(true);
        commentInput.setCursorVisible(true);
        commentInput.setFocusableInTouchMode(true);
        commentInput.requestFocus();         //获取焦点 光标出现

        AppUtils.showKeyboard(this, commentInput);
    }

    /**
     * The comment-level callbacks do nothing here, because this screen shows only replies.
     */
    @Override
    public void showComments(List<CommentData> data) {

    }

    @Override
    public void showCommentsAt(List<CommentData> data, int index) {

    }

    /**
     * Appends rather than replaces, because later pages load into the same list. resetLoading
     * runs after every page, so the next load-more can fire.
     */
    @Override
    public void showReplies(List<ReplyData> data) {
        replies.addAll(data);
        delegateAdapter.notifyDataSetChanged();
        delegateAdapter.resetLoading();
        setLoadingVisible(false);
    }

    /**
     * This screen finishes a post in onCommentPosted instead, the opposite of CommentFragment,
     * which uses clearInput.
     */
    @Override
    public void clearInput() {

    }

    @Override
    public void onCommentPosted() {
        commentInput.setText(null);
        AppUtils.hideKeyboard(this, commentInput);
        ToastUtils.showToast("评论成功！");
    }

    @Override
    public void showLoadError() {
        // The hint is picked from connectivity at the moment the error arrives.
        setLoadingVisible(false);
        if(loadFailLayout.getVisibility() == View.GONE){
            loadFailLayout.setVisibility(View.VISIBLE);
        }
        if (NetworkUtils.isNetworkConnected(this)) {
            loadHintView.setText(getString(R.string.loading_fail));
        } else {
            loadHintView.setText(getString(R.string.no_network_hint));
        }
    }

    @Override
    public void hideLoading() {
        // Stops further load-more requests and shows the no-more footer. The loading image is left
        // as it is.
        delegateAdapter.setHasMore(false);
        delegateAdapter.showNoMoreView();
    }

    @Override
    public void showEmptyView() {
        setLoadingVisible(false);
        noCommentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_layout;
    }

    @Override
    protected boolean isBackVisible() {
        return true;
    }

    /**
     * loadIntentData must come first, because it sets commentId and the presenter that the later
     * steps use. initViews must come before bindListeners, because it creates the buttons and
     * delegateAdapter.
     */
    @Override
    protected void initContent() {
        setTitleText("评论详情");
        loadIntentData();
        initViews();
        bindListeners();
        fetchReplies();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_bar_send:
                String content = commentInput.getText().toString();
                // The reply is sent under the parent comment's id, with the text exactly as typed.
                presenter.sendReply(commentId, content);
                break;
            case R.id.reload:
                if(loadFailLayout.getVisibility() == View.VISIBLE){
                    loadFailLayout.setVisibility(View.GONE);
                }
                setLoadingVisible(true);
                // A retry calls refreshReplies, while the first load uses loadReplies.
                presenter.refreshReplies(commentId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Same teardown as CommentFragment, but without the input method leak call.
        super.onDestroy();
        if (presenter != null) {
            presenter.clear();
            presenter = null;
        }

        if (eventBus != null) {
            eventBus.unregister(this);
            eventBus = null;
        }

    }

    //接收EventBus发送过来的通知
    @Subscribe
    public void onEvent(EventBusTemporaryComment event) {
        if (replies != null && event.mReplyData != null) {
            if (commentId.equals(event.mId)) {
                // A new reply goes in at index 1, below the first row, not at the top. For
                // example, rows [A, B] become [A, new, B].
                replies.add(1, event.mReplyData);

                delegateAdapter.notifyDataSetChanged();
                // The list always has at least one item after the add, so this hides the empty
                // view whenever it was showing.
                if (noCommentLayout.getVisibility() == View.VISIBLE && replies.size() >= 1) {
                    noCommentLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
