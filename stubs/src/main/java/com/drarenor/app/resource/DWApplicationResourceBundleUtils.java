// Stand-in for the platform's application resource bundle utility (the platform library is not available).
package com.drarenor.app.resource;

import com.drarenor.app.common.DWPropertiesUtils;
import com.drarenor.host.DWHost;

import java.io.File;
import java.text.MessageFormat;

/** Texts of the application bundle app/i18n/{bundle}.properties, placeholders filled by MessageFormat. */
public class DWApplicationResourceBundleUtils {

    public static String getString(String bundle, String key, Object... args) {
        return text(new File(DWHost.get().appDir(), "i18n"), bundle, key, args);
    }

    /** The key's text in {dir}/{bundle}.properties (null when missing); arguments fill {0}, {1}, ... */
    static String text(File dir, String bundle, String key, Object... args) {
        String pattern = DWPropertiesUtils.load(new File(dir, bundle + ".properties")).getProperty(key);
        if (pattern == null || args == null || args.length == 0) {
            return pattern;
        }
        return MessageFormat.format(pattern, args);
    }
}
