/*
 * Inflates the alert dialog's layout, found by name through ResourceUtil, from one instance that
 * getInstance creates lazily.
 */
package layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import util.ResourceUtil;

/**
 * Inflates the alert dialog's layout.
 */
public class AlertLayoutFactory {

    public static AlertLayoutFactory instance;

    public static AlertLayoutFactory getInstance() {
        if (instance == null) {
            instance = new AlertLayoutFactory();
        }
        return instance;
    }

    public View createView(Context ctx, ViewGroup parent) {
        // Passing false keeps the new view unattached; parent only supplies layout params, and the
        // caller adds the view.
        return LayoutInflater.from(ctx).inflate(ResourceUtil.getResId(ctx, "layout", "yefjeks_nejwj_alert"), parent, false);
    }
}
