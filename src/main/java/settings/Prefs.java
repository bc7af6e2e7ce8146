/*
 * Reads and writes two boolean flags in the private "sdk_prefs" SharedPreferences file. A flag
 * that was never set reads as false, and writes are saved with apply.
 */
package settings;

import android.content.Context;

/**
 * The SDK's two flags, kept in SharedPreferences; each is false until it is set.
 */
public class Prefs {

    private static final String NAME = "sdk_prefs";

    public static boolean isInstallReported(Context ctx) {
        return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean("installReported", false);
    }

    public static void setInstallReported(Context ctx, boolean value) {
        ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean("installReported", value).apply();
    }

    public static boolean isLaunchedBefore(Context ctx) {
        // The key is "firstLaunch", but a stored true means the game has been launched before; the
        // getter and setter must keep using the same key.
        return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean("firstLaunch", false);
    }

    public static void setLaunchedBefore(Context ctx, boolean value) {
        ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean("firstLaunch", value).apply();
    }
}
