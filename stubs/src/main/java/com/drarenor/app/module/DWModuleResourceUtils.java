// Stand-in for the platform's module resource utility (the platform library is not available).
package com.drarenor.app.module;

import com.drarenor.app.service.DWServiceContext;
import com.drarenor.host.DWHost;

import java.io.File;

/** Module files: app/module/{module}/resources/{name}. */
public class DWModuleResourceUtils {

    public static File getResource(String name, String module) {
        return new File(new File(DWHost.get().appDir(), "module/" + module + "/resources"), name);
    }

    public static File getCurrentModuleResource(String name) {
        return getResource(name, DWServiceContext.getContext().getModuleName());
    }
}
