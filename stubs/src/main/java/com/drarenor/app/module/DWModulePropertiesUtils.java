// Stand-in for the platform's module properties utility (the platform library is not available).
package com.drarenor.app.module;

import com.drarenor.app.common.DWPropertiesUtils;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.host.DWHost;

import java.io.File;

/** A key of a module properties file app/module/{module}/conf/{name}.properties. */
public class DWModulePropertiesUtils {

    public static String getProperty(String name, String module, String key) {
        if (!name.endsWith(".properties")) {
            name = name + ".properties";
        }
        File file = new File(new File(DWHost.get().appDir(), "module/" + module + "/conf"), name);
        return DWPropertiesUtils.load(file).getProperty(key);
    }

    public static String getCurrentModuleProperty(String name, String key) {
        return getProperty(name, DWServiceContext.getContext().getModuleName(), key);
    }
}
