// Stand-in for the ESP SDK's set-up (the ESP SDK is not available).
package com.drarenor.athena.esp.sdk.init;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Records the ESP SDK settings; nothing here connects anywhere (the ESP routes in process). */
public class EspSdkInitialize {

    private static final Map<String, Object> SETTINGS = new ConcurrentHashMap<>();

    private EspSdkInitialize() {
    }

    public static void initConfig(String espUrl, String eocUrl) {
        SETTINGS.put("espUrl", espUrl);
        SETTINGS.put("eocUrl", eocUrl);
    }

    public static void initAppConfig(String appId, String appToken) {
        SETTINGS.put("appId", appId);
        SETTINGS.put("appToken", appToken);
    }

    public static void enableEspRouting(boolean enabled) {
        SETTINGS.put("espRouting", enabled);
    }

    public static void initLmcConfig(String lmcUrl) {
        SETTINGS.put("lmcUrl", lmcUrl);
    }
}
