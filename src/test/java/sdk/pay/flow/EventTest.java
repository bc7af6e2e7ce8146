/*
 * Checks what SdkController does with game events, point reports, the exit dialog and forwarded
 * lifecycle calls. Each test first runs the base class's init or login helper, then calls the SDK.
 * It then looks for lines the Tracker and Facebook helpers wrote to the Robolectric log, or
 * inspects started activities, the latest dialog and registered receivers. A Tracker line must
 * start with the expected token; the other parts are matched as substrings, so parameter order
 * does not matter.
 */
package sdk.pay.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.gamesdk.platform.web.activity.CustomerServiceActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import settings.GameConfig;
import util.ResourceUtil;

/**
 * The base class supplies init, login, activity, callback, the calls list of callback names,
 * logged and backendUrl.
 */
public class EventTest extends SdkTestBase {

    /**
     * Builds the map that reportGameEvent takes, always with role r1 at level 12, plus one entry
     * whose key and value the test chooses. With isReg "4", the key "event" names a custom event.
     */
    private void event(String isReg, String serverCode, String extraKey, String extraValue) {
        HashMap<String, String> data = new HashMap<>();
        data.put("isReg", isReg);
        data.put("roleId", "r1");
        data.put("roleLevel", "12");
        data.put("serverCode", serverCode);
        data.put(extraKey, extraValue);
        SdkController.getInstance().reportGameEvent(data);
    }

    @Test
    public void gameEventsReachAnalytics() throws Exception {
        init("game1");
        // isReg "0" with server code "7" is expected to send serverCode "ldyhzbr7", the given code
        // after a fixed prefix, and to send level 12 to Facebook.
        event("0", "7", "x", "");
        assertTrue(logged("FacebookHelper", "fb_mobile_level_achieved 0.0 Bundle[{LEVEL=12}]"));
        assertTrue(tracked("3en1w7", "serverCode=ldyhzbr7", "roleId=r1", "roleLevel=12"));
        // isReg "1" also posts a role report to /role with type=create. Passing the already
        // prefixed code must still give "ldyhzbr7", with no second prefix.
        event("1", "ldyhzbr7", "x", "");
        assertTrue(logged("FacebookHelper", "fb_mobile_achievement_unlocked"));
        assertTrue(tracked("i93ibf", "serverCode=ldyhzbr7"));
        assertTrue(logged("LGameSdk", "goRoleAndLogin:" + backendUrl("/role")));
        assertTrue(logged("LGameSdk", "type=create"));
        event("2", "7", "x", "");
        assertTrue(logged("FacebookHelper", "fb_mobile_tutorial_completion"));
        assertTrue(tracked("5bt56j", "serverCode=ldyhzbr7"));
        // With isReg "4", "ip_firstpay" maps to its own token, while an unknown name such as
        // "my_event" is tracked under that name.
        event("4", "7", "event", "ip_firstpay");
        assertTrue(tracked("ft9nt8", "serverCode=ldyhzbr7"));
        event("4", "7", "event", "my_event");
        assertTrue(tracked("my_event", "serverCode=ldyhzbr7"));
    }

    @Test
    public void roleLoginSetsTheServerAndShowsThePolicyLater() throws Exception {
        login();
        // isReg "3" is the role login. It stores the prefixed server code in GameConfig, reports
        // type=login and attaches the lifecycle helper.
        event("3", "9", "x", "");
        assertEquals("ldyhzbr9", GameConfig.getInstance().getServerCode());
        assertTrue(logged("FacebookHelper", "StartTrial 0.0 Bundle[{ORDER_ID=r1}]"));
        assertTrue(logged("Tracker", "y99tp0"));
        assertTrue(logged("LGameSdk", "type=login"));
        assertTrue(logged("LifecycleHelper", "attach"));
        // The policy page must open 3000 ms later, not sooner: nothing has started at 2900 ms, and
        // 100 ms more brings it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerServiceActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(backendUrl("/policy"), policy.getStringExtra("url"));
    }

