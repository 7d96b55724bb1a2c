/*
 * Shows the URL passed in the "url" extra in a full-screen WebView with JavaScript on, and lets
 * Back walk the page history before it closes the screen.
 */
package com.zalvabex.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A news item's page (extra "url") in a web view.
 */
public class LockScreenNewsDetailActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, link taps would leave the view for another app; this default
        // client keeps navigation inside the view.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
