// The host stand-in: the service platform that loads the modules is not available, so this class
// builds their Spring contexts from the app/ settings folder and serves them over HTTP.
package com.drarenor.host;

import org.springframework.context.ApplicationContext;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;

public final class DWHost {

    private static DWHost current;

    /** The running host. */
    public static DWHost get() {
        return current;
    }

    /** The settings folder: system property dw.app.dir, default ./app. */
    public File appDir() {
        return new File(System.getProperty("dw.app.dir", "app"));
    }

    /** Application setting (app/config/application.properties); a system property of the same name wins. */
    public String setting(String key) {
        throw new UnsupportedOperationException("not yet");
    }

    public String setting(String key, String defaultValue) {
        String v = setting(key);
        return v == null ? defaultValue : v;
    }

    /** Module setting (app/module/{module}/config.properties); system property "{module}.{key}" wins. */
    public String moduleSetting(String module, String key) {
        throw new UnsupportedOperationException("not yet");
    }

    public List<String> modules() {
        throw new UnsupportedOperationException("not yet");
    }

    public ApplicationContext platformContext() {
        throw new UnsupportedOperationException("not yet");
    }

    public ApplicationContext applicationContext() {
        throw new UnsupportedOperationException("not yet");
    }

    public ApplicationContext moduleContext(String module) {
        throw new UnsupportedOperationException("not yet");
    }

    /** Every registered service method carrying the annotation (on the interface or the implementation). */
    public List<DWHostMethod> annotated(Class<? extends Annotation> type) {
        throw new UnsupportedOperationException("not yet");
    }

    /** The service method, or null. */
    public DWHostMethod find(String module, String service, String method) {
        throw new UnsupportedOperationException("not yet");
    }

    /** Calls a service method under a new context holding the profile (and its module); restores the caller's context after. */
    public Object invoke(String module, String service, String method, Map<String, Object> params, Map<String, Object> profile) throws Exception {
        throw new UnsupportedOperationException("not yet");
    }

    /** The profile of a sign-in token (app/config/users.properties), or null when unknown. */
    public Map<String, Object> profileOfToken(String token) {
        throw new UnsupportedOperationException("not yet");
    }

    /** Converts the parameter map to the method's arguments by parameter name and type. */
    public static Object[] bind(java.lang.reflect.Method method, Map<String, Object> params) {
        throw new UnsupportedOperationException("not yet");
    }

    Object run(DWHostMethod m, Map<String, Object> params) throws Exception {
        throw new UnsupportedOperationException("not yet");
    }

    public int port() {
        return Integer.parseInt(setting("server.port", "8085"));
    }
}
