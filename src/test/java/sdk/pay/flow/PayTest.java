/*
 * Tests the pay path from SdkController.goToPay through PayWebActivity.pay() to store billing, to
 * an external pay app, or to an alert when that app is missing. Further tests cover how backend
 * errors and replies lacking fields reach the user. The helpers build fixed pay parameters and
 * drive the pay page that goToPay starts. The game code selects the backend's setup for the game;
 * for example, game4 pays through a separate app. Results are read from recorded callbacks,
 * started intents, toasts, dialogs and log lines.
 */
package sdk.pay.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.gamesdk.platform.web.activity.PayWebActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import callback.BindCallback;
import config.UrlConfig;
import sdk.fbbind.FbBindHelper;
import settings.GameConfig;
import util.ResourceUtil;

public class PayTest extends SdkTestBase {

    /**
     * The parameters a game passes to goToPay; serverId "7" becomes the prefixed server code, and
     * the whole map is forwarded as payJson.
     */
    private HashMap<String, String> payParams(String itemCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("itemCode", itemCode);
        params.put("serverId", "7");
        params.put("roleId", "r1");
        params.put("roleLevel", "10");
        params.put("goodsDesc", "gems");
        params.put("param", "token");
        return params;
    }

    /** goToPay, then the pay page's pay(). */
    private PayWebActivity pay(String itemCode) throws Exception {
        SdkController.getInstance().goToPay(activity, payParams(itemCode));
        // The page is built from the exact intent goToPay started, so it receives the url and
        // payJson extras.
        PayWebActivity page = Robolectric.buildActivity(PayWebActivity.class, nextStarted()).setup().get();
        page.pay();
        return page;
    }

