// Stand-in for the platform's module message bundle utility (the platform library is not available).
package com.drarenor.app.resource;

import com.drarenor.app.service.DWServiceContext;

/** Texts of a module's messages app/module/{module}/i18n/messages.properties. */
public class DWModuleMessageResourceBundleUtils {

    public static String getString(String key) {
        return getStringByModule(DWServiceContext.getContext().getModuleName(), key);
    }

    public static String getStringByModule(String module, String key) {
        return DWModuleResourceBundleUtils.getStringByModule(module, "messages", key);
    }

    /** The current module's message, or the default when the key is missing. */
    public static String getCurrentModuleResourceBundle(String key, String defaultValue) {
        String value = getString(key);
        return value == null ? defaultValue : value;
    }
}
