// Stand-in for the platform's cross-module service invoker (the platform library is not available).
package com.drarenor.app.container;

import com.drarenor.host.DWHost;
import com.drarenor.host.DWHostMethod;

import java.util.HashMap;
import java.util.Map;

/** Calls another module's service in this thread, handing it the caller's dao as its first (Object) argument. */
public class DWCrossModuleServiceInvoker {

    public static Object invoke(Object dao, String module, String service, String method, Map<String, Object> params)
            throws Exception {
        Map<String, Object> args = params == null ? new HashMap<>() : new HashMap<>(params);
        DWHostMethod target = DWHost.get().find(module, service, method, args.keySet());
        if (target != null) {
            args.put(target.getImplMethod().getParameters()[0].getName(), dao);
        }
        return DWHost.get().invoke(module, service, method, args, null);
    }
}
