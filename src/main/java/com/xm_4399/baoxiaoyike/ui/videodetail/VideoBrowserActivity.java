/*
 * Opens a web page for one video in a WebView and, once it has loaded, polls it once a second with
 * injected JavaScript for the src of its first video element. The page script reports the src back
 * through JsInterface, which runs off the UI thread, so every view action is handed to
 * runOnUiThread. When the src contains one of several marker substrings, the page video is paused,
 * the URL goes to VideoPlayerActivity and this screen finishes. urlDetected and playerLaunched are
 * shared by the JavaScript callback and the UI thread, and they make that hand-off happen at most
 * once.
 */
package com.xm_4399.baoxiaoyike.ui.videodetail;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.base.BaseActivity;
import com.xm_4399.baoxiaoyike.data.ApiConfig;
import com.xm_4399.baoxiaoyike.utils.ToastUtils;

/**
 * 视频浏览界面，使用WebView解析页面视频
 */

public class VideoBrowserActivity extends BaseActivity {

    private WebView webView;
    private String videoId;

    private boolean urlDetected = false; //是否检测到视频链接
    private boolean playerLaunched = false; //是否启动视频播放器Activity

    private ImageView closeButton;

    private LinearLayout progressView; //进度View

    private Handler handler = new Handler();

    /**
     * Registered on the page as window.in_js in setupWebView; the script injected by
     * checkVideoSource calls getUrl with the video's src.
     */
    final class JsInterface {
        //网页JS回调，传入页面中video标签的视频地址
        @JavascriptInterface
        public void getUrl(String url) {

            // A match on any of these substrings marks the source as usable. urlDetected is never
            // reset, so after one match every later callback goes straight to openVideoPlayer.
            if (url.contains("dis_src") || url.contains("uuid") || url.contains("qypid") ||
                    url.contains("payff") || url.contains("vtype")) {

                //暂停网页中的视频
                setVideoPlaying(false);

                urlDetected = true;
            }

            // With no match the check is posted again, which gives a one-second poll until a
            // marker appears. If the page has no video element the script makes no callback, so
            // polling stops until the next load reaches 100 percent.
            if (urlDetected) {
                openVideoPlayer(url); //打开播放器
            } else {
                checkVideoSource(); //继续检测
            }

        }
    }

    /**
     * 启动视频播放器Activity
     *
     * @param videoUrl
     */
    private void openVideoPlayer(final String videoUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or non-http URL only shows a toast, and because no new check is posted,
                // polling ends there.
                if (videoUrl == null || !videoUrl.startsWith("http")) {
                    ToastUtils.showToast("该视频我们无法全屏播放~");
                } else {
                    // playerLaunched keeps repeated callbacks from starting the player more than
                    // once; finish() then removes this screen from the back stack.
                    if (!playerLaunched) {
                        playerLaunched = true;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setClass(VideoBrowserActivity.this, VideoPlayerActivity.class);
                        intent.putExtra("videoUrl", videoUrl);
                        startActivity(intent);
                        finish();
                    }

                }
            }
        });
    }

    /**
     * 开始或者停止视频播放
     *
     * @param play
     */
    private void setVideoPlaying(boolean play) {
        // The script only touches the first video element and does nothing when there is none;
        // loading a javascript: URL runs it in the current page.
        String script = "javascript:var videoTag = document.getElementsByTagName('video')[0];" +
                "if(videoTag != null){" + (play ? "videoTag.play();" : "videoTag.pause();") + "}";
        // Posted to the UI thread because one caller is the JavaScript bridge, which runs
        // elsewhere; the null check skips the call once onDestroy has released the WebView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl(script);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_browser;
    }

    @Override
    protected boolean isBackVisible() {
        return false;
    }

    @Override
    protected void initContent() {
        setNavVisible(false); //隐藏标题栏
        readVideoId(); //读取视频ID
        bindViews(); //绑定控件
        setupWebView(); //配置WebView
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy(). Setting the field to null
        // makes any pending checkVideoSource runnable skip its work.
        setVideoPlaying(false); //停止视频

        webView.goBack();
        try {
            if (webView != null) {
                webView.removeAllViews();
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page video is paused along with the WebView; onResume resumes only the WebView and
        // does not restart the video.
        setVideoPlaying(false); //停止视频
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    /***
     * 绑定控件
     */
    private void bindViews() {
        webView = findViewById(R.id.video_play_webView);
        progressView = findViewById(R.id.video_play_progress);
        closeButton = findViewById(R.id.video_brower_close_btn);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void readVideoId() {
        // The id extra is appended to the view URL in setupWebView.
        videoId = getIntent().getStringExtra("id");
    }

    /**
     * 配置WebView，开始加载视频
     */
    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();

        //移除系统自带的JS接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // The name must match window.in_js in the script built by checkVideoSource.
        webView.addJavascriptInterface(new JsInterface(), "in_js");

        // Both the bridge and the injected javascript: URLs need JavaScript enabled.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);//允许应用缓存

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js自动打开窗口
        webSettings.setAllowContentAccess(true);//允许在WebView里使用ContentProvider
        webSettings.setAllowFileAccess(false);//不允许加载file类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);//不允许通过file URL获取到其他本地资源
            webSettings.setAllowUniversalAccessFromFileURLs(false);//不允许通过file URL去访问其他的源
        }

        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                String url = view.getUrl();
                // Progress also reaches 100 for the blank page. Skipping about:blank starts checks
                // only for the video page, and each load that reaches 100 posts another check.
                if (newProgress == 100 && !url.equals("about:blank")) {
                    progressView.setVisibility(View.GONE); //隐藏加载进度
                    checkVideoSource(); //检测视频链接
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        String url = ApiConfig.getVideoViewUrl() + videoId;
        // about:blank is loaded first and onProgressChanged ignores it, so the progress view and
        // the checks follow only the second load.
        webView.loadUrl("about:blank");
        webView.loadUrl(url);
    }

    /**
     * 延迟一秒后通过JS读取页面中video标签的视频地址，并回调给JsInterface
     */
    private void checkVideoSource() {
        // Each check runs 1000 ms after it is posted and repeats the null and about:blank filters
        // at that time, because the WebView may have been released or reloaded in between.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (webView != null && !webView.getUrl().equals("about:blank")) {

                    if (null != webView) {
                        //检查并回调检测到的链接
                        webView.loadUrl("javascript:var videoTag = document.getElementsByTagName('video')[0];" +
                                "if(videoTag != null){var videoUrl = videoTag.src;window.in_js" +
                                ".getUrl(videoUrl);}");
                    }


                }
            }
        }, 1000);
    }
}
