/*
 * Holds, in one process-wide instance, what init learns about the device and the game and what the
 * login page returns about the account. Other code fills the fields through setters and reads them
 * through getters; several device fields have a setter but no getter. getAdjustId uses the stored
 * application context, so setAppContext has to run first for it to pass a context.
 */
package settings;

import android.content.Context;

import java.util.Random;

import tracking.Tracker;

/**
 * What the SDK knows of the game, the device and the logged-in account: init fills the device and
 * game fields, the login page the account.
 */
public class GameConfig {

    /**
     * Public and not volatile; getInstance creates it on first use.
     */
    public static GameConfig instance;

    /**
     * One Random per instance serves every getRandom call.
     */
    private final Random random = new Random();

    private Context appContext;
    private int screenWidth;
    private int screenHeight;
    private String locale;
    private String operatorName;
    private String deviceModel;
    private String deviceVersion;
    private String packageVersion;
    private String packageName;
    private String gameCode;
    private String sdkKey;
    private int openFbButton;
    private int excTime;
    private String protoUrl;
    /**
     * Stays false until something sets it; the example launcher polls it to tell when init has
     * finished.
     */
    private boolean initialized;
    private String onid;
    private String networkType;
    private String macAddress;
    private String carrier;
    private String serverCode;
    private String siteCode;
    private String passport;
    /**
     * Account value from the login page, kept exactly as the page passed it.
     */
    private String t;
    private String ck;
    /**
     * LoginWebActivity sets this to true only after it has stored site code, passport, t and ck,
     * so a true value means those four were set in that call.
     */
    private boolean loggedIn;

    /**
     * Double-checked creation: the lock is taken only while no instance exists. The second check
     * stops two threads that both saw null from each making an instance.
     */
    public static GameConfig getInstance() {
        if (instance == null) {
            synchronized (GameConfig.class) {
                if (instance == null) {
                    instance = new GameConfig();
                }
            }
        }
        return instance;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getPackageVersion() {
        return packageVersion;
    }

    public void setPackageVersion(String packageVersion) {
        this.packageVersion = packageVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public void setOpenFbButton(int openFbButton) {
        this.openFbButton = openFbButton;
    }

    public void setExcTime(int excTime) {
        this.excTime = excTime;
    }

    public String getProtoUrl() {
        return protoUrl;
    }

    public void setProtoUrl(String protoUrl) {
        this.protoUrl = protoUrl;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public String getOnid() {
        return onid;
    }

    public void setOnid(String onid) {
        this.onid = onid;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /** Google's advertising id needs Play services, which the SDK does not bring. */
    public String getGoogleId() {
        return "";
    }

    public String getAdjustId() {
        // Asks Tracker using the stored context; if setAppContext was never called, that context
        // is null.
        return Tracker.getInstance().getAdid(appContext);
    }

    /** A new random number on each call, so the login page's address is never cached. */
    public int getRandom() {
        // nextInt(Integer.MAX_VALUE) returns a value from 0 up to 2147483646, so it is never
        // negative.
        return random.nextInt(Integer.MAX_VALUE);
    }
}