    @Test
    public void pointReportsCarryThePointAndOnid() throws Exception {
        login();
        // The onid that login stored must appear in every one of the six point reports below.
        String onid = "onid=" + GameConfig.getInstance().getOnid();
        SdkController sdk = SdkController.getInstance();
        sdk.reportStagePoint("11");
        sdk.reportLoginPoint("12", "s", "p", "t", "ck");
        sdk.reportPayPoint("13");
        sdk.reportCustomPoint("14");
        sdk.reportGamePoint("15");
        sdk.reportLoginEvent("s", "p", "t", "ck");
        assertTrue(tracked("7sj7py", "gamePoint=11", onid));
        assertTrue(tracked("7it8w1", "gamePoint=12", "sitecodeLogin=s", "passportLogin=p", "tLogin=t", "ckLogin=ck", onid));
        assertTrue(tracked("f40xmw", "gamePoint=13", onid));
        assertTrue(tracked("7gog0w", "gamePoint=14", onid));
        assertTrue(tracked("whc2le", "gamePoint=15", onid));
        assertTrue(tracked("rvyqld", "sitecodeLogin=s", "passportLogin=p", "tLogin=t", "ckLogin=ck", onid));
    }

    /** The analytics stand-in logged this event with all these parameters. */
    private static boolean tracked(String token, String... parts) {
        // A line counts only if it starts with the token followed by a space, so one token that is
        // a prefix of another does not match. All parts must appear in that same line.
        return ShadowLog.getLogsForTag("Tracker").stream().anyMatch(
                l -> l.msg.startsWith(token + " ") && List.of(parts).stream().allMatch(l.msg::contains));
    }

    /**
     * showPolicy is expected to show a dialog, before login as well, that cannot be cancelled with
     * back or an outside touch.
     */
    private Dialog exitDialog() {
        SdkController.getInstance().showPolicy(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        return dialog;
    }

    private void click(Dialog dialog, String id) {
        dialog.findViewById(ResourceUtil.getResId(activity, "id", id)).performClick();
    }

    /**
     * Counts the receivers registered on the application. Init registers one, and an exit or
     * handleDestroy removes it.
     */
    private int receivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
    }

    @Test
    public void exitDialogConfirmExitsTheGame() throws Exception {
        init("game1");
        assertEquals(1, receivers());
        Dialog dialog = exitDialog();
        click(dialog, "yefjeks_nejwj_vaedymtw_cyixkovar");
        assertFalse(dialog.isShowing());
        assertEquals(List.of("onInitSuccess", "doExitGame"), calls);
        // Confirming the exit unregisters the receiver, and a later handleDestroy must neither
        // throw nor change the count.
        assertEquals(0, receivers());
        SdkController.getInstance().handleDestroy();
        assertEquals(0, receivers());
    }

    @Test
    public void exitDialogCancelAndCloseOnlyClose() throws Exception {
        init("game1");
        Dialog dialog = exitDialog();
        // The other two buttons only close the dialog: doExitGame is not called and the receiver
        // stays registered.
        click(dialog, "yefjeks_nejwj_pppkemzg_dqyzftmkx");
        assertFalse(dialog.isShowing());
        dialog = exitDialog();
        click(dialog, "yefjeks_nejwj_aubyqjbc_zeoosxjvk");
        assertFalse(dialog.isShowing());
        assertEquals(List.of("onInitSuccess"), calls);
        assertEquals(1, receivers());
    }

    @Test
    public void exitDialogWithoutCallbackStaysOpen() {
        // Without init there is no callback, so the confirm button leaves the dialog open.
        Dialog dialog = exitDialog();
        click(dialog, "yefjeks_nejwj_vaedymtw_cyixkovar");
        assertTrue(dialog.isShowing());
    }

    @Test
    public void lifecycleIsForwarded() throws Exception {
        init("game1");
        SdkController sdk = SdkController.getInstance();
        sdk.handleStart();
        sdk.handlePause();
        sdk.handleStop();
        sdk.handleRestart();
        sdk.handlePermissionResult();
        sdk.forwardActivityResult(64206, -1, new Intent());
        assertTrue(logged("FacebookHelper", "onActivityResult 64206 -1"));
        // The permission result is expected to log its entry message under the LGameSdk tag.
        assertTrue(logged("LGameSdk", "进入onRequestPermissionsResult"));
        sdk.handleDestroy();
        assertEquals(0, receivers());
        // A second handleDestroy after the receiver is gone must not throw, and initSdk after a
        // destroy registers exactly one receiver again.
        sdk.handleDestroy();
        sdk.initSdk(activity, "game1", "key", callback);
        assertEquals(1, receivers());
    }
}
