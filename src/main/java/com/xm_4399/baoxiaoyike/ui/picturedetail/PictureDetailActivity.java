/*
 * Shows a set of pictures in a full-screen pager, with a top bar (back and comment count) and a
 * bottom bar (title, description, counter, praise, save, collect and share). initContent finds the
 * views and asks the presenter to load the set named by the "id" extra. onPictureLoaded then fills
 * entities with the set's pictures, plus one trailing recommend entry when a next set exists, and
 * picks a fragment-based or a plain adapter. Page changes, taps and clicks all read entities at
 * position, so the two must stay in step. Single taps toggle both bars with slide animations, and
 * the comment fragment opens over the pager on the back stack.
 */
package com.xm_4399.baoxiaoyike.ui.picturedetail;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.base.BaseActivity;
import com.xm_4399.baoxiaoyike.base.IntentExtras;
import com.xm_4399.baoxiaoyike.entity.DataContent;
import com.xm_4399.baoxiaoyike.entity.PictureDetailEntity;
import com.xm_4399.baoxiaoyike.entity.PictureEntity;
import com.xm_4399.baoxiaoyike.entity.PicutureAddPic;
import com.xm_4399.baoxiaoyike.ui.adapter.PictureDetailAdapter;
import com.xm_4399.baoxiaoyike.ui.adapter.PictureDetailPagerAdapter;
import com.xm_4399.baoxiaoyike.ui.comment.CommentFragment;
import com.xm_4399.baoxiaoyike.utils.ToastUtils;
import com.xm_4399.baoxiaoyike.widget.myviewpager.HackyViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class PictureDetailActivity extends BaseActivity
        implements View.OnClickListener, PictureDetailContract.PictureDetailView {


    /**
     * Pages in pager order: the set's PictureDetailEntity items, optionally followed by one
     * DataContent.Next entry for the recommend page. The list is handed to whichever adapter is
     * created.
     */
    private List<IntentExtras> entities;
    private HackyViewPager viewPager;
    private RelativeLayout topContainer;
    private ImageView backButton;
    private LinearLayout commentContainer;
    private TextView commentCountText;
    private LinearLayout bottomContainer;
    private TextView nameText;
    private PictureDetailAdapter listPictureAdapter;
    private PictureDetailPagerAdapter fragmentPictureAdapter;
    private TextView descriptionText;
    private ScrollView descriptionScrollView;
    private TextView pictureCountText;
    private ImageView praiseButton;
    private TextView praiseText;
    private ImageView saveButton;
    private ImageView collectButton;
    private ImageView shareButton;
    /**
     * Id of the set to load, read from the "id" extra in initData and again in onNewIntent.
     */
    private String pictureId;

    /**
     * The whole loaded set; collect, share and refreshCollect read it, so they need a finished
     * load.
     */
    private PictureEntity pictureEntity;
    private PictureDetailContract.PictureDetailBasePresenter presenter;

    /**
     * Index into entities of the picture being shown; starts from the "position" extra and is
     * moved by onPageSelected.
     */
    private int position = 0;
    /**
     * Set to true just before a bar animation starts and cleared by its end listener, so each
     * animation flips visibility only once.
     */
    private boolean topAnimationPending = true;
    private boolean bottomAnimationPending = true;
    /**
     * Set by every onClick so that the tap which produced the click does not also toggle the bars.
     * onClick runs on finger up, before GestureDetector confirms the single tap, and the tap
     * handler clears the flag.
     */
    private boolean skipTapHandling = false;

    private GestureDetector gestureDetector;
    private FragmentManager fragmentManager;

    /**
     * True from showComments until the first confirmed tap after the comment back stack has
     * emptied.
     */
    private boolean commentShowing = false;
    /**
     * True when the set has three or more gif urls; this selects the fragment-based pager adapter.
     */
    private boolean hasManyGifs = false;
    /**
     * False on the recommend page, where taps are not fed to the gesture detector, so the bars
     * stay as they are.
     */
    private boolean touchEnabled = true;
    /**
     * True when a trailing recommend entry was appended, so the counters leave out the last
     * entity.
     */
    private boolean hasNextPage = false;

    private void showComments() {
        // The comment fragment is keyed by the current picture's id. The comment container is
        // hidden on the recommend page, so position here points at a picture.
        Fragment commentFragment = CommentFragment.newInstance(((PictureDetailEntity) entities.get(position)).getId(),"pictureDetailActivity");
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, commentFragment, CommentFragment.class.getName());
        // The back stack entry lets onKeyDown pop the fragment on Back, and its count is what the
        // tap handler checks to notice that the comments were closed.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        commentShowing = true;
    }

    /**
     * Plays a slide animation on the top bar and flips the bar's visibility when the animation
     * ends; callers set topAnimationPending first.
     */
    private void animateTopView(final View view , int animid) {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), animid);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (view.getVisibility() == View.VISIBLE
                        && topAnimationPending) {
                    // Clearing the flag here keeps the GONE check below from making the
                    // just-hidden view visible again in the same callback.
                    topAnimationPending = false;
                    view.setVisibility(View.GONE);
                    view.clearAnimation();
                }
                if (view.getVisibility() == View.GONE
                        && topAnimationPending) {
                    topAnimationPending = false;
                    view.setVisibility(View.VISIBLE);
                    view.clearAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * Works like animateTopView but is guarded by bottomAnimationPending, so the two bars flip
     * independently.
     */
    private void animateBottomView(final View view , int animid) {
        Animation animation = AnimationUtils.loadAnimation(this, animid);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (view.getVisibility() == View.VISIBLE
                        && bottomAnimationPending) {
                    bottomAnimationPending = false;
                    view.setVisibility(View.GONE);
                    view.clearAnimation();
                }
                if (view.getVisibility() == View.GONE
                        && bottomAnimationPending) {
                    bottomAnimationPending = false;
                    view.setVisibility(View.VISIBLE);
                    view.clearAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    private void updateDescription(String description) {
        // Null or empty text hides the whole scroll view rather than leaving an empty box.
        if (description != null && !"".equals(description)) {
            descriptionScrollView.setVisibility(View.VISIBLE);
            // The text is prefixed with the ideographic space U+3000.
            descriptionText.setText("\u3000"+description);
        } else {
            descriptionScrollView.setVisibility(View.GONE);
        }
    }


    @Override
    public void showLoading(){
         setLoadingVisible(true);
    }

    private void initData() {
        entities = new ArrayList<>();
        Intent intent = getIntent();
        pictureId = intent.getStringExtra("id");
        position = intent.getIntExtra("position",0);
        fragmentManager = getSupportFragmentManager();
        // The presenter gets this activity as its view before any load, so its callbacks have a
        // target.
        presenter = new PictureDetailPresenter();
        presenter.setTarget(this);
    }

    @Override
    protected boolean isBackVisible() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_detail;
    }

    @Override
    protected void initContent() {
        // Order matters here: data and the presenter come first, views are found before listeners
        // are bound to them, and the load runs last because its callbacks write to those views.
        setNavVisible(false);
        initData();
        initViewPager();
        findTopViews();
        findBottomViews();
        initGestureDetector();
        bindClickListeners();
        loadPicture();
    }

    private void loadPicture() {
        presenter.loadPicture(pictureId);
    }

    private void findTopViews() {
        topContainer = findViewById(R.id.activity_picture_detail_top_container);
        backButton = findViewById(R.id.activity_picture_detail_back);
        commentCountText = findViewById(R.id.activity_picture_detail_comment_count);
        commentContainer = findViewById(R.id.activity_picture_detail_comment_container);
    }

    private void findBottomViews() {
        bottomContainer = findViewById(R.id.activity_picture_detail_bottom_container);
        nameText = findViewById(R.id.activity_picture_detail_name);
        descriptionText = findViewById(R.id.activity_picture_detail_description);
        pictureCountText = findViewById(R.id.activity_picture_detail_picuture_count);
        praiseText = findViewById(R.id.activity_picture_detail_praise_txt);
        praiseButton = findViewById(R.id.activity_picture_detail_praise_iv);
        saveButton = findViewById(R.id.activity_picture_detail_save_iv);
        collectButton = findViewById(R.id.activity_picture_detail_collect_iv);
        shareButton = findViewById(R.id.activity_picture_detail_share_iv);
        descriptionScrollView = findViewById(R.id.activity_picture_detail_description_sv);
    }

    private void bindClickListeners() {
        topContainer.setOnClickListener(this);
        bottomContainer.setOnClickListener(this);
        backButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        commentContainer.setOnClickListener(this);
        praiseButton.setOnClickListener(this);
        praiseText.setOnClickListener(this);
        pictureCountText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * 点赞
     */
    private void praise() {
        // An already-praised picture only gets a toast; otherwise the presenter handles the praise
        // and is given the button.
        PictureDetailEntity entity = (PictureDetailEntity)entities.get(position);
        if(entity.isPraise()){
            ToastUtils.showToast("已经点赞过啦!");
        }else {
            presenter.praise(entity, praiseButton);
        }
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.activity_picture_detail_viewPager);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Picture pages re-enable taps and refresh the counter, comment count, description
                // and praise. The recommend page disables taps and shows only the top bar, hiding
                // the comments and the bottom bar.
                IntentExtras intentExtras = entities.get(position);
                if (intentExtras instanceof PictureDetailEntity) {
                    touchEnabled = true;
                    commentContainer.setVisibility(View.VISIBLE);
                    // If a tap had hidden the bars, the top bar, which the recommend page showed,
                    // is hidden again; otherwise the bottom bar is shown again.
                    if (bottomContainer.getVisibility() == View.GONE) {
                        topContainer.setVisibility(View.GONE);
                    } else {
                        bottomContainer.setVisibility(View.VISIBLE);
                    }
                    String picNumText;
                    int realCount = position + 1;
                    if (hasNextPage) {
                        // Example: five pictures plus a recommend entry give a size of 6, so page
                        // index 2 shows 3/5.
                        picNumText = realCount + "/" + (entities.size() - 1);
                    } else {
                        picNumText = realCount + "/" + entities.size();
                    }
                    pictureCountText.setText(picNumText);
                    PictureDetailEntity detailEntity = (PictureDetailEntity) intentExtras;
                    commentCountText.setText(detailEntity.getComment_count());
                    // The outer position only moves on picture pages, so it keeps pointing at the
                    // last picture while the recommend page is shown.
                    PictureDetailActivity.this.position = position;
                    updateDescription(detailEntity.getName());
                    refreshPraise();
                } else {
                    touchEnabled = false;
                    topContainer.setVisibility(View.VISIBLE);
                    commentContainer.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onPictureLoaded(final PictureEntity pictureEntity) {

        this.pictureEntity = pictureEntity;

        // The set's pictures; the index taken from the "position" extra must lie inside this list.
        List<PictureDetailEntity> imageEntities = pictureEntity.getPicutureAddPic().getData();

        PictureDetailEntity currentEntity = imageEntities.get(position);


        viewPager.setCurrentItem(position);

        // Counts the pictures whose url ends in .gif; three or more switch the pager to the
        // fragment-based adapter.
        int gifcount = 0;
        for (int j = 0; j < imageEntities.size(); j++) {
            if (imageEntities.get(j).getUrl().endsWith(".gif")) {
                gifcount++;
            }
        }

        if (gifcount >= 3) {
            hasManyGifs = true;
        }
        if(pictureEntity.isCollect()){
            collectButton.setImageResource(R.drawable.collection_press);
        } else {
            collectButton.setImageResource(R.drawable.collection_normal);
        }
        nameText.setText(this.pictureEntity.getCommonEntity().getTitle());
        entities.addAll(imageEntities);
        // A recommend page is appended only when a next set exists and has at least one picture.
        DataContent.Next next = pictureEntity.getNext();
        if (next != null) {
            PicutureAddPic pics = next.getPics();
            if (pics.getData() != null) {
                if (pics.getData().size() > 0) {
                    hasNextPage = true;
                    entities.add(pictureEntity.getNext());
                }
            }
        }
        // A new adapter is created on every load, including the reloads started from onNewIntent.
        if (hasManyGifs) {
            fragmentPictureAdapter = new PictureDetailPagerAdapter(getSupportFragmentManager(), entities);
            viewPager.setAdapter(fragmentPictureAdapter);
            fragmentPictureAdapter.notifyDataSetChanged();
        } else {
            listPictureAdapter = new PictureDetailAdapter(this, entities);
            viewPager.setAdapter(listPictureAdapter);
            listPictureAdapter.notifyDataSetChanged();
        }

        // The counter starts at 1 and leaves out the trailing recommend entry, as onPageSelected
        // does.
        if (hasNextPage) {
            pictureCountText.setText("1/" + (entities.size() - 1));
        } else {
            pictureCountText.setText("1/" + entities.size());
        }
        commentCountText.setText(currentEntity.getComment_count());
        // Moves to the requested picture now that the adapter holds the data.
        viewPager.setCurrentItem(position);
        updateDescription(currentEntity.getName());
        refreshPraise();
    }

    @Override
    public void onSaveResult(boolean result){
        if(result){
            ToastUtils.showToast("图片保存成功");
        } else {
            ToastUtils.showToast("图片保存失败");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Taps reach the detector only on picture pages, but the event always goes on to normal
        // dispatch, so the pager and the buttons keep working.
        if (touchEnabled) gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap that also produced a button click only clears the flag.
                if (skipTapHandling) {
                    skipTapHandling = false;
                    return super.onSingleTapConfirmed(e);
                } else if (!skipTapHandling && commentShowing && fragmentManager.getBackStackEntryCount() == 0) {
                    commentShowing = false;
                    return false;
                } else {
                    // When both bars are visible they are hidden, the top sliding up and the
                    // bottom sliding down. Any other combination shows them by sliding the other
                    // way, and the end listeners flip the visibility.
                    if (topContainer.getVisibility() == View.VISIBLE
                            && bottomContainer.getVisibility() == View.VISIBLE) {
                        topAnimationPending = true;
                        animateTopView(topContainer, R.anim.top_slide_up);
                    } else {
                        topAnimationPending = true;
                        animateTopView(topContainer, R.anim.top_slide_down);
                    }

                    if (bottomContainer.getVisibility() == View.VISIBLE
                            && topContainer.getVisibility() == View.VISIBLE) {
                        bottomAnimationPending = true;
                        animateBottomView(bottomContainer, R.anim.bottom_slide_down);
                    } else {
                        bottomAnimationPending = true;
                        animateBottomView(bottomContainer, R.anim.bottom_slide_up);
                    }
                    return super.onSingleTapConfirmed(e);
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return super.onSingleTapUp(e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Set before the guard, so even an ignored click suppresses the bar toggle of the
        // confirmed tap that follows.
        skipTapHandling = true;
        // Until a set has loaded there is no picture to comment on, praise, save, collect or share.
        if (entities.isEmpty() && v.getId() != R.id.activity_picture_detail_back) {
            return;
        }
        switch (v.getId()) {
            case R.id.activity_picture_detail_back: {
                finish();
            }
            break;
            case R.id.activity_picture_detail_comment_container: {
                trackEvent("tj_pl");
                showComments();
            }
            break;
            case R.id.activity_picture_detail_praise_iv: {
                trackEvent("tj_dz");
                praise();
            }
            break;
            case R.id.activity_picture_detail_praise_txt: {
                trackEvent("tj_dz");
                praise();
            }
            break;
            case R.id.activity_picture_detail_save_iv: {
                trackEvent("tj_xz");
                // Saves the picture at position; the checked exceptions declared by save are only
                // printed here.
                PictureDetailEntity entity = (PictureDetailEntity) entities.get(position);
                try {
                    presenter.save(this, entity);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.activity_picture_detail_collect_iv: {
                trackEvent("tj_sc");
                // The collect state belongs to the whole set, so the button toggles between
                // collect and cancel according to pictureEntity.
                if(pictureEntity.isCollect()){
                    presenter.cancelCollect(pictureEntity);
                }else {
                    presenter.collect(pictureEntity);
                }
            }
            break;
            case R.id.activity_picture_detail_share_iv: {
                trackEvent("tj_fx");
                presenter.share(this, pictureEntity);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter.clear() runs once, and the field is nulled after it.
        if (presenter != null) {
            presenter.clear();
            presenter = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is taken by fragmentManager.popBackStack() while fragmentManager.getBackStackEntryCount() is above zero.
                // super is not called, so the activity stays open.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                    return false;
                }
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // Reuses this activity for another set: the bars are reset to visible and the old entities
        // and the old set's flags are dropped before the new load.
        if (intent != null) {
            showLoading();
            touchEnabled = true;
            hasNextPage = false;
            hasManyGifs = false;
            this.topContainer.setVisibility(View.VISIBLE);
            this.commentContainer.setVisibility(View.VISIBLE);
            this.bottomContainer.setVisibility(View.VISIBLE);
            // entities is cleared in place, and the next load appends to the same list.
            entities.clear();
            pictureId = intent.getStringExtra("id");
            position = intent.getIntExtra("position", 0);
            loadPicture();
        }

        // Adapters from the previous set are told the data changed after entities was cleared,
        // before onPictureLoaded creates new ones.
        if (fragmentPictureAdapter != null) {
            fragmentPictureAdapter.notifyDataSetChanged();
        }

        if (listPictureAdapter != null) {
            listPictureAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideLoading(){
        setLoadingVisible(false);
    }

    @Override
    public void refreshPraise(){
        // Reads the picture at position. The agree count is shown in both states; only the icon
        // changes.
        PictureDetailEntity entity = (PictureDetailEntity) entities.get(position);

        if(entity.isPraise()){
            praiseButton.setImageResource(R.drawable.item_like_pressed);
            praiseText.setText(entity.getAgree());
        } else {
            praiseButton.setImageResource(R.drawable.item_like_normal);
            praiseText.setText(entity.getAgree());
        }
    }

    @Override
    public void refreshCollect(){
        if (pictureEntity.isCollect()){
            collectButton.setImageResource(R.drawable.collection_press);
        } else {
            collectButton.setImageResource(R.drawable.collection_normal);
        }
    }
}
