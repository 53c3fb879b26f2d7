// Stand-in for the platform's service container (the platform library is not available).
package com.drarenor.app.container;

import com.drarenor.app.container.exceptions.DWRuntimeException;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.host.DWHost;
import com.drarenor.host.DWHostMethod;

import java.util.HashMap;
import java.util.Map;

/** Calls another service's bean in this thread, so it joins the caller's transaction. */
public class DWContainerContext {

    private static final DWContainerContext INSTANCE = new DWContainerContext();

    public static DWContainerContext getInstance() {
        return INSTANCE;
    }

    /** Runs module/service/method with the parameters bound by name, under the caller's context carrying the profile. */
    public Object invoke(String module, String service, String method, Map<String, Object> params,
            Map<String, Object> profile) throws Exception {
        Map<String, Object> args = params == null ? new HashMap<>() : params;
        DWHostMethod target = lookup(module, service, method, args);
        DWServiceContext caller = DWServiceContext.getContext();
        DWServiceContext.setContext(withProfile(caller, profile));
        try {
            return target.invoke(args);
        } finally {
            DWServiceContext.setContext(caller);
        }
    }

    /** The method of that name whose parameter names best match the keys (overloads). */
    static DWHostMethod lookup(String module, String service, String method, Map<String, Object> params) {
        DWHostMethod target = DWHost.get().find(module, service, method, params.keySet());
        if (target == null) {
            throw new DWRuntimeException("service not found: " + module + "/" + service + "/" + method);
        }
        return target;
    }

    static DWServiceContext withProfile(DWServiceContext caller, Map<String, Object> profile) {
        DWServiceContext context = caller.copy();
        if (profile != null) {
            context.setProfile(new HashMap<>(profile));
        }
        return context;
    }
}
