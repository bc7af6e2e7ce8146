/*
 * Keeps reported orders in one SharedPreferences string that holds a JSON object keyed by order
 * id. Each save or remove reads the whole object, changes one key and writes it back with apply.
 * All three methods hold the class lock, so within the process one call's change cannot overwrite
 * another's.
 */
package orders;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps third-party orders in SharedPreferences as one JSON object keyed by order id.
 */
public class OrderStore {

    private static final String NAME = "third_orders";
    private static final String KEY = "orders";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The JSON text of all kept orders, or "" when there are none. */
    public static synchronized String loadOrders(Context ctx) {
        return prefs(ctx).getString(KEY, "");
    }

    public static synchronized void saveOrder(Context ctx, JSONObject order) throws JSONException {
        String text = loadOrders(ctx);
        JSONObject all = text.isEmpty() ? new JSONObject() : new JSONObject(text);
        // The key is the order's "orderID" field, so saving the same id again replaces the earlier
        // entry. A missing field throws JSONException before anything is written.
        all.put(order.getString("orderID"), order);
        prefs(ctx).edit().putString(KEY, all.toString()).apply();
    }

    public static synchronized void removeOrder(Context ctx, String orderId) {
        String text = loadOrders(ctx);
        if (text.isEmpty()) {
            return;
        }
        try {
            JSONObject all = new JSONObject(text);
            all.remove(orderId);
            // Removing the last order stores "" again, so loadOrders reports "no orders" the same
            // way it does before the first save. Removing an absent id rewrites the same content.
            prefs(ctx).edit().putString(KEY, all.length() == 0 ? "" : all.toString()).apply();
        } catch (JSONException e) {
            // Stored text that no longer parses as JSON makes this throw, and the text is left as
            // it was.
            throw new IllegalStateException(e);
        }
    }
}
