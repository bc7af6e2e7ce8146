/*
 * Stand-in for the attribution service's SDK, which can't be had here: it logs each event that it
 * is given, makes an attribution id at the first event, and has no app store to answer a listener.
 */
package tracking;

import android.content.Context;

import java.util.Map;
import java.util.UUID;

import listener.LoginListener;
import util.Logger;

public class Tracker {

    public static Tracker instance;

    private String adid = "";

    public static Tracker getInstance() {
        if (instance == null) {
            instance = new Tracker();
        }
        return instance;
    }

    public void track(Context ctx, String token, double revenue, Map<String, String> params) {
        if (adid.isEmpty()) {
            adid = UUID.randomUUID().toString();
        }
        Logger.log("Tracker", token + " " + revenue + " " + params);
    }

    /** Empty until the first event, then the id made for it. */
    public String getAdid(Context ctx) {
        return adid;
    }

    public void registerListener(Context ctx, LoginListener listener) {
        listener.onError(0, "no app store");
    }
}
