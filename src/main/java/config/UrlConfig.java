package config;

/**
 * The backend's addresses, all under one base address. The system property "sdk.backend" points it
 * at the backend; without it the SDK asks this machine.
 */
public class UrlConfig {

    public static boolean isTestMode;

    public static UrlConfig instance;

    public final String base = System.getProperty("sdk.backend", "http://127.0.0.1:8090");
    public final String initUrl = base + "/init";
    public final String payPageUrl = base + "/payPage";
    public final String supportUrl = base + "/support";
    public final String communityUrl = base + "/community";
    public final String payUrl = base + "/item";
    public final String payChangeUrl = base + "/payChange";
    public final String fbBindApi = base + "/session";
    public final String baseUrl = base + "/order";
    public final String queryOrderUrl = base + "/queryOrder";
    public final String roleUrl = base + "/role";

    public static UrlConfig getInstance() {
        if (instance == null) {
            instance = new UrlConfig();
        }
        return instance;
    }

    public String getLoginUrl() {
        return base + "/login";
    }
}
