/*
 * Tests how SdkController turns pay deep links into pay callbacks, and how it keeps, rechecks and
 * reports orders that a separate pay app broadcasts back. Broadcast orders are stored through
 * OrderStore as OrderInfo records with a reported flag, a retry counter read through getCishu and
 * a query time read through getChaTime. handleResume leads to a recheck that queries the backend.
 * A known order is reported to Tracker and FacebookHelper and removed; an unknown one raises the
 * counter. Robolectric's looper clock runs apart from the wall clock, so the helpers move the
 * stored times back and then advance the looper to fire the delayed recheck.
 */
package sdk.pay.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import com.gamesdk.platform.web.activity.PayWebActivity;

import orders.OrderInfo;
import orders.OrderStore;

public class OrderTest extends SdkTestBase {

    @Test
    public void payResultLinksReachTheGame() throws Exception {
        init("game1");
        // handleLaunchIntent reads the activity's own intent, and handlePayCallback reads the
        // intent it is passed. success, failed and cancel map to the three pay callbacks, while an
        // unknown callback value or an action other than ACTION_VIEW records nothing.
        activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://pay?callback=success")));
        SdkController.getInstance().handleLaunchIntent(activity);
        SdkController.getInstance().handlePayCallback(new Intent(Intent.ACTION_VIEW, Uri.parse("game://pay?callback=failed")));
        SdkController.getInstance().handlePayCallback(new Intent(Intent.ACTION_VIEW, Uri.parse("game://pay?callback=cancel")));
        SdkController.getInstance().handlePayCallback(new Intent(Intent.ACTION_VIEW, Uri.parse("game://pay?callback=other")));
        SdkController.getInstance().handlePayCallback(new Intent(Intent.ACTION_SEND, Uri.parse("game://pay?callback=success")));
        assertEquals(List.of("onInitSuccess", "onPaySuccess", "onPayFailed", "onPayCancel"), calls);
    }

