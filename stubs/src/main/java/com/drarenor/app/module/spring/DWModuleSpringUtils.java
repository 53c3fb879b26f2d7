// Stand-in for the platform's Spring utilities (the platform library is not available).
package com.drarenor.app.module.spring;

import com.drarenor.host.DWHost;

/** Beans of a module's context. */
public class DWModuleSpringUtils {

    public static Object getBean(String module, String name) {
        return DWHost.get().moduleContext(module).getBean(name);
    }
}
