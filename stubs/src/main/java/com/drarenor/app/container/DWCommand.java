// Stand-in for the platform's service call command (the platform library is not available).
package com.drarenor.app.container;

import java.util.Map;

/** One service call: module, service interface (simple name), method and parameters by name. */
public class DWCommand {

    private final String module;
    private final String service;
    private final String method;
    private final Map<String, Object> parameters;

    public DWCommand(String module, String service, String method, Map<String, Object> parameters) {
        this.module = module;
        this.service = service;
        this.method = method;
        this.parameters = parameters;
    }

    public String getModule() {
        return module;
    }

    public String getService() {
        return service;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }
}
