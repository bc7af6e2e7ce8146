/*
 * Drives the example game from start to finish in a Robolectric test. It starts the backend server
 * on a free port, points the SDK at it through the sdk.backend property, builds the game activity
 * and waits for init. It then starts login, reads the login page from the backend, takes the four
 * account values from its loginSuccess call and hands them to LoginWebActivity. Next it submits a
 * pay request through PayWebActivity and waits for OrderReporter's log. Finally it opens the
 * policy dialog and clicks a button. Started activities are captured as intents through
 * Robolectric's shadow, not run by the system.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.gamesdk.platform.web.activity.LoginWebActivity;
import com.gamesdk.platform.web.activity.PayWebActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import backend.BackendServer;
import sdk.pay.flow.SdkController;
import settings.GameConfig;
import util.ResourceUtil;

/**
 * Runs the example game under Robolectric against the backend stand-in, from init to exit, and
 * prints what comes back: `mvn -B -Pexample test`.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void run() throws Exception {
        HttpServer server = BackendServer.start(0);
        // Port 0 above lets the server choose a free port, which is read back here. The property
        // has to be set before UrlConfig is first created, because UrlConfig reads it into final
        // fields when getInstance first builds it.
        System.setProperty("sdk.backend", "http://127.0.0.1:" + server.getAddress().getPort());
        Activity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        // waitFor returns without error when its limit runs out, so a stalled init shows up as a
        // failure in a later step, not here.
        waitFor(() -> GameConfig.getInstance().isInitialized());

        SdkController.getInstance().startLogin(game);
        // The login page is not opened by the system here; the captured intent's "url" extra names
        // it.
        Intent loginIntent = nextActivity(game);
        System.out.println("login page: " + loginIntent.getStringExtra("url"));
        LoginWebActivity login = Robolectric.buildActivity(LoginWebActivity.class, loginIntent).setup().get();
        String page = fetch(loginIntent.getStringExtra("url"));
        // The lazy groups stop at the first quote-comma, so each of the four quoted arguments
        // becomes one group. If the page has no such call, find returns false and group(1) throws
        // IllegalStateException, which ends the run.
        Matcher account = Pattern.compile("loginSuccess\\('(.*?)','(.*?)','(.*?)','(.*?)'\\)").matcher(page);
        account.find();
        // The bridge method is called directly from the test thread with the four captured values.
        // It sets GameConfig's account fields and logged-in flag, then finishes the login
        // activity.
        login.loginSuccess(account.group(1), account.group(2), account.group(3), account.group(4));
        System.out.println("logged in: " + GameConfig.getInstance().isLoggedIn() + " as " + GameConfig.getInstance().getPassport());

        HashMap<String, String> params = new HashMap<>();
        params.put("itemCode", "gem60");
        params.put("serverId", "1");
        params.put("roleId", "r1");
        params.put("roleLevel", "10");
        params.put("goodsDesc", "60 gems");
        params.put("param", "token");
        SdkController.getInstance().goToPay(game, params);
        Intent payIntent = nextActivity(game);
        // The ck and t query values are masked in the printed address. For example,
        // "?a=1&ck=xyz&t=9" prints as "?a=1&ck=…&t=…".
        System.out.println("pay page: " + payIntent.getStringExtra("url").replaceAll("([?&](ck|t))=[^&]*", "$1=…"));
        PayWebActivity pay = Robolectric.buildActivity(PayWebActivity.class, payIntent).setup().get();
        // pay() hands the submit to runOnUiThread; waitFor below idles the main looper on each
        // round while it polls for the OrderReporter log.
        pay.pay();
        waitFor(() -> !ShadowLog.getLogsForTag("OrderReporter").isEmpty());

        SdkController.getInstance().showPolicy(game);
        // The button is found by resource name through ResourceUtil. EventTest expects this id to
        // be the confirm button, which calls doExitGame and closes the dialog.
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getResId(game, "id", "yefjeks_nejwj_vaedymtw_cyixkovar"))
                .performClick();
        server.stop(0);
    }

    private static Intent nextActivity(Activity game) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda pass out the captured intent.
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // activity started.
        waitFor(() -> (next[0] = shadowOf(game).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of a 10 ms sleep plus a main-looper idle, which is about five
        // seconds. The condition is checked before each round, so a condition that is already true
        // returns at once.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
