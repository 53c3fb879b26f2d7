// Stand-in for the ESP SDK's set-up (the ESP SDK is not available).
package com.drarenor.athena.esp.sdk.init;

/** Records the ESP SDK settings; nothing here connects anywhere (the ESP routes in process). */
public class EspSdkInitialize {

    private static volatile String espUrl;
    private static volatile String eocUrl;
    private static volatile String appId;
    private static volatile String appToken;
    private static volatile boolean espRouting;
    private static volatile String lmcUrl;

    private EspSdkInitialize() {
    }

    public static void initConfig(String espUrl, String eocUrl) {
        EspSdkInitialize.espUrl = espUrl;
        EspSdkInitialize.eocUrl = eocUrl;
    }

    public static void initAppConfig(String appId, String appToken) {
        EspSdkInitialize.appId = appId;
        EspSdkInitialize.appToken = appToken;
    }

    public static void enableEspRouting(boolean enabled) {
        espRouting = enabled;
    }

    public static void initLmcConfig(String lmcUrl) {
        EspSdkInitialize.lmcUrl = lmcUrl;
    }

    public static String getEspUrl() {
        return espUrl;
    }

    public static String getEocUrl() {
        return eocUrl;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppToken() {
        return appToken;
    }

    public static boolean isEspRouting() {
        return espRouting;
    }

    public static String getLmcUrl() {
        return lmcUrl;
    }
}
