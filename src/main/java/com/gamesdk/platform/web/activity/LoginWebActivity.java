package com.gamesdk.platform.web.activity;

import android.webkit.JavascriptInterface;

import settings.GameConfig;
import util.Logger;

/**
 * The login page: it hands the account back through loginSuccess, which leaves the SDK logged in
 * and closes the page.
 */
public class LoginWebActivity extends CustomerServiceActivity {

    @JavascriptInterface
    public void loginSuccess(String siteCode, String passport, String t, String ck) {
        Logger.log("LGameSdk", "loginSuccess:" + passport);
        GameConfig config = GameConfig.getInstance();
        config.setSiteCode(siteCode);
        config.setPassport(passport);
        config.setT(t);
        config.setCk(ck);
        config.setLoggedIn(true);
        finish();
    }
}
