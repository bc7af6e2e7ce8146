package com.gamesdk.platform.web.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page named by the "url" extra in a WebView with JavaScript on. The activity is the
 * page's "sdk" object, added before the page loads, so a subclass's JavascriptInterface methods
 * reach it.
 */
public class CustomerServiceActivity extends Activity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(this, "sdk");
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
