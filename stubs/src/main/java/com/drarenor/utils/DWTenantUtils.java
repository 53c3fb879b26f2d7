// Stand-in for the platform's tenant helpers (the platform library is not available).
package com.drarenor.utils;

import com.drarenor.app.service.DWServiceContext;
import com.drarenor.host.DWHost;

/** The tenant switch (setting dw.tenant.enabled), the tenant tag of given SQL and the caller's tenant. */
public class DWTenantUtils {

    /** In given SQL: replaced by a parameter holding the caller's tenantsid. */
    public static final String TENANT_TAG = "${tenantsid}";

    private DWTenantUtils() {
    }

    /** The profile key of the IAM tenant id. */
    public static String getIamTenantIdKey() {
        return "tenantId";
    }

    /** A tag that, put in given SQL, tells the DAO to leave the tenant column alone (it is removed before running). */
    public static String getTenantIgnoreTagByColumnName() {
        return "-" + TENANT_TAG;
    }

    /** The application setting dw.tenant.enabled (default true). */
    public static boolean isTenantenabled() {
        return !"false".equalsIgnoreCase(DWHost.get().setting("dw.tenant.enabled", "true").trim());
    }

    /** The caller's tenantsid from the profile, or null. */
    public static Object getTenantSid() {
        return DWServiceContext.getContext().getProfile().get("tenantSid");
    }
}
