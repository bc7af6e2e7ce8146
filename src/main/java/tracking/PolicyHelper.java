/*
 * Opens the policy page that GameConfig's protoUrl names, in CustomerServiceActivity, from one
 * instance that getInstance creates lazily.
 */
package tracking;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.gamesdk.platform.web.activity.CustomerServiceActivity;

import settings.GameConfig;

/**
 * Shows the policy page that init named (protoUrl), when it named one.
 */
public class PolicyHelper {

    public static PolicyHelper instance;

    public static PolicyHelper getInstance() {
        if (instance == null) {
            instance = new PolicyHelper();
        }
        return instance;
    }

    public void show(Activity activity) {
        String url = GameConfig.getInstance().getProtoUrl();
        // With no activity, or an empty or null url, it does nothing, so calling it before
        // protoUrl is filled has no effect.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, CustomerServiceActivity.class);
        // CustomerServiceActivity loads whatever address this extra holds.
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
