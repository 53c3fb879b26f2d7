// Stand-in for the platform's application message bundle utility (the platform library is not available).
package com.drarenor.app.resource;

import com.drarenor.host.DWHost;

import java.io.File;

/** Texts of the application messages app/i18n/messages.properties. */
public class DWApplicationMessageResourceBundleUtils {

    public static String getString(String key) {
        return DWApplicationResourceBundleUtils.text(new File(DWHost.get().appDir(), "i18n"), "messages", key);
    }
}