    @Test
    public void notLoggedInGetsAToastAndNoPage() throws Exception {
        init("game1");
        SdkController.getInstance().goToPay(activity, payParams("gem60"));
        // Before login, goToPay only shows a toast and opens no page.
        assertEquals("Log in first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void goToPayOpensThePayPage() throws Exception {
        login();
        HashMap<String, String> params = payParams("gem60");
        SdkController.getInstance().goToPay(activity, params);
        // goToPay stores the prefixed server code in GameConfig before it opens the page.
        assertEquals("ldyhzbr7", GameConfig.getInstance().getServerCode());
        assertTrue(logged("Tracker", "7sj7py"));
        Intent intent = nextStarted();
        assertEquals(PayWebActivity.class.getName(), intent.getComponent().getClassName());
        Uri url = Uri.parse(intent.getStringExtra("url"));
        assertEquals(backendUrl("/payPage"), url.buildUpon().clearQuery().build().toString());
        assertEquals("gem60", url.getQueryParameter("itemCode"));
        assertEquals("ldyhzbr7", url.getQueryParameter("serverCode"));
        assertEquals(GameConfig.getInstance().getCk(), url.getQueryParameter("ck"));
        // payJson carries the whole parameter map as JSON, compared here with the same map
        // serialized by JSONObject.
        assertEquals(new JSONObject(params).toString(), intent.getStringExtra("payJson"));
        // A serverId that already carries the prefix is stored unchanged as ldyhzbr8.
        params.put("serverId", "ldyhzbr8");
        SdkController.getInstance().goToPay(activity, params);
        assertEquals("ldyhzbr8", GameConfig.getInstance().getServerCode());
    }

    @Test
    public void payOnThePageEndsInStoreBillingUnpaid() throws Exception {
        login();
        PayWebActivity page = pay("gem60");
        // pay() finishes the page at once, and the billing flow continues without it.
        assertTrue(page.isFinishing());
        // Store billing here ends without a purchase, so onPayFailed arrives after OrderReporter
        // has logged the product and its price.
        await(() -> calls.contains("onPayFailed"));
        assertTrue(logged("OrderReporter", "productId=gem60"));
        assertTrue(logged("OrderReporter", "price=0.99"));
    }

    @Test
    public void externalPayAppGetsTheOrder() throws Exception {
        login("game4");
        pay("gem300");
        Intent intent = nextStarted();
        // For game4 the order goes to an explicit component in com.pay.app, priced 4.99 for
        // gem300, with the role, the prefixed server, the passport and an order id starting with
        // "o".
        assertEquals("com.pay.app", intent.getComponent().getPackageName());
        assertEquals("com.pay.app.MainTwoActivity", intent.getComponent().getClassName());
        assertEquals("gem300", intent.getStringExtra("productId"));
        assertEquals("4.99", intent.getStringExtra("price"));
        assertEquals("r1", intent.getStringExtra("roleId"));
        assertEquals("ldyhzbr7", intent.getStringExtra("serverCode"));
        assertEquals(GameConfig.getInstance().getPassport(), intent.getStringExtra("passport"));
        assertTrue(intent.getStringExtra("cpOrderID").startsWith("o"));
    }

    /** Logs in to the game and pays where no app holds the pay app's activity: the alert shows. */
    private Dialog payWithoutPayApp(String gameCode) throws Exception {
        login(gameCode);
        // With checkActivities(true), Robolectric refuses to start activities that no installed
        // app declares, so launching the pay app fails and the SDK shows its alert.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pay("gem300");
        await(() -> latestAlert() != null);
        return latestAlert();
    }

    @Test
    public void missingPayAppShowsTheAlert() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Dialog alert = payWithoutPayApp("game4");
        TextView message = (TextView) view(alert, "yefjeks_nejwj_gcnjhplg_bbqqftvsm");
        assertEquals("Install the pay app", message.getText().toString());
        // The message size must equal 18sp converted to pixels with the display metrics; the 0.01
        // delta absorbs float rounding.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, app.getResources().getDisplayMetrics()),
                message.getTextSize(), 0.01);
        assertEquals(View.GONE, view(alert, "yefjeks_nejwj_wzoysyyt_trdqeyryz").getVisibility());
        assertEquals("Download", ((TextView) view(alert, "yefjeks_nejwj_amjgsgpu_mtlbmafdd")).getText().toString());
        // For game4 this button closes the alert and reports onPayFailed.
        view(alert, "yefjeks_nejwj_jdyryncq_ohwssfzrj").performClick();
        await(() -> calls.contains("onPayFailed"));
        assertFalse(alert.isShowing());
    }

    @Test
    public void alertDownloadOpensTheUrlAndPaidStatusReportsNothing() throws Exception {
        // For game5 the same button closes the alert but records no pay callback, leaving only
        // onInitSuccess.
        Dialog alert = payWithoutPayApp("game5");
        view(alert, "yefjeks_nejwj_jdyryncq_ohwssfzrj").performClick();
        assertFalse(alert.isShowing());
        assertEquals(List.of("onInitSuccess"), calls);
        pay("gem60");
        // latestAlert still returns the closed first dialog, so the wait is for a different one.
        await(() -> latestAlert() != alert);
        // Activity checks are switched off so the view intent from the next click can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // This button on the second alert opens the support URL and closes the alert.
        view(latestAlert(), "yefjeks_nejwj_amjgsgpu_mtlbmafdd").performClick();
        assertEquals(backendUrl("/support"), nextStarted().getDataString());
        assertFalse(latestAlert().isShowing());
    }

    @Test
    public void backendErrorsShowTheirCode() throws Exception {
        login();
        pay("nosuchitem");
        // Backend errors reach the user as a toast in the form code:<code>,msg:<message>, for
        // example code:404,msg:unknown item for an item the backend lacks.
        await(() -> "code:404,msg:unknown item".equals(ShadowToast.getTextOfLatestToast()));
        // A ck value the backend rejects yields its 401 answer.
        GameConfig.getInstance().setCk("stale");
        pay("gem60");
        await(() -> "code:401,msg:not logged in".equals(ShadowToast.getTextOfLatestToast()));
        // Neither error fires a pay callback.
        assertEquals(List.of("onInitSuccess"), calls);
    }

    @Test
    public void repliesLackingAFieldFail() throws Exception {
        login();
        // A second server that answers {} on every path, so each reply lacks whatever field the
        // SDK reads.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        empty.start();
        System.setProperty("sdk.backend", "http://127.0.0.1:" + empty.getAddress().getPort());
        // Cleared as in setUpSdk, so that the new sdk.backend address is read when UrlConfig is
        // next needed.
        UrlConfig.instance = null;
        try {
            SdkController.getInstance().submitPayRequest(new JSONObject(payParams("gem60")).toString());
            // A pay reply without itemCode surfaces the JSON exception message as a toast.
            await(() -> "No value for itemCode".equals(ShadowToast.getTextOfLatestToast()));
            // The one-element array lets the anonymous callback store a result that the test then
            // reads.
            String[] failure = new String[1];
            FbBindHelper.getInstance().bindFacebook(new BindCallback() {
                public void onSuccess(String sessionId) { failure[0] = "session " + sessionId; }
                public void onFailure(int code, String message) { failure[0] = code + " " + message; }
            });
            await(() -> failure[0] != null);
            // A bind reply without sessionID fails with code 0 and the JSON message.
            assertEquals("0 No value for sessionID", failure[0]);
        } finally {
            // Stopped in finally so the extra server's port is freed even when an await times out.
            empty.stop(0);
        }
    }

    /**
     * Same id-name lookup as in InitTest, resolved at run time through ResourceUtil.
     */
    private View view(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtil.getResId(activity, "id", id));
    }
}
