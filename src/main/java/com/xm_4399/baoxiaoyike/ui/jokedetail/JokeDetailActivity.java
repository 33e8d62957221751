/*
 * Shows the detail screen for one joke. It reads the joke id and an auto-collapse flag from the
 * launching Intent, builds the presenter, binds the views, adds a CommentFragment for the same id,
 * and asks the presenter to load the joke. The presenter reports back through the JokeDetailView
 * callbacks. showJoke fills the header and bottom bar and stores the loaded joke, which the
 * praise, share and collect handlers then read and change. The comment box stays non-focusable
 * until it or the comment button is tapped, and onCommentSent returns it to that state.
 */
package com.xm_4399.baoxiaoyike.ui.jokedetail;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.base.BaseActivity;
import com.xm_4399.baoxiaoyike.entity.JokeEntity;
import com.xm_4399.baoxiaoyike.ui.comment.CommentFragment;
import com.xm_4399.baoxiaoyike.utils.AppUtils;
import com.xm_4399.baoxiaoyike.utils.ToastUtils;
import com.xm_4399.baoxiaoyike.utils.imageutil.ImageUtils;

public class JokeDetailActivity extends BaseActivity implements View.OnClickListener, JokeDetailContract.JokeDetailView {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_joke_detail;
    }

    @Override
    protected boolean isBackVisible() {
        return true;
    }

    @Override
    protected void initContent() {
        setTitleText("搞笑段子");
        //读取intent信息的同时初始化presenter
        readIntent();
        // initViews must run after readIntent because the comment fragment it adds is created with
        // jokeId, and loadJoke needs the presenter that readIntent builds.
        initViews();
        bindListeners();
        //请求数据
        loadJoke();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because presenter is only assigned in readIntent; after clearing, the field is
        // dropped.
        if (presenter != null) {
            presenter.clear();
            presenter = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showLoading() {
        setLoadingVisible(true);
    }

    @Override
    public void hideLoading() {
        setLoadingVisible(false);
    }

    /**
     * The bottom-bar click handlers read the joke field, which is set only at the end of this
     * method; until then they do nothing.
     */
    @Override
    public void showJoke(JokeEntity joke) {
        titleText.setText(joke.getCommonEntity().getAuthor());
        contentText.setText(joke.getContent());
        praiseText.setText(joke.getAgree());
        commentsText.setText(joke.getCommonEntity().getComment_num());
        commentsCountText.setText("(" + joke.getCommonEntity().getComment_num() + ")");
        // The avatar address comes from the author's uid, e.g. uid 42 gives the base address
        // followed by 42/middle.
        String avatarUrl = "http://avatars.example/" + joke.getCommonEntity().getUid() + "/middle";
        ImageUtils.loadUserAvatar(this, avatarUrl, userAvatar);
        //配图判空
        String contentImgUrl = joke.getImg();
        // Only an exactly empty string hides the picture; a null value takes the else branch and
        // is passed to ImageUtils.
        if ("".equals(contentImgUrl)) {
            contentImage.setVisibility(View.GONE);
        } else {
            contentImage.setVisibility(View.VISIBLE);
            ImageUtils.loadRoundedImage(this, contentImgUrl, contentImage);
        }
        // Neither check has an else, so a joke that is not praised or not collected keeps whatever
        // icon and label the views already show.
        if (joke.isPraise()) {
            agreeIcon.setImageResource(R.drawable.item_like_pressed);
        }
        if (joke.isCollect()) {
            collectIcon.setImageResource(R.drawable.collection_press);
            collectText.setText("已收藏");
        }
        this.joke = joke;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the box turns focus back on, since initViews and onCommentSent leave it
            // non-focusable; unlike the bottom-bar comment button, this does not open the
            // keyboard.
            case R.id.comment_bar_et:
                commentEdit.setFocusable(true);
                commentEdit.setCursorVisible(true);
                commentEdit.setFocusableInTouchMode(true);
                commentEdit.requestFocus();
                break;
            case R.id.comment_bar_send:
                String content = commentEdit.getText().toString();
                // The comment goes to the joke this screen opened, loaded or not.
                presenter.sendComment(jokeId, content);
                break;
            case R.id.bottom_bar_praise_container:
                // Praise, share and collect need the joke, which is null until showJoke runs.
                if (joke == null) {
                    break;
                }
                // An already praised joke only gets a toast; nothing follows the switch, so return
                // here acts like break.
                if (joke.isPraise()) {
                    ToastUtils.showToast("已经点赞过啦!");
                    return;
                }
                trackEvent("dz_dz");
                presenter.praise(joke, agreeIcon);
                break;
            case R.id.bottom_bar_comment_container:
                trackEvent("dz_pl");
                commentEdit.setFocusable(true);
                commentEdit.setCursorVisible(true);
                commentEdit.setFocusableInTouchMode(true);
                commentEdit.requestFocus();
                AppUtils.showKeyboard(this, commentEdit);
                break;
            case R.id.bottom_bar_share_iv:
            case R.id.bottom_bar_share_container:
                if (joke == null) {
                    break;
                }
                trackEvent("dz_fx");
                presenter.share(this, joke);
                break;
            case R.id.bottom_bar_collect_container:
                if (joke == null) {
                    break;
                }
                trackEvent("dz_sc");
                // The icon, label and flag flip at once without waiting on the repository; the
                // collect flag on this shared joke object is what the next tap reads to choose
                // between remove and add.
                if (joke.isCollect()) {
                    presenter.cancelCollect(joke);
                    collectIcon.setImageResource(R.drawable.collection_normal);
                    collectText.setText("收藏");
                    joke.setCollect(false);
                    return;
                }
                presenter.collect(joke);
                collectIcon.setImageResource(R.drawable.collection_press);
                collectText.setText("已收藏");
                joke.setCollect(true);
                break;
        }
    }

    @Override
    public void updatePraise(boolean isPraised, String agreeCount) {
        // Both branches show the count the presenter passed; only the icon differs.
        if (isPraised) {
            agreeIcon.setImageResource(R.drawable.item_like_pressed);
            praiseText.setText(agreeCount);
        } else {
            agreeIcon.setImageResource(R.drawable.item_like_normal);
            praiseText.setText(agreeCount);
        }
    }

    /**
     * From the Intent's "id" extra; used to load the joke, to build the comment fragment and to
     * send comments, even before the joke has loaded.
     */
    private String jokeId;
    /**
     * From the "flag" extra, false when the extra is absent; read once, 100 ms after the views are
     * set up.
     */
    private boolean autoCollapse;

    private void readIntent() {
        Intent intent = getIntent();
        jokeId = intent.getStringExtra("id");
        autoCollapse = intent.getBooleanExtra("flag", false);
        presenter = new JokeDetailPresenterImpl();
        // Hands this activity to the presenter as its view; presenter callbacks reach it through
        // ref.get().
        presenter.setTarget(JokeDetailActivity.this);
    }

    /**
     * Null until showJoke runs; the presenter's praise callback changes this same object, and
     * cancelCollect posts it on EventBus.
     */
    private JokeEntity joke;
    private ImageView userAvatar;
    private ImageView contentImage;
    private ImageView agreeIcon;
    private ImageView shareIcon;
    private ImageView collectIcon;
    private TextView titleText;
    private TextView contentText;
    private TextView collectText;
    private TextView commentsText;
    private TextView praiseText;
    private TextView commentsCountText;
    private EditText commentEdit;
    private Button sendButton;
    private LinearLayout praiseContainer;
    private LinearLayout commentContainer;
    private LinearLayout shareContainer;
    private LinearLayout collectContainer;
    private AppBarLayout appBarLayout;

    private void initViews() {
        userAvatar = findViewById(R.id.joke_detail_user_iv);
        contentImage = findViewById(R.id.joke_detail_content_iv);
        agreeIcon = findViewById(R.id.bottom_bar_agree_iv);
        shareIcon = findViewById(R.id.bottom_bar_share_iv);
        collectIcon = findViewById(R.id.bottom_bar_collect_iv);
        titleText = findViewById(R.id.joke_detail_title);
        contentText = findViewById(R.id.joke_detail_content);
        collectText = findViewById(R.id.bottom_bar_collect_tv);
        praiseText = findViewById(R.id.bottom_bar_praise_tv);
        commentsText = findViewById(R.id.bottom_bar_comments_tv);
        commentsCountText = findViewById(R.id.joke_detail_comments_count);
        commentEdit = findViewById(R.id.comment_bar_et);
        praiseContainer = findViewById(R.id.bottom_bar_praise_container);
        commentContainer = findViewById(R.id.bottom_bar_comment_container);
        shareContainer = findViewById(R.id.bottom_bar_share_container);
        collectContainer = findViewById(R.id.bottom_bar_collect_container);
        appBarLayout = findViewById(R.id.joke_detail_app_bar_layout);
        // Starts non-focusable so the box neither takes focus nor raises the keyboard when the
        // screen opens; the click handlers turn focus on when needed.
        commentEdit.setFocusable(false);
        sendButton = findViewById(R.id.comment_bar_send);
        //init commentFragment
        Fragment commentFragment = CommentFragment.newInstance(jokeId, "jokeDetailActivity");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.joke_fragment_container, commentFragment, CommentFragment.class.getName());
        transaction.commit();
        // Posted on the app bar to run 100 ms after setup; setExpanded(false, false) collapses it
        // without animation, and when autoCollapse is false the runnable does nothing.
        appBarLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (autoCollapse) {
                    appBarLayout.setExpanded(false, false);
                }
            }
        }, 100);
    }

    private void bindListeners() {
        commentsCountText.setOnClickListener(this);
        commentEdit.setOnClickListener(this);
        praiseContainer.setOnClickListener(this);
        commentContainer.setOnClickListener(this);
        shareContainer.setOnClickListener(this);
        collectContainer.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // shareIcon's id shares the share container's case in onClick, so either view starts the
        // same share.
        shareIcon.setOnClickListener(this);
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Warns on every change while the text is longer than 200 characters but does not
                // trim it. Typing the 201st character shows the toast, and so does each later edit
                // while over the limit; sendComment is what rejects the text.
                if (s.length() > 200) {
                    ToastUtils.showToast("评论字数不能超过200字！");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private JokeDetailContract.JokeDetailPresenter presenter;

    private void loadJoke() {
        presenter.loadJoke(jokeId);
    }

    @Override
    public void onCommentSent() {
        // Puts the box back into the empty, non-focusable, keyboard-hidden state that initViews
        // sets up.
        commentEdit.setText(null);
        commentEdit.setFocusable(false);
        commentEdit.setCursorVisible(false);
        commentEdit.setFocusableInTouchMode(false);
        commentEdit.clearFocus();
        AppUtils.hideKeyboard(this, commentEdit);
        ToastUtils.showToast("评论成功！");
    }
}
