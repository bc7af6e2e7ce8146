/*
 * Tests the login, account and web-page entry points of SdkController. Each entry point starts an
 * activity whose Intent carries a "url" extra, and the tests parse that URL to check its path and
 * the query parameters filled from GameConfig. Most tests first run init or the base class's
 * login, because what these calls do depends on that state. Tracker and LGameSdk log lines show
 * which event fired. The last test builds each web activity directly to check its WebView.
 */
package sdk.pay.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gamesdk.platform.web.activity.CustomerServiceActivity;
import com.gamesdk.platform.web.activity.LoginWebActivity;
import com.gamesdk.platform.web.activity.PayWebActivity;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import settings.GameConfig;
import settings.Prefs;

public class LoginTest extends SdkTestBase {

    @Test
    public void startLoginOpensTheLoginPage() throws Exception {
        init("game1");
        SdkController.getInstance().startLogin(activity);
        Intent intent = nextStarted();
        assertEquals(LoginWebActivity.class.getName(), intent.getComponent().getClassName());
        Uri url = Uri.parse(intent.getStringExtra("url"));
        // clearQuery drops the parameters so the base URL can be compared with the backend path
        // alone.
        assertEquals(backendUrl("/login"), url.buildUpon().clearQuery().build().toString());
        assertEquals("y", url.getQueryParameter("isIPGame"));
        assertEquals("game1", url.getQueryParameter("gameCode"));
        assertEquals("no", url.getQueryParameter("isSwitch"));
        // A plain login sends no isBind parameter at all, null rather than "no"; only the account
        // manager adds it.
        assertNull(url.getQueryParameter("isBind"));
        assertEquals(GameConfig.getInstance().getOnid(), url.getQueryParameter("onid"));
        assertEquals("android", url.getQueryParameter("os"));
        // adjustId must be present and non-empty; its value is not checked.
        assertFalse(url.getQueryParameter("adjustId").isEmpty());
        // Starting login records in Prefs that the app has been launched before.
        assertTrue(Prefs.isLaunchedBefore(activity));
        assertTrue(logged("Tracker", "7gog0w"));
    }

    @Test
    public void noLoginPageBeforeInit() throws Exception {
        SdkController.getInstance().startLogin(activity);
        // Without init, startLogin only logs under LGameSdk; await drives the looper until that
        // line appears, and by then no activity has been started.
        await(() -> logged("LGameSdk", "初始化未完成"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theLoginPageLogsTheGameIn() throws Exception {
        login();
        assertTrue(GameConfig.getInstance().isLoggedIn());
        assertEquals("site1", GameConfig.getInstance().getSiteCode());
        // The passport comes from the loginSuccess arguments in the backend's login page.
        assertTrue(GameConfig.getInstance().getPassport().startsWith("p"));
    }

    @Test
    public void switchAccountOnlyOnceLoggedIn() throws Exception {
        init("game1");
        // Before login, switchAccount starts nothing even though init succeeded.
        SdkController.getInstance().switchAccount(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        login();
        SdkController.getInstance().switchAccount(activity);
        // Once logged in, the same login page opens with isSwitch=yes instead of no.
        assertEquals("yes", Uri.parse(nextStarted().getStringExtra("url")).getQueryParameter("isSwitch"));
        assertTrue(logged("Tracker", "f40xmw"));
    }

    @Test
    public void accountManagerOpensTheBindPage() throws Exception {
        init("game1");
        // The account manager needs init but not login; it opens the login page with isBind=y and
        // isSwitch=no.
        SdkController.getInstance().openAccountManager();
        Uri url = Uri.parse(nextStarted().getStringExtra("url"));
        assertEquals("no", url.getQueryParameter("isSwitch"));
        assertEquals("y", url.getQueryParameter("isBind"));
        assertTrue(logged("Tracker", "whc2le"));
    }

    @Test
    public void supportLinkPrefixesTheServerCodeOnce() throws Exception {
        login();
        HashMap<String, String> params = new HashMap<>();
        params.put("serverCode", "7");
        params.put("roleId", "r1");
        SdkController.getInstance().openSupportLink(activity, params);
        Intent intent = nextStarted();
        assertEquals(CustomerServiceActivity.class.getName(), intent.getComponent().getClassName());
        Uri url = Uri.parse(intent.getStringExtra("url"));
        assertEquals(backendUrl("/support"), url.buildUpon().clearQuery().build().toString());
        // The game passed "7"; the URL carries it with the ldyhzbr prefix added.
        assertEquals("ldyhzbr7", url.getQueryParameter("serverCode"));
        // The roleId parameter goes out under the lower-case query key roleid.
        assertEquals("r1", url.getQueryParameter("roleid"));
        assertEquals(GameConfig.getInstance().getPassport(), url.getQueryParameter("passport"));
        // A server code that already carries the prefix passes through unchanged, so the prefix is
        // never doubled.
        params.put("serverCode", "ldyhzbr7");
        SdkController.getInstance().openSupportLink(activity, params);
        assertEquals("ldyhzbr7", Uri.parse(nextStarted().getStringExtra("url")).getQueryParameter("serverCode"));
    }

    @Test
    public void communityOpensItsPage() throws Exception {
        init("game1");
        SdkController.getInstance().openCommunity(activity);
        Intent intent = nextStarted();
        assertEquals(CustomerServiceActivity.class.getName(), intent.getComponent().getClassName());
        // The community URL is compared whole because it carries no query parameters.
        assertEquals(backendUrl("/community"), intent.getStringExtra("url"));
    }

    @Test
    public void webPagesShowTheirUrlWithJavaScript() {
        // LoginWebActivity and PayWebActivity extend CustomerServiceActivity, so one loop covers
        // all three pages.
        for (Class<? extends CustomerServiceActivity> page : List.of(
                CustomerServiceActivity.class, LoginWebActivity.class, PayWebActivity.class)) {
            Intent intent = new Intent(activity, page).putExtra("url", "http://127.0.0.1/page");
            CustomerServiceActivity shown = Robolectric.buildActivity(page, intent).setup().get();
            // The WebView is taken as the first child of the content view, so each page must
            // install it there.
            WebView webView = (WebView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
            // Each page loads its url extra unchanged and enables JavaScript.
            assertEquals("http://127.0.0.1/page", shadowOf(webView).getLastLoadedUrl());
            assertTrue(webView.getSettings().getJavaScriptEnabled());
        }
    }
}
