// Stand-in for the platform's per-call service context (the platform library is not available).
package com.drarenor.app.service;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * What the host knows about the call running on this thread: the caller's profile and token, the
 * request and response headers, the module and method being served, and whether the answer is
 * wrapped in the standard envelope.
 */
public class DWServiceContext {

    private static final ThreadLocal<DWServiceContext> CURRENT = new ThreadLocal<>();

    private Map<String, Object> profile = new HashMap<>();
    private String token;
    private Map<String, Object> requestHeader = new HashMap<>();
    private Map<String, Object> responseHeader = new HashMap<>();
    private String moduleName;
    private Method method;
    private boolean standardResult = true;

    /** This thread's context; a new empty one when the thread has none. */
    public static DWServiceContext getContext() {
        DWServiceContext context = CURRENT.get();
        if (context == null) {
            context = new DWServiceContext();
            CURRENT.set(context);
        }
        return context;
    }

    /** Makes the given context this thread's context; null clears it. */
    public static void setContext(DWServiceContext context) {
        if (context == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(context);
        }
    }

    /** A context for another call on behalf of the same caller: same profile, token and headers. */
    public DWServiceContext copy() {
        DWServiceContext copy = new DWServiceContext();
        copy.profile = new HashMap<>(profile);
        copy.token = token;
        copy.requestHeader = new HashMap<>(requestHeader);
        copy.moduleName = moduleName;
        return copy;
    }

    public Map<String, Object> getProfile() {
        return profile;
    }

    public void setProfile(Map<String, Object> profile) {
        this.profile = profile == null ? new HashMap<>() : profile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Map<String, Object> getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(Map<String, Object> requestHeader) {
        this.requestHeader = requestHeader;
    }

    public Map<String, Object> getResponseHeader() {
        return responseHeader;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /** The implementation method the host is running, or null outside a host call. */
    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public boolean isStandardResult() {
        return standardResult;
    }

    public void setStandardResult(boolean standardResult) {
        this.standardResult = standardResult;
    }
}
