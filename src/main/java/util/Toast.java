package util;

import android.content.Context;

/**
 * Shows a short Android toast; callers run on the main thread.
 */
public class Toast {

    public static void show(Context ctx, String msg) {
        android.widget.Toast.makeText(ctx, msg, android.widget.Toast.LENGTH_SHORT).show();
    }
}
