/*
 * Static lookups of device facts from Android system services, Build fields and the default time
 * zone. Each value is read fresh on every call, except the device id, which is kept per game code
 * in SharedPreferences.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.util.TimeZone;
import java.util.UUID;

/**
 * What the device says of itself, as Android answers it.
 */
public class DeviceInfo {

    public static WindowManager getWindowManager(Context ctx) {
        return (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
    }

    public static String getTimezone(Context ctx) {
        // The context is not used; the id comes from the JVM's default time zone, for example
        // "UTC".
        return TimeZone.getDefault().getID();
    }

    public static String getOperatorName(Context ctx) {
        // The name of the network the device is registered on; it can be empty, for example with
        // no SIM.
        return ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    public static String getCarrier(Context ctx) {
        // The name taken from the SIM, which can differ from the network operator while roaming.
        return ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
    }

    public static String getNetworkType(Context ctx) {
        NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Returns "NONE" when no network is active; otherwise the type name, such as "WIFI" or
        // "MOBILE".
        return info == null ? "NONE" : info.getTypeName();
    }

    public static String getMacAddress(Context ctx) {
        WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    public static String getAppVersion(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives an empty version string instead of an exception.
            return "";
        }
    }

    /**
     * A UUID made on the first call for a game code and kept in SharedPreferences from then on.
     */
    public static String getDeviceId(Context ctx, String gameCode) {
        SharedPreferences prefs = ctx.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        // String.valueOf turns a null game code into the key "null", so every call without a code
        // shares one id.
        String id = prefs.getString(String.valueOf(gameCode), null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // Made once and stored with apply, so later calls with the same code get the same UUID
            // back.
            prefs.edit().putString(String.valueOf(gameCode), id).apply();
        }
        return id;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
