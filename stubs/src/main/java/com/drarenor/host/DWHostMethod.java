// Part of the host stand-in: one service method that the host serves.
package com.drarenor.host;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

/** A service method of a module: the interface method, the implementation method and the bean (its Spring proxy). */
public final class DWHostMethod {

    private final String module;
    private final Class<?> serviceInterface;
    private final Method interfaceMethod;
    private final Method implMethod;
    private final Object bean;

    DWHostMethod(String module, Class<?> serviceInterface, Method interfaceMethod, Method implMethod, Object bean) {
        this.module = module;
        this.serviceInterface = serviceInterface;
        this.interfaceMethod = interfaceMethod;
        this.implMethod = implMethod;
        this.bean = bean;
    }

    public String getModule() {
        return module;
    }

    public Class<?> getServiceInterface() {
        return serviceInterface;
    }

    public Method getInterfaceMethod() {
        return interfaceMethod;
    }

    public Method getImplMethod() {
        return implMethod;
    }

    public Object getBean() {
        return bean;
    }

    /** The annotation on the implementation method, else on the interface method; null if neither has it. */
    public <A extends Annotation> A annotation(Class<A> type) {
        A a = implMethod.getAnnotation(type);
        return a != null ? a : interfaceMethod.getAnnotation(type);
    }

    /**
     * Runs the method in the caller's thread under the current DWServiceContext (its module set to
     * this method's module for the call), binding the map by the implementation's parameter names.
     */
    public Object invoke(Map<String, Object> params) throws Exception {
        return DWHost.get().run(this, params);
    }
}
