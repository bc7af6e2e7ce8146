package com.lgame.hwsdk;

import android.app.Application;

import java.util.Locale;

/**
 * The SDK's Application: it keeps the device's language for every request.
 */
public class LySdkApplication extends Application {

    public static String language;

    @Override
    public void onCreate() {
        super.onCreate();
        language = Locale.getDefault().getLanguage();
    }
}
