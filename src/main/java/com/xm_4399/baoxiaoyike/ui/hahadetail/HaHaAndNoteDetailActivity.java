package com.xm_4399.baoxiaoyike.ui.hahadetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.base.BaseActivity;
import com.xm_4399.baoxiaoyike.data.ApiConfig;
import com.xm_4399.baoxiaoyike.ui.comment.CommentFragment;
import com.xm_4399.baoxiaoyike.ui.interaction.Navigator;
import com.xm_4399.baoxiaoyike.ui.dialog.AppDialogs;
import com.xm_4399.baoxiaoyike.utils.AppUtils;
import com.xm_4399.baoxiaoyike.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class HaHaAndNoteDetailActivity extends BaseActivity implements View.OnClickListener, HaHaDetailContract.HaHaDetailView {

    /**
     * Set from the intent extras and replaced in onNewIntent; loadWebPage builds the URL from this
     * and from.
     */
    private String detailId;
    private String from;
    private FragmentManager fragmentManager;
    private HaHaDetailContract.Presenter presenter;
    /**
     * Non-null only while a popup is open, which the nav_other click uses to toggle it.
     */
    private PopupWindow popupWindow;
    private WebView webView;
    /**
     * Starts false. showCommentCount sets it from the presenter, and the collect item flips it
     * locally without waiting for a result.
     */
    private boolean collected = false;
    private EditText commentEditText;
    private Button sendButton;
    private ImageView commentIcon;
    private TextView commentCountText;
    private RelativeLayout rootLayout;
    private LinearLayout collectLayout;
    private LinearLayout shareLayout;
    private ImageButton menuButton;
    private ImageView collectIcon;
    private TextView collectText;

    /**
     * Inflates a new popup layout on each call, so collectLayout, shareLayout and the collect icon
     * and text always refer to the latest popup. The label and icon are chosen from collected when
     * the popup is shown.
     */
    private void showPopup(View view) {
        View popupview = View.inflate(this, R.layout.popupwindow_layout, null);
        collectLayout = popupview.findViewById(R.id.popwindow_collect);
        shareLayout = popupview.findViewById(R.id.popwindow_share);
        collectIcon = popupview.findViewById(R.id.popwindow_collect_iv);
        collectText = popupview.findViewById(R.id.popwindow_collect_txt);
        collectLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(popupview);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown below the anchor, 8 pixels lower.
        popupWindow.showAsDropDown(view, 0, 8);
        if (collected) {
            collectText.setText("已收藏");
            collectIcon.setImageResource(R.drawable.collection_press);
        } else {
            collectText.setText("收藏");
            collectIcon.setImageResource(R.drawable.haha_star);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPopup();
            }
        });
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (popupWindow != null) {
                        dismissPopup();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Creates the presenter and sets this activity as its target before anything else uses it. The
     * note path takes its title from the cate extra through getTitleByCategory; any other from
     * value gets the fixed title.
     */
    private void initData() {
        Intent intent = getIntent();
        detailId = intent.getStringExtra("id");
        from = intent.getStringExtra("from");
        fragmentManager = getSupportFragmentManager();
        presenter=new HahaDetailPresenter();
        presenter.setTarget(this);
        if("note".equals(from)){
            String cate = intent.getStringExtra("cate");
            setTitleText(presenter.getTitleByCategory(cate));
        }else{
            setTitleText("哈哈笑报");
        }
    }

    private void initViews() {
        sendButton = findViewById(R.id.comment_bar_send);
        commentEditText = findViewById(R.id.comment_bar_et);
        commentIcon = findViewById(R.id.comment_bar_comment_iv);
        commentCountText = findViewById(R.id.comment_bar_comment_tv);
        webView = findViewById(R.id.haha_detail_webView);
        rootLayout = findViewById(R.id.haha_detail_root);
        commentIcon.setVisibility(View.VISIBLE);
        commentCountText.setVisibility(View.VISIBLE);
        // The menu stays hidden until showCommentCount reports the detail, so the popup cannot
        // open before collected holds the presenter's value.
        menuButton = getOtherButton();
        menuButton.setImageResource(R.drawable.haha_menu);
        menuButton.setVisibility(View.GONE);
        // Final so the WebViewClient below can switch image loading on the same settings object.
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启应用缓存
        settings.setAppCacheEnabled(true);
        // 允许JavaScript自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持内容重新布局
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //支持自动适配大小
        settings.setUseWideViewPort(true);
        //自适应屏幕
        settings.setLoadWithOverviewMode(true);
        //支持通过URL访问内容提供商
        settings.setAllowContentAccess(true);
        //禁止访问文件系统
        settings.setAllowFileAccess(false);
        //阻止加载网络图片
        settings.setBlockNetworkImage(true);
        // Both file-URL settings exist only from Jelly Bean (API 16) on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Images are blocked while the page loads and released here, so text appears
                // before images are fetched.
                settings.setBlockNetworkImage(false);
                //当加载完页面后设置允许WebView里后图片的访问
                if (!settings.getLoadsImagesAutomatically()) {
                    settings.setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String type;
                if ("joke://type=comment".equals(url)) {
                    trackEvent("xb_hd");
                    commentEditText.setFocusable(true);
                    commentEditText.setCursorVisible(true);
                    commentEditText.setFocusableInTouchMode(true);
                    commentEditText.requestFocus();
                    AppUtils.showKeyboard(HaHaAndNoteDetailActivity.this, commentEditText);
                }
                int lastIndexOf = url.lastIndexOf("=");
                if (lastIndexOf >= 0) {
                    type = url.substring(0, lastIndexOf);
                } else {
                    type = null;
                }
                if ("joke://type=alert&v".equals(type)) {
                    String text = url.substring(lastIndexOf + 1, url.length());
                    try {
                        text = URLDecoder.decode(text, "UTF-8");
                    } catch (UnsupportedEncodingException exception) {
                        exception.printStackTrace();
                    }
                    try {
                        new AppDialogs().showTip(HaHaAndNoteDetailActivity.this, text);
                    } catch (UnsupportedEncodingException exception) {
                        exception.printStackTrace();
                    }
                }
                int indexOf = url.indexOf("&");
                if ("joke://type=content".equals(indexOf > 0 ? url.substring(0, indexOf) : null)) {
                    //解析内容链接中的分类与id
                    String params = url.substring(indexOf + 1, url.length());
                    int pubtimeIndex = params.indexOf("=");
                    int ampIndex = params.indexOf("&");
                    params.substring(pubtimeIndex + 1, ampIndex);
                    String rest = params.substring(ampIndex + 1, params.length());
                    String cate = rest.substring(rest.indexOf("=") + 1, rest.indexOf("&"));
                    String ctid = rest.substring(rest.lastIndexOf("=") + 1, rest.length());
                    String category = presenter.getTitleByCategory(cate);
                    setTitleText(category);
                    // Always opens the linked item as a note, whatever the current from value.
                    Navigator.openHaHaDetail(HaHaAndNoteDetailActivity.this, ctid, "note");
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                String url = view.getUrl();
                if (newProgress == 100 && !url.equals("about:blank")) {
                    setLoadingVisible(false);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Loading starts inside initViews, so initData must already have set from and detailId.
        loadWebPage();
    }

    /**
     * Only from equal to "haha" picks the haha base; "note", null or any other value uses the note
     * base. The id is appended as given.
     */
    private void loadWebPage() {
        String url;
        if ("haha".equals(from)) {
            url = ApiConfig.getHahaViewUrl() + detailId;
        } else {
            url = ApiConfig.getNoteViewUrl() + detailId;
        }
        webView.loadUrl(url);
    }

    /**
     * The presenter gets the root layout and the input through bindInput. The icon and the count
     * text both open the comment fragment.
     */
    private void bindListeners() {
        menuButton.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        commentCountText.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        presenter.bindInput(rootLayout, commentEditText);
        // Undoes what showCommentFragment hides once fragmentManager.getBackStackEntryCount() returns 0.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (fragmentManager.getBackStackEntryCount() == 0) {
                    setNavVisible(true);
                    commentIcon.setVisibility(View.VISIBLE);
                    commentCountText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void requestDetail() {
        presenter.loadDetail(detailId);
    }

    /**
     * Each call adds a fragment and a back stack entry. The icon and count that trigger it are
     * hidden here, so they cannot add it again while it is showing.
     */
    private void showCommentFragment() {
        Fragment fragment = CommentFragment.newInstance(detailId, "haHaDetailActivity");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fragment_container, fragment, CommentFragment.class.getName());
        transaction.addToBackStack(null);
        transaction.commit();
        setNavVisible(false);
        commentIcon.setVisibility(View.GONE);
        commentCountText.setVisibility(View.GONE);
    }

    /**
     * Clearing the field marks the popup as closed for the nav_other toggle.
     */
    private void dismissPopup() {
        popupWindow.dismiss();
        popupWindow = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acitvity_haha_detail;
    }

    @Override
    protected boolean isBackVisible() {
        return true;
    }

    /**
     * The loading indicator stays until onProgressChanged sees full progress. initData replaces
     * the first title in both of its branches.
     */
    @Override
    protected void initContent() {
        setTitleText("期刊");
        initData();
        initViews();
        bindListeners();
        requestDetail();
        setNavVisible(true);
        setLoadingVisible(true);
    }

    @Override
    public void showCommentError() {
        ToastUtils.showToast("评论失败！");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_bar_comment_iv:
                trackEvent("xb_pl");
                showCommentFragment();
                break;
            case R.id.comment_bar_comment_tv:
                trackEvent("xb_pl");
                showCommentFragment();
                break;
            case R.id.comment_bar_send:
                // The text goes to the presenter as typed; this activity clears it only in
                // showCommentSuccess.
                String content = commentEditText.getText().toString();
                presenter.sendComment(detailId, content);
                break;
            case R.id.nav_other:
                if (popupWindow == null) {
                    showPopup(v);
                } else {
                    dismissPopup();
                }
                break;
            case R.id.popwindow_collect:
                trackEvent("xb_sc");
                if (collectLayout != null) {
                    // collected flips right after the presenter call, before any result, and the
                    // popup closes, so its next showing reflects the new state.
                    if (collected) {
                        presenter.cancelCollect();
                        collected = false;
                        dismissPopup();
                    } else {
                        presenter.collect();
                        collected = true;
                        dismissPopup();
                    }
                }
                break;
            case R.id.popwindow_share:
                trackEvent("xb_fx");
                if (shareLayout != null) {
                    presenter.share(this);
                    dismissPopup();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        AppUtils.fixInputMethodLeak(this);
        // presenter.clear() runs before super.onDestroy(), and nulling the field makes a repeated
        // call skip it.
        if (presenter != null) {
            presenter.clear();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While fragmentManager.getBackStackEntryCount() is above 0, back calls popBackStack() and shows the nav instead
                // of leaving. There is no break: otherwise it falls through to the default
                // handling.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                    setNavVisible(true);
                    return false;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Reuses the activity for another item: it reads id and from again, hides the menu until
     * showCommentCount answers for the new item, and reloads both the detail and the page. The
     * title and the fragment back stack are not reset here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            setLoadingVisible(true);
            menuButton.setVisibility(View.GONE);
            detailId = intent.getStringExtra("id");
            from = intent.getStringExtra("from");
            requestDetail();
            loadWebPage();
        }
    }

    @Override
    public void showTitle(String title) {
        setTitleText(title);
    }

    @Override
    public void showCommentSuccess() {
        commentEditText.setText(null);
        AppUtils.hideKeyboard(this, commentEditText);
        ToastUtils.showToast("评论成功！");
    }

    /**
     * The only place that shows the menu button. It also overwrites collected with the presenter's
     * value.
     */
    @Override
    public void showCommentCount(String commentCount, boolean isCollected) {
        commentCountText.setText(commentCount);
        menuButton.setVisibility(View.VISIBLE);
        collected = isCollected;
    }

}
