/*
 * Gives each test fresh SDK singletons, a BackendServer on a free loopback port whose address is
 * published through the sdk.backend property, a Robolectric activity, and an InitCallback that
 * records callback names in order. The helpers drive the main looper. await polls a condition
 * while idling the looper, and init, nextStarted and login build on await so that asynchronous
 * HTTP answers are waited for. login reads the login page from the backend and replays its
 * loginSuccess call on LoginWebActivity.
 */
package sdk.pay.flow;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import com.gamesdk.platform.web.activity.LoginWebActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import backend.BackendServer;
import config.UrlConfig;
import sdkapi.InitCallback;
import settings.GameConfig;
import tracking.Tracker;

/** Fresh singletons, the backend stand-in on a free loopback port, a game activity and its callback. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected HttpServer backend;
    protected Activity activity;
    /**
     * Callback names in arrival order; tests compare the list with List.of, so both order and
     * repeats matter.
     */
    protected final List<String> calls = new ArrayList<>();
    protected final InitCallback callback = new InitCallback() {
        public void onInitSuccess() { calls.add("onInitSuccess"); }
        public void onInitFailed() { calls.add("onInitFailed"); }
        public void onPaySuccess() { calls.add("onPaySuccess"); }
        public void onPayFailed() { calls.add("onPayFailed"); }
        public void onPayCancel() { calls.add("onPayCancel"); }
        public void doExitGame() { calls.add("doExitGame"); }
    };

    @Before
    public void setUpSdk() throws Exception {
        // The singletons are cleared before anything else so that no state from an earlier test
        // leaks into this one.
        SdkController.instance = null;
        GameConfig.instance = null;
        UrlConfig.instance = null;
        Tracker.instance = null;
        // Port 0 lets the system pick a free port; backendUrl reads the real one back from the
        // server.
        backend = BackendServer.start(0);
        // Set before any SDK call, so URLs built later point at this server.
        System.setProperty("sdk.backend", "http://127.0.0.1:" + backend.getAddress().getPort());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopBackend() {
        backend.stop(0);
        // Removed so the address of the stopped server does not outlive the test.
        System.clearProperty("sdk.backend");
    }

    protected String backendUrl(String path) {
        return "http://127.0.0.1:" + backend.getAddress().getPort() + path;
    }

    /** Runs the main looper until the condition holds; HTTP answers come from other threads. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of a 10 ms sleep give about five seconds before the timeout.
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
            // Idling after the sleep delivers anything posted to the main looper meanwhile, so the
            // next check can see it.
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("timed out");
    }

    /** Inits the SDK for a game of the stand-in's data and waits for its answer. */
    protected void init(String gameCode) throws InterruptedException {
        SdkController.getInstance().initSdk(activity, gameCode, "key", callback);
        // Init ends either with a callback or with an alert that waits for a click and records
        // nothing, so either one ends the wait.
        await(() -> !calls.isEmpty() || latestAlert() != null);
    }

    /** The activity that the game activity started next, once the main looper has started one. */
    protected Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent, because getNextStartedActivity
        // removes it from the queue it returns.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Inits the game, opens the login page and logs in with the account that the stand-in's page issues. */
    protected void login() throws Exception {
        login("game1");
    }

    protected void login(String gameCode) throws Exception {
        init(gameCode);
        SdkController.getInstance().startLogin(activity);
        Intent intent = nextStarted();
        String page;
        // Fetches the login page over real HTTP from the backend rather than through a WebView.
        try (InputStream in = new URL(intent.getStringExtra("url")).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Captures the four single-quoted arguments of the first loginSuccess call in the page;
        // the non-greedy groups stop at the nearest following delimiter.
        Matcher account = Pattern.compile("loginSuccess\\('(.*?)','(.*?)','(.*?)','(.*?)'\\)").matcher(page);
        assertTrue(account.find());
        LoginWebActivity login = Robolectric.buildActivity(LoginWebActivity.class, intent).setup().get();
        // Calls loginSuccess directly with those arguments, in place of the page's script.
        login.loginSuccess(account.group(1), account.group(2), account.group(3), account.group(4));
        // A successful login finishes the login page.
        assertTrue(login.isFinishing());
    }

    protected static boolean logged(String tag, String text) {
        // Substring match against every message logged under the tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    protected static android.app.Dialog latestAlert() {
        // The latest dialog may already be closed, so callers check isShowing or compare identity.
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }
}
