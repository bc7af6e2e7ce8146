package com.gamesdk.platform.web.activity;

import android.webkit.JavascriptInterface;

import sdk.pay.flow.SdkController;

/**
 * The pay page: its pay() submits the payment that the game asked for (the "payJson" extra) and
 * closes the page.
 */
public class PayWebActivity extends CustomerServiceActivity {

    @JavascriptInterface
    public void pay() {
        final String payJson = getIntent().getStringExtra("payJson");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkController.getInstance().submitPayRequest(payJson);
                finish();
            }
        });
    }
}
