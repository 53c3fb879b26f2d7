// Stand-in for the platform's Spring utilities (the platform library is not available).
package com.drarenor.app.module.spring;

import com.drarenor.host.DWHost;
import org.springframework.context.ApplicationContext;

/** Beans of the platform context, shared by every module. */
public class SpringContextUtils {

    public static ApplicationContext getContext() {
        return DWHost.get().platformContext();
    }

    public static Object getBean(String name) {
        return getContext().getBean(name);
    }
}
