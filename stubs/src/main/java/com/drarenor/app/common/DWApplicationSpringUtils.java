// Stand-in for the platform's Spring utilities (the platform library is not available).
package com.drarenor.app.common;

import com.drarenor.host.DWHost;

/** Beans of the application context, shared by the application's modules. */
public class DWApplicationSpringUtils {

    public static Object getBean(String name) {
        return DWHost.get().applicationContext().getBean(name);
    }
}
