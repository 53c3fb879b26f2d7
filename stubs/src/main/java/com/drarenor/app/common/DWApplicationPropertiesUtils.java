// Stand-in for the platform's application properties utility (the platform library is not available).
package com.drarenor.app.common;

/** A key of an application properties file app/config/{name}.properties. */
public class DWApplicationPropertiesUtils {

    public static String getProperty(String name, String key) {
        return DWPropertiesUtils.getApplicationProperties(name).getProperty(key);
    }
}
