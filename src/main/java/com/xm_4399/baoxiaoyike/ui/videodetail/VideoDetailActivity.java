/*
 * Shows one video's details. It reads the id, module id and collapse flag from the Intent, asks a
 * VideoDetailContract presenter to load the video, and fills the header, counters, homework
 * section and praise and collect state when the presenter calls showVideo. A ViewPager holding
 * comment and related-video pages sits under a collapsible app bar, and page changes switch the
 * two tab indicators. Every click listener is this activity's onClick, which passes praise,
 * collect, share and comment actions to the presenter; results come back through updatePraise,
 * setCollected and onCommentSent. videoEntity stays null until showVideo runs, so clicks that need
 * it are ignored before then.
 */
package com.xm_4399.baoxiaoyike.ui.videodetail;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.base.BaseActivity;
import com.xm_4399.baoxiaoyike.entity.HomeWorkGoodEntity;
import com.xm_4399.baoxiaoyike.entity.VideoEntity;
import com.xm_4399.baoxiaoyike.ui.adapter.DetailPagerAdapter;
import com.xm_4399.baoxiaoyike.ui.adapter.WorkGoodAdapter;
import com.xm_4399.baoxiaoyike.ui.interaction.Navigator;
import com.xm_4399.baoxiaoyike.ui.interaction.decoration.DividerDecoration;
import com.xm_4399.baoxiaoyike.utils.AppUtils;
import com.xm_4399.baoxiaoyike.utils.StringFormatter;
import com.xm_4399.baoxiaoyike.utils.ToastUtils;
import com.xm_4399.baoxiaoyike.utils.imageutil.ImageUtils;
import com.xm_4399.baoxiaoyike.utils.imageutil.listener.ImageLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情页
 */
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener,
        VideoDetailContract.VideoDetailView {
    private TextView titleText;
    private TextView contentText;
    private TextView praiseCountText;
    private TextView commentCountText;
    private TextView collectText;
    private TextView commentTabText;
    private TextView viewsText;
    private TextView viewsHintText;
    private TextView durationText;
    private TextView homeWorkTopicText;
    private ImageView commentIndicator;
    private ImageView relateIndicator;
    private ImageView userAvatar;
    private ImageView coverImage;
    private ImageView praiseIcon;
    private ImageView collectIcon;
    private ImageView playButton;
    private ImageView playBtnBg;
    private LinearLayout praiseContainer;
    private LinearLayout commentContainer;
    private LinearLayout shareContainer;
    private LinearLayout collectContainer;
    private LinearLayout homeWorkGoodContainer;
    private LinearLayout homeWorkContainer;
    private RelativeLayout contentLayout;
    private RelativeLayout relateTab;
    private RelativeLayout commentTab;
    private EditText commentEditText;
    private Button sendCommentButton;
    private Button sendGoodButton;
    private RecyclerView homeWorkGoodList;
    private AppBarLayout appBarLayout;
    private ViewPager viewPager;

    /**
     * Created and bound to this view in initArguments; destroyed and set to null in onDestroy.
     */
    private VideoDetailContract.Presenter presenter;
    /**
     * Set only by showVideo. setCollected writes the collect flag back into it so the next collect
     * click picks collect or cancel correctly.
     */
    private VideoEntity videoEntity;
    private WorkGoodAdapter workGoodAdapter;

    private String videoId;
    private String moduleId;
    /**
     * Taken from the "flag" extra. When true, the app bar collapses without animation shortly
     * after the views are built.
     */
    private boolean autoCollapse;
    /**
     * Backing list shared with workGoodAdapter. showVideo appends homework items to it and then
     * notifies the adapter.
     */
    private List<HomeWorkGoodEntity> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected boolean isBackVisible() {
        return true;
    }

    @Override
    protected void initContent() {
        // Order matters: initArguments sets videoId, moduleId, autoCollapse and the presenter,
        // which initViews and loadVideoDetail then use.
        initArguments();
        initViews();
        bindListeners();
        loadVideoDetail();
    }

    private void initArguments() {
        Intent intent = getIntent();
        videoId = intent.getStringExtra("id");
        moduleId = intent.getStringExtra("mid");
        autoCollapse = intent.getBooleanExtra("flag", false);

        presenter = new VideoDetailPresenter();
        presenter.bindVideoDetail(this);
        // Module id "3" selects the original-video title; showVideo replaces it with the category
        // name when the video has one.
        if ("3".equals(moduleId)) {
            setTitleText("原创视频");
        } else {
            setTitleText("搞笑视频");
        }
    }

    private void initViews() {
        appBarLayout = findViewById(R.id.video_detail_app_bar_layout);

        commentEditText = findViewById(R.id.comment_bar_et);
        homeWorkTopicText = findViewById(R.id.home_work_good_et);
        sendGoodButton = findViewById(R.id.home_work_good_send_btn);
        sendCommentButton = findViewById(R.id.comment_bar_send);
        titleText = findViewById(R.id.video_detail_title);
        contentText = findViewById(R.id.video_detail_content);
        durationText = findViewById(R.id.video_detail_duration);

        praiseCountText = findViewById(R.id.bottom_bar_praise_tv);
        commentCountText = findViewById(R.id.bottom_bar_comments_tv);
        commentTabText = findViewById(R.id.commnet_nav_comment_tv);
        viewsHintText = findViewById(R.id.video_detail_views_hint);
        viewsText = findViewById(R.id.video_detail_views);
        collectText = findViewById(R.id.bottom_bar_collect_tv);
        coverImage = findViewById(R.id.video_detail_content_iv);
        homeWorkContainer = findViewById(R.id.home_work_container);

        praiseIcon = findViewById(R.id.bottom_bar_agree_iv);
        userAvatar = findViewById(R.id.video_detail_user_iv);
        commentIndicator = findViewById(R.id.commnet_nav_comment_indicator);
        relateIndicator = findViewById(R.id.commnet_nav_relate_video_indicator);
        collectIcon = findViewById(R.id.bottom_bar_collect_iv);
        playBtnBg = findViewById(R.id.video_detail_play_btn_bg);
        playButton = findViewById(R.id.video_detail_play_btn);

        homeWorkGoodContainer = findViewById(R.id.home_work_good_container);
        praiseContainer = findViewById(R.id.bottom_bar_praise_container);
        commentContainer = findViewById(R.id.bottom_bar_comment_container);
        shareContainer = findViewById(R.id.bottom_bar_share_container);
        collectContainer = findViewById(R.id.bottom_bar_collect_container);
        contentLayout = findViewById(R.id.video_detail_content_rl);
        commentTab = findViewById(R.id.commnet_nav_comment);
        relateTab = findViewById(R.id.commnet_nav_relate);
        viewPager = findViewById(R.id.viedeo_detail_viewpager);
        homeWorkGoodList = findViewById(R.id.home_work_good_rv);

        // 输入框先不能获取焦点，点击后再获取焦点并弹出键盘
        commentEditText.setFocusable(false);
        //给RecyclerView设置水平布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal layout, so the homework items scroll sideways inside their container.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        workGoodAdapter = new WorkGoodAdapter(this, R.layout.item_home_work_good, list);
        homeWorkGoodList.setLayoutManager(layoutManager);
        homeWorkGoodList.setHasFixedSize(true);
        // Adds a white divider of size 18 between the homework items.
        homeWorkGoodList.addItemDecoration(new DividerDecoration.Builder(this).setColor(Color.parseColor("#ffffff")).setSize(18).build());
        homeWorkGoodList.setAdapter(workGoodAdapter);
        // The pager gets the same videoId and moduleId. Page 0 is tied to the comment tab and page
        // 1 to the related tab, as onPageSelected and the tab clicks show.
        viewPager.setAdapter(new DetailPagerAdapter(getSupportFragmentManager(), videoId, moduleId, "videoDetailActivity"));

        // Posted with a 100 ms delay rather than run at once; the collapse happens only when
        // autoCollapse is set.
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
        sendCommentButton.setOnClickListener(this);
        sendGoodButton.setOnClickListener(this);
        praiseContainer.setOnClickListener(this);
        commentContainer.setOnClickListener(this);
        shareContainer.setOnClickListener(this);
        collectContainer.setOnClickListener(this);
        commentTab.setOnClickListener(this);
        relateTab.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        commentEditText.setOnClickListener(this);
        // The watcher only warns and neither trims nor blocks input. Typing a 201st character
        // shows the toast, and every further change while the length is above 200 shows it again.
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 200) {
                    ToastUtils.showToast("评论字数不能超过200字！");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 shows the comment indicator; any other position shows the related
                // indicator.
                if (position == 0) {
                    commentIndicator.setVisibility(View.VISIBLE);
                    relateIndicator.setVisibility(View.GONE);
                } else {
                    commentIndicator.setVisibility(View.GONE);
                    relateIndicator.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadVideoDetail() {
        // The presenter answers through the view methods below, showVideo among them.
        presenter.loadVideoDetail(videoId);
    }


    @Override
    public void showLoading() {
        setLoadingVisible(true);
    }

    @Override
    public void showVideo(VideoEntity video) {
        // Stored first so that onClick and setCollected can use the entity.
        videoEntity = video;

        // The category name replaces the title from initArguments only when it is present.
        if (video.getVcatename() != null) {
            setTitleText(video.getVcatename());
        }
        // The avatar address is built from the author's uid in the common entity.
        ImageUtils.loadUserAvatar(
                VideoDetailActivity.this,
                "http://avatar.example/" + video.getCommonEntity().getUid() + "/middle",
                userAvatar
        );

        titleText.setText(video.getCommonEntity().getAuthor());
        contentText.setText(video.getCommonEntity().getTitle());
        durationText.setText(StringFormatter.formatDuration(
                video.getVtime()));
        praiseCountText.setText(StringFormatter.formatPlayCount(
                video.getAgree()));
        commentCountText.setText(StringFormatter.formatPlayCount(
                video.getCommonEntity().getComment_num()));
        // The tab shows the raw comment count, while the bottom bar above shows it through
        // formatPlayCount.
        commentTabText.setText("评论(" + video.getCommonEntity().getComment_num() + ")");
        viewsText.setText(StringFormatter.formatPlayCount(video.getVwatch()));

        // The play button, its background, duration and view count become visible only in the load
        // callback, so they appear together with the cover.
        ImageUtils.loadRoundedImageWithCallback(VideoDetailActivity.this,
                video.getVcover(),
                coverImage, new ImageLoadListener() {
                    @Override
                    public void onLoadComplete() {
                        playBtnBg.setVisibility(View.VISIBLE);
                        coverImage.setVisibility(View.VISIBLE);
                        viewsText.setVisibility(View.VISIBLE);
                        viewsHintText.setVisibility(View.VISIBLE);
                        durationText.setVisibility(View.VISIBLE);
                        playButton.setVisibility(View.VISIBLE);
                    }
                });

        // The homework section is used only for module "3" with a work entity; in every other case
        // the whole homework container is hidden.
        if ("3".equals(moduleId)) {
            if (videoEntity.getWorkEntity() != null) {
                // A null or empty topic hides the topic container even when homework items exist.
                // For example, topic "" with three items hides the container but still shows the
                // item list.
                if (videoEntity.getWorkEntity().getTopic() == null || videoEntity.getWorkEntity().getTopic().length() <= 0) {
                    homeWorkContainer.setVisibility(View.GONE);
                } else {
                    homeWorkTopicText.setText(videoEntity.getWorkEntity().getTopic());
                    homeWorkContainer.setVisibility(View.VISIBLE);
                }

                if (videoEntity.getWorkEntity().getList().size() > 0) {
                    // Items are appended rather than replacing what the list already holds.
                    list.addAll(videoEntity.getWorkEntity().getList());
                    homeWorkGoodContainer.setVisibility(View.VISIBLE);
                    workGoodAdapter.notifyDataSetChanged();
                } else {
                    homeWorkGoodContainer.setVisibility(View.GONE);
                }

            } else {
                homeWorkContainer.setVisibility(View.GONE);
            }
        } else {
            homeWorkContainer.setVisibility(View.GONE);
        }
        // Only the praised and collected states are applied here; otherwise the icons and text
        // keep their layout values.
        if (video.isPraise()) {
            praiseIcon.setImageResource(R.drawable.item_like_pressed);
        }
        if (video.isCollect()) {
            collectText.setText("已收藏");
            collectIcon.setImageResource(R.drawable.collection_press);
        }
    }

    @Override
    public void updatePraise(boolean isPraised, String count) {
        // The count is shown as given in both branches; only the icon depends on isPraised.
        if (isPraised) {
            praiseIcon.setImageResource(R.drawable.item_like_pressed);
            praiseCountText.setText(count);
        } else {
            praiseIcon.setImageResource(R.drawable.item_like_normal);
            praiseCountText.setText(count);
        }
    }

    @Override
    public void setCollected(boolean collected) {
        // Both states set the text and the icon, so the view stays consistent when the presenter
        // reports either result.
        if (collected) {
            collectText.setText("已收藏");
            collectIcon.setImageResource(R.drawable.collection_press);
        } else {
            collectText.setText("收藏");
            collectIcon.setImageResource(R.drawable.collection_normal);
        }

        videoEntity.setCollect(collected);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_detail_content_rl:
                // The cover, praise, share and collect need videoEntity, which is null until
                // showVideo runs.
                if (videoEntity == null) {
                    break;
                }
                // The tracking key is sent before the player opens.
                trackEvent("sp_fm");
                // Playback uses the id from the loaded entity, not the id extra.
                Navigator.playVideo(this, videoEntity.getCommonEntity().getId());
                break;
            case R.id.comment_bar_et:
                // The field starts unfocusable, so the first tap reaches this handler. Focus is
                // enabled here before it is requested and the keyboard is shown.
                commentEditText.setFocusable(true);
                commentEditText.setCursorVisible(true);//再次点击显示光标
                commentEditText.setFocusableInTouchMode(true);
                commentEditText.requestFocus();
                AppUtils.showKeyboard(this, commentEditText);
                break;
            case R.id.comment_bar_send:
                String content = commentEditText.getText().toString();
                // The text goes to the presenter unchecked, empty or over 200 characters, for the
                // video this screen opened. The field is cleared only in onCommentSent.
                presenter.comment(videoId, content);
                break;
            case R.id.commnet_nav_comment:
                viewPager.setCurrentItem(0);
                break;
            case R.id.commnet_nav_relate:
                trackEvent("sp_xgsp");
                viewPager.setCurrentItem(1);
                break;
            // The homework button collapses the app bar and opens the comment field; it makes no
            // presenter call itself.
            case R.id.home_work_good_send_btn:
                trackEvent("sp_xzy");
                appBarLayout.setExpanded(false, false);
                commentEditText.setFocusable(true);
                commentEditText.setCursorVisible(true);//再次点击显示光标
                commentEditText.setFocusableInTouchMode(true);
                commentEditText.requestFocus();
                AppUtils.showKeyboard(this, commentEditText);
                break;
            case R.id.bottom_bar_praise_container:
                if (videoEntity == null) {
                    break;
                }
                // A video already marked as praised is refused here with a toast, and nothing is
                // sent to the presenter.
                if (videoEntity.isPraise()) {
                    ToastUtils.showToast("已经点赞过啦!");
                } else {
                    trackEvent("sp_dz");
                    presenter.praise(videoEntity, praiseIcon);
                }
                break;
            case R.id.bottom_bar_comment_container:
                trackEvent("sp_pl");
                commentEditText.setFocusable(true);
                commentEditText.setCursorVisible(true);
                commentEditText.setFocusableInTouchMode(true);
                commentEditText.requestFocus();
                AppUtils.showKeyboard(this, commentEditText);
                break;
            case R.id.bottom_bar_share_container:
                if (videoEntity == null) {
                    break;
                }
                trackEvent("sp_fx");
                presenter.share(this, videoEntity);
                break;
            case R.id.bottom_bar_collect_container:
                if (videoEntity == null) {
                    break;
                }
                trackEvent("sp_sc");
                // The collect button toggles on videoEntity.isCollect(), which setCollected keeps
                // current after each presenter result.
                if (videoEntity.isCollect()) {
                    presenter.cancelCollect(videoEntity);
                } else {
                    presenter.collect(videoEntity);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // After the base teardown and the input-method cleanup, the presenter is destroyed and its
        // reference dropped.
        super.onDestroy();
        AppUtils.fixInputMethodLeak(this);
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public void hideLoading() {
        setLoadingVisible(false);
    }

    @Override
    public void onCommentSent() {
        // This is the only place the comment field is cleared, so text stays when no success is
        // reported; the keyboard is hidden as well.
        commentEditText.setText(null);
        AppUtils.hideKeyboard(this, commentEditText);
        ToastUtils.showToast("评论成功！");
    }
}
