// Stand-in for the platform's resource utility (the platform library is not available).
package com.drarenor.app.common;

import com.drarenor.host.DWHost;

import java.io.File;

/** Platform files: app/platform/resources/{name} and app/platform/module/{module}/resources/{name}. */
public class DWResourceUtils {

    public static File getPlatformResource(String name) {
        return new File(new File(DWHost.get().appDir(), "platform/resources"), name);
    }

    public static File getPlatformModuleResource(String name, String module) {
        return new File(new File(DWHost.get().appDir(), "platform/module/" + module + "/resources"), name);
    }
}
