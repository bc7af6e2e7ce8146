package util;

import android.content.Context;

/**
 * Looks a resource up by type and name in the app's own package, so the SDK needs no R class.
 */
public class ResourceUtil {

    public static int getResId(Context ctx, String type, String name) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }
}
