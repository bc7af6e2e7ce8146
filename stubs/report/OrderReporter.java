/*
 * Stand-in for store billing, which can't be had here: there is no store to pay, so every order
 * ends unpaid, in onPayFailed() on the game's InitCallback.
 */
package report;

import android.app.Activity;

import java.util.Map;

import sdk.pay.flow.SdkController;
import sdkapi.InitCallback;
import util.Logger;

public class OrderReporter {

    public static OrderReporter instance;

    public static OrderReporter getInstance() {
        if (instance == null) {
            instance = new OrderReporter();
        }
        return instance;
    }

    public void reportOrder(Activity activity, Map event) {
        Logger.log("OrderReporter", "unpaid " + event);
        InitCallback callback = SdkController.getInstance().getInitCallback();
        if (callback != null) {
            callback.onPayFailed();
        }
    }
}
