// Stand-in for the data permission library's service (the library is not available).
package com.drarenor.data.service;

import com.drarenor.app.service.DWServiceContext;
import com.drarenor.data.permission.DWUserPermission;
import com.drarenor.host.DWHost;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Objects;

/** Data permissions per user, module and action, from the settings file config/data-permission.json. */
public class DWDataPermission {

    private DWDataPermission() {
    }

    /** The permission of the current profile's userId for the module action, or null when it has no rule. */
    public static Object getDataPermission(String moduleId, String actionId) throws IOException {
        Object userId = DWServiceContext.getContext().getProfile().get("userId");
        File file = new File(DWHost.get().appDir(), "config/data-permission.json");
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        for (DWUserPermission p : new Gson().fromJson(json, DWUserPermission[].class)) {
            if (Objects.equals(p.getUserId(), userId) && p.getModuleId().equals(moduleId) && p.getActionId().equals(actionId)) {
                return p;
            }
        }
        return null;
    }
}
