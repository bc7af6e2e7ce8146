/*
 * Tests SDK initialization against the local HTTP backend that the base class starts. Each test
 * calls init with a game code, then checks the callback names recorded in calls, the GameConfig
 * state, or the alert dialog the SDK shows when the backend answers with a notice. The game code
 * selects the backend's answer: game1 inits plainly, while an unknown code or a reply without a
 * notice fails. Game2's notice leaves init unfinished behind an Exit button, and game3's notice
 * finishes init from its Continue button. Dialog views are looked up by their id name through
 * ResourceUtil.
 */
package sdk.pay.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.net.InetSocketAddress;
import java.util.List;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import settings.GameConfig;
import util.ResourceUtil;

public class InitTest extends SdkTestBase {

    @Test
    public void initWithNoBackendListeningFails() throws Exception {
        // With the server stopped nothing listens on the port, so the request fails and
        // onInitFailed is the only callback recorded.
        backend.stop(0);
        init("game1");
        assertEquals(List.of("onInitFailed"), calls);
    }

    @Test
    public void plainGameInitsAndKeepsTheNotice() throws Exception {
        init("game1");
        assertEquals(List.of("onInitSuccess"), calls);
        assertTrue(GameConfig.getInstance().isInitialized());
        // The proto URL from the backend's reply points at the same server, so it is compared
        // through backendUrl with the live port.
        assertEquals(backendUrl("/policy"), GameConfig.getInstance().getProtoUrl());
        assertEquals("game1", GameConfig.getInstance().getGameCode());
    }

    @Test
    public void answerWithoutNoticeFails() throws Exception {
        // Swaps in a server on a fresh free port (port 0) that answers every path with an empty
        // JSON object; the declared length 2 matches the two bytes of "{}".
        backend.stop(0);
        backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        backend.start();
        // setUpSdk pointed sdk.backend at the stopped server, so it is pointed at the new port
        // before init.
        System.setProperty("sdk.backend", backendUrl(""));
        init("game1");
        assertEquals(List.of("onInitFailed"), calls);
    }

    @Test
    public void unknownGameFails() throws Exception {
        init("nosuchgame");
        assertEquals(List.of("onInitFailed"), calls);
    }

    @Test
    public void noticeThatGoesElsewhereShowsExitAndOpensItsUrl() throws Exception {
        init("game2");
        // init returned because this dialog appeared, not because a callback arrived.
        Dialog alert = latestAlert();
        assertTrue(alert.isShowing());
        assertEquals("Please update the game", text(alert, "yefjeks_nejwj_gcnjhplg_bbqqftvsm"));
        // The second button view is hidden, so only the other two act.
        assertEquals(View.GONE, view(alert, "yefjeks_nejwj_wzoysyyt_trdqeyryz").getVisibility());
        assertEquals("Exit", text(alert, "yefjeks_nejwj_amjgsgpu_mtlbmafdd"));
        // This button opens the notice's URL as an ACTION_VIEW intent instead of completing init.
        view(alert, "yefjeks_nejwj_jdyryncq_ohwssfzrj").performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(backendUrl("/support"), opened.getDataString());
        // Opening the link does not finish init for game2: no callback is recorded.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void noticeAloneCompletesInitOnItsButton() throws Exception {
        init("game3");
        Dialog alert = latestAlert();
        assertEquals("Maintenance tonight", text(alert, "yefjeks_nejwj_gcnjhplg_bbqqftvsm"));
        view(alert, "yefjeks_nejwj_jdyryncq_ohwssfzrj").performClick();
        assertEquals(backendUrl("/support"), shadowOf(activity).getNextStartedActivity().getDataString());
        // As with game2, the link button reports nothing by itself.
        assertTrue(calls.isEmpty());
        Button continueButton = (Button) view(alert, "yefjeks_nejwj_amjgsgpu_mtlbmafdd");
        assertEquals("Continue", continueButton.getText().toString());
        // Only the Continue button completes init: it records onInitSuccess, marks GameConfig
        // initialized and dismisses the alert.
        continueButton.performClick();
        assertEquals(List.of("onInitSuccess"), calls);
        assertTrue(GameConfig.getInstance().isInitialized());
        assertTrue(!alert.isShowing());
    }

    /**
     * Resolves a view from its id name at run time through ResourceUtil, so tests name ids as
     * strings.
     */
    private View view(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtil.getResId(activity, "id", id));
    }

    /**
     * Casts to TextView, so the id must name a view that holds text.
     */
    private String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }
}
