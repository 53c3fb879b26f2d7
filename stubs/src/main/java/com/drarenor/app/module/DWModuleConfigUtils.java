// Stand-in for the platform's module config utility (the platform library is not available).
package com.drarenor.app.module;

import com.drarenor.app.service.DWServiceContext;
import com.drarenor.host.DWHost;

/** Settings of app/module/{module}/config.properties (system property "{module}.{key}" wins). */
public class DWModuleConfigUtils {

    public static String getProperty(String module, String key) {
        return DWHost.get().moduleSetting(module, key);
    }

    public static String getCurrentModuleProperty(String key, String defaultValue) {
        String value = getProperty(DWServiceContext.getContext().getModuleName(), key);
        return value == null ? defaultValue : value;
    }
}
