/*
 * Shows one web page in a WebView, loading the address passed in the intent extra "id" with
 * JavaScript turned on.
 */
package com.xm_4399.baoxiaoyike.ui.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.base.BaseActivity;

/**
 * Shows the page whose address Navigator.openWebPage passes under "id".
 */
public class WebViewBrowserActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_browser;
    }

    @Override
    protected boolean isBackVisible() {
        return true;
    }

    @Override
    protected void initContent() {
        WebView webView = findViewById(R.id.web_browser_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links that are followed open inside this WebView instead
        // of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("id"));
    }
}
