/*
 * Stand-in for Facebook's sign-in and app events, which can't be had here: it logs what it is given.
 */
package tracking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import util.Logger;

public class FacebookHelper {

    public static FacebookHelper instance;

    public static FacebookHelper getInstance() {
        if (instance == null) {
            instance = new FacebookHelper();
        }
        return instance;
    }

    public void logEvent(Context ctx, String name, double value, Bundle params) {
        Logger.log("FacebookHelper", name + " " + value + " " + params);
    }

    public void logSimpleEvent(Context ctx, String name) {
        Logger.log("FacebookHelper", name);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("FacebookHelper", "onActivityResult " + requestCode + " " + resultCode);
    }
}
