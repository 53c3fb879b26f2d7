// Stand-in for the ESP SDK's log entry (the ESP SDK is not available).
package com.drarenor.athena.esp.sdk.dap.log.dto;

import java.util.Map;

/** One ESP log entry: which request, when, what kind, and the message it concerns. */
public class DapLogDto {

    private String req_id;
    private long time;
    private String type;
    private String url;
    private String tenantId;
    private String appId;
    private String serviceProd;
    private String serviceName;
    private String hostId;
    private String hostProd;
    private Map<String, String> headers;
    private String body;
    private String content;

    public DapLogDto(String req_id, String type, String url, String tenantId, String appId, String serviceProd,
                     String serviceName, String hostId, String hostProd, Map<String, String> headers, String body, String content) {
        this.req_id = req_id;
        this.time = System.currentTimeMillis();
        this.type = type;
        this.url = url;
        this.tenantId = tenantId;
        this.appId = appId;
        this.serviceProd = serviceProd;
        this.serviceName = serviceName;
        this.hostId = hostId;
        this.hostProd = hostProd;
        this.headers = headers;
        this.body = body;
        this.content = content;
    }

    public String getReq_id() {
        return req_id;
    }

    public long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getAppId() {
        return appId;
    }

    public String getServiceProd() {
        return serviceProd;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getHostId() {
        return hostId;
    }

    public String getHostProd() {
        return hostProd;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public String getContent() {
        return content;
    }
}