    /** The pay app's broadcast of an order. */
    private void broadcast(String orderId) {
        // The broadcast's action is the app's package name and its extras describe the order;
        // idling then runs the receiver on the main looper before the order is read back.
        activity.sendBroadcast(new Intent(activity.getPackageName()).putExtra("orderID", orderId)
                .putExtra("channelType", "card").putExtra("serverCode", "ldyhzbr7").putExtra("passport", "p1")
                .putExtra("siteCode", "site4").putExtra("gameCode", "game4"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void resumeAndRecheck() {
        SdkController.getInstance().handleResume(activity);
        // Advancing two seconds of looper time runs any delayed work that handleResume posted
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private OrderInfo stored(String orderId) {
        // Static accessor on SdkController that returns the stored record for an order id.
        return SdkController.callGetOrderInfo(SdkController.getInstance(), orderId);
    }

    /**
     * The looper's clock moves, the wall clock does not: the stored query time is set back by the
     * two minutes that the recheck waits, then the recheck runs.
     */
    private void twoMinutesLater(String orderId) {
        OrderInfo order = stored(orderId);
        // Example: a stored time of 1000000 becomes 880000, so the order looks as if it was
        // queried 120000 ms (two minutes) earlier.
        order.setChaTime(String.valueOf(Long.parseLong(order.getChaTime()) - 120000));
        SdkController.getInstance().saveThirdOrder(order);
        // This then runs whatever was scheduled within the next 120 seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
    }

    private static long count(String tag, String text) {
        // Counts matching log lines, for assertions on how many times something happened rather
        // than whether it did.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    @Test
    public void broadcastOrderIsKeptUnreported() throws Exception {
        init("game4");
        broadcast("o42");
        OrderInfo order = stored("o42");
        // A fresh broadcast order is stored unreported, with both counter and query time "0", and
        // keeps the channel from the broadcast.
        assertEquals("no", order.getReported());
        assertEquals("0", order.getCishu());
        assertEquals("0", order.getChaTime());
        assertEquals("card", order.getChannelType());
        // logTime is in wall-clock milliseconds and is checked to lie within a minute of now.
        assertTrue(Math.abs(Long.parseLong(order.getLogTime()) - System.currentTimeMillis()) < 60000);
    }

    /** Pays in game4, whose pay app takes the order and broadcasts it back; returns its id. */
    private String payAppOrder() throws Exception {
        login("game4");
        HashMap<String, String> params = new HashMap<>();
        params.put("itemCode", "gem300");
        params.put("serverId", "7");
        params.put("roleId", "r1");
        SdkController.getInstance().goToPay(activity, params);
        // pay() on the pay page makes the SDK start the pay app; that intent's cpOrderID is the id
        // the pay app would broadcast back.
        Robolectric.buildActivity(PayWebActivity.class, nextStarted()).setup().get().pay();
        String orderId = nextStarted().getStringExtra("cpOrderID");
        broadcast(orderId);
        return orderId;
    }

    @Test
    public void payAppOrderIsReportedOnceAfterResume() throws Exception {
        payAppOrder();
        resumeAndRecheck();
        // The recheck reports the 4.99 purchase to both FacebookHelper and Tracker, then removes
        // the order so OrderStore returns "".
        await(() -> logged("FacebookHelper", "logPurchase 4.99"));
        assertTrue(logged("Tracker", "pla01a 4.99"));
        assertTrue(logged("Tracker", "isks=yes"));
        assertEquals("", OrderStore.loadOrders(activity));
        // A second resume finds no order, so the purchase event stays logged exactly once.
        resumeAndRecheck();
        assertEquals(1, count("Tracker", "pla01a"));
    }

    @Test
    public void ordersOlderThanThreeDaysAreDropped() throws Exception {
        init("game4");
        broadcast("old");
        OrderInfo order = stored("old");
        // logTime lies three days and one minute back, just past the limit; handleResume drops the
        // order with no looper run, so removal happens during the call.
        order.setLogTime(String.valueOf(System.currentTimeMillis() - Duration.ofDays(3).plusMinutes(1).toMillis()));
        SdkController.getInstance().saveThirdOrder(order);
        SdkController.getInstance().handleResume(activity);
        assertEquals("", OrderStore.loadOrders(activity));
    }

    @Test
    public void recentlyQueriedOrderWaits() throws Exception {
        init("game4");
        broadcast("recent");
        OrderInfo order = stored("recent");
        // Queried 90 seconds ago, less than the two minutes twoMinutesLater uses; the recheck
        // skips it, logs no query line and leaves it unreported.
        order.setChaTime(String.valueOf(System.currentTimeMillis() - 90000));
        SdkController.getInstance().saveThirdOrder(order);
        resumeAndRecheck();
        assertEquals(0, count("LGameSdk", "正式进行第三方订单查询上报"));
        assertEquals("no", stored("recent").getReported());
    }

    @Test
    public void unknownOrderIsRetriedTwiceThenDropped() throws Exception {
        init("game4");
        // The backend does not know this order. The first recheck sets the counter to 1 and logs
        // isks=no, and each twoMinutesLater runs one more. After the third unknown answer the
        // order is removed, giving three isks=no events.
        broadcast("missing");
        resumeAndRecheck();
        await(() -> "1".equals(stored("missing").getCishu()));
        assertTrue(logged("Tracker", "isks=no"));
        twoMinutesLater("missing");
        await(() -> "2".equals(stored("missing").getCishu()));
        twoMinutesLater("missing");
        await(() -> OrderStore.loadOrders(activity).isEmpty());
        assertEquals(3, count("Tracker", "isks=no"));
    }

    @Test
    public void recheckAfterTheOrderIsGoneOnlyLogs() throws Exception {
        init("game4");
        broadcast("ghost");
        resumeAndRecheck();
        await(() -> "1".equals(stored("ghost").getCishu()));
        // With the record removed between rechecks, the recheck that runs after 120 s finds no
        // cached order, logs under DemoSdk and sends no query, so the query and isks logs stay at
        // one each.
        OrderStore.removeOrder(activity, "ghost");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertTrue(logged("DemoSdk", "第三方订单没有缓存信息"));
        assertEquals(1, count("LGameSdk", "正式进行第三方订单查询上报"));
        assertEquals(1, count("Tracker", "isks"));
    }

    @Test
    public void answerForAnOrderAlreadyGoneReportsNothing() throws Exception {
        String orderId = payAppOrder();
        resumeAndRecheck();
        // The order is removed while its backend query is in flight; the answer still logs
        // isks=yes, but no purchase event follows.
        OrderStore.removeOrder(activity, orderId);
        await(() -> logged("Tracker", "isks=yes"));
        assertEquals(0, count("Tracker", "pla01a"));
    }

    @Test
    public void unansweredQueryIsRetriedWithoutCounting() throws Exception {
        init("game4");
        broadcast("o7");
        // With the backend stopped, the query fails with code 0 and the retry two minutes later
        // fails the same way. The counter stays "0" and no isks event is logged, so failed
        // connections do not count toward dropping the order.
        backend.stop(0);
        resumeAndRecheck();
        await(() -> logged("DemoSdk", "第三方订单不成功:0"));
        twoMinutesLater("o7");
        await(() -> count("DemoSdk", "第三方订单不成功:0") == 2);
        assertEquals("0", stored("o7").getCishu());
        assertFalse(logged("Tracker", "isks"));
    }
}
