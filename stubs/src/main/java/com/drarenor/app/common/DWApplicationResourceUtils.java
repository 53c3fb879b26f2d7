// Stand-in for the platform's application resource utility (the platform library is not available).
package com.drarenor.app.common;

import com.drarenor.host.DWHost;

import java.io.File;

/** Files shared by the application's modules: app/resources/{name}. */
public class DWApplicationResourceUtils {

    public static File getResource(String name) {
        return new File(new File(DWHost.get().appDir(), "resources"), name);
    }
}
