/*
 * Stand-in for the attribution service's session tracking, which can't be had here: it logs.
 */
package lifecycle;

import android.app.Activity;
import android.content.Context;

import util.Logger;

public class LifecycleHelper {

    public static LifecycleHelper instance;

    public static LifecycleHelper getInstance() {
        if (instance == null) {
            instance = new LifecycleHelper();
        }
        return instance;
    }

    public void init(Context ctx) {
        Logger.log("LifecycleHelper", "init");
    }

    public void attach(Activity activity) {
        Logger.log("LifecycleHelper", "attach " + activity);
    }
}
