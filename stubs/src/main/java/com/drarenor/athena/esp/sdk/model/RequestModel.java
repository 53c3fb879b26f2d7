// Stand-in for the ESP SDK's request model (the ESP SDK is not available).
package com.drarenor.athena.esp.sdk.model;

import java.util.Map;

/** An ESP request: caller app, target service, tenant, headers and the JSON body. */
public class RequestModel {

    private String appId;
    private String appVersion;
    private String serviceProd;
    private String serviceName;
    private String hostId;
    private String hostProd;
    private String tenantId;
    private String bodyJsonString;
    private Map<String, String> headerMap;
    private Map<String, String> datakeyMap;

    public void setAppVer(String appId, String appVersion) {
        this.appId = appId;
        this.appVersion = appVersion;
    }

    public void setServiceProd(String serviceProd) {
        this.serviceProd = serviceProd;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setHostProd(String hostProd) {
        this.hostProd = hostProd;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getBodyJsonString() {
        return bodyJsonString;
    }

    public void setBodyJsonString(String bodyJsonString) {
        this.bodyJsonString = bodyJsonString;
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    public void setHeaderMap(Map<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public void setDatakeyMap(Map<String, String> datakeyMap) {
        this.datakeyMap = datakeyMap;
    }
}
