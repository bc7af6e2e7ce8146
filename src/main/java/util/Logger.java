package util;

import android.util.Log;

/**
 * The SDK's log: every message goes to Android's log under the caller's tag.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
