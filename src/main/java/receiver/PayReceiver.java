package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import orders.OrderInfo;
import sdk.pay.flow.SdkController;
import util.Logger;

/**
 * Receives the pay app's broadcast (its action is the game's package name) and keeps the order it
 * names as not yet reported, so that handleResume rechecks it.
 */
public class PayReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("LGameSdk", "PayReceiver:" + intent.getStringExtra("orderID"));
        OrderInfo order = new OrderInfo();
        order.setOrderId(intent.getStringExtra("orderID"));
        order.setChannelType(intent.getStringExtra("channelType"));
        order.setServerCode(intent.getStringExtra("serverCode"));
        order.setPassport(intent.getStringExtra("passport"));
        order.setSiteCode(intent.getStringExtra("siteCode"));
        order.setGameCode(intent.getStringExtra("gameCode"));
        order.setLogTime(String.valueOf(System.currentTimeMillis()));
        order.setReported("no");
        order.setCishu("0");
        order.setChaTime("0");
        SdkController.getInstance().saveThirdOrder(order);
    }
}
