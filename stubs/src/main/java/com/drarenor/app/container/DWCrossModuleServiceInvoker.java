// Stand-in for the platform's cross-module service invoker (the platform library is not available).
package com.drarenor.app.container;

import com.drarenor.app.service.DWServiceContext;
import com.drarenor.host.DWHost;
import com.drarenor.host.DWHostMethod;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/** Calls another module's service in this thread, handing it the caller's dao as its first (Object) argument. */
public class DWCrossModuleServiceInvoker {

    public static Object invoke(Object dao, String module, String service, String method, Map<String, Object> params)
            throws Exception {
        if (params == null) {
            params = new HashMap<>();
        }
        DWHostMethod target = DWContainerContext.lookup(module, service, method, params);
        Object[] args = DWHost.bind(target.getImplMethod(), params);
        args[0] = dao;
        DWServiceContext caller = DWServiceContext.getContext();
        DWServiceContext context = caller.copy();
        context.setModuleName(target.getModule());
        context.setMethod(target.getImplMethod());
        DWServiceContext.setContext(context);
        try {
            return target.getInterfaceMethod().invoke(target.getBean(), args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            throw (Error) cause;
        } finally {
            DWServiceContext.setContext(caller);
        }
    }
}
