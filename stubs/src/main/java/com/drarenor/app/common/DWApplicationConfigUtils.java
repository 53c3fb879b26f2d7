// Stand-in for the platform's application config utility (the platform library is not available).
package com.drarenor.app.common;

import com.drarenor.host.DWHost;

/** Settings of app/config/application.properties (a system property of the same name wins). */
public class DWApplicationConfigUtils {

    public static String getProperty(String key) {
        return DWHost.get().setting(key);
    }

    public static String getProperty(String key, String defaultValue) {
        return DWHost.get().setting(key, defaultValue);
    }
}
