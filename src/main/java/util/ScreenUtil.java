package util;

import android.content.Context;

/**
 * The screen's size in pixels, from the display metrics.
 */
public class ScreenUtil {

    public static int getWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }
}
