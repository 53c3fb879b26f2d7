// Stand-in for the data permission library's user permission (the library is not available).
package com.drarenor.data.permission;

import java.util.Map;

/** What a user may see in one module action: a row rule and a permission per field (read, edit, hidden). */
public class DWUserPermission {

    private String userId;
    private String moduleId;
    private String actionId;
    private DWRowPermission rowPermission;
    private Map<String, String> fieldPermission;

    public String getUserId() {
        return userId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getActionId() {
        return actionId;
    }

    public DWRowPermission getRowPermission() {
        return rowPermission;
    }
}
