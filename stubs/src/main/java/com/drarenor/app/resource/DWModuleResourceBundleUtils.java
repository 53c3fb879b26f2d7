// Stand-in for the platform's module resource bundle utility (the platform library is not available).
package com.drarenor.app.resource;

import com.drarenor.app.service.DWServiceContext;
import com.drarenor.host.DWHost;

import java.io.File;

/** Texts of a module bundle app/module/{module}/i18n/{bundle}.properties, placeholders filled by MessageFormat. */
public class DWModuleResourceBundleUtils {

    public static String getString(String bundle, String key, Object... args) {
        return getStringByModule(DWServiceContext.getContext().getModuleName(), bundle, key, args);
    }

    public static String getStringByModule(String module, String bundle, String key, Object... args) {
        return DWApplicationResourceBundleUtils.text(i18nDir(module), bundle, key, args);
    }

    static File i18nDir(String module) {
        return new File(DWHost.get().appDir(), "module/" + module + "/i18n");
    }
}
