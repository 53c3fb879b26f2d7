// Stand-in for the ESP SDK's log entry (the ESP SDK is not available).
package com.drarenor.athena.esp.sdk.dap.log.dto;

import com.drarenor.athena.esp.sdk.model.RequestModel;

/** One ESP log entry: which request, when, what kind, where it went, the request itself and what it got. */
public class DapLogDto {

    private String req_id;
    private long time;
    private String type;
    private String url;
    private RequestModel request;
    private String content;

    public DapLogDto(String req_id, String type, String url, RequestModel request, String content) {
        this.req_id = req_id;
        this.time = System.currentTimeMillis();
        this.type = type;
        this.url = url;
        this.request = request;
        this.content = content;
    }

    public String getReq_id() {
        return req_id;
    }
}
