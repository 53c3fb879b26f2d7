// Stand-in for the platform's service container (the platform library is not available).
package com.drarenor.app.container;

import com.drarenor.host.DWHost;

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
        return DWHost.get().invoke(module, service, method, params, profile);
    }
}
