/*
 * Opens a web page inside the app. forward puts the URL into the intent, and initView loads it
 * into the WebView and copies the page's title into the title bar once loading finishes.
 */
package com.pelbelia.common.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelbelia.common.R;

/**
 * Shows one web page (agreements, help pages) in the app.
 */
public class WebViewActivity extends AbsActivity {

    public static void forward(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        // From a context that is not an Activity, such as the Application, Android needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each finished load, so following a link inside the page updates the
                // title too.
                setTitleText(view.getTitle());
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
