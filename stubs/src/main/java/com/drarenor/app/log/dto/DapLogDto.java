// Stand-in for the platform's DAP log entry (the platform library is not available).
package com.drarenor.app.log.dto;

import java.util.Map;

/** A log entry of an EAI callback: its kind, the result's execution and srvcode, the headers, and when. */
public class DapLogDto {

    private String req_id;
    private long time;
    private String type;
    private Map<String, Object> stdData;
    private String srvcode;
    private Map<String, String> headers;

    public DapLogDto(String req_id, String type, Map<String, Object> stdData, String srvcode, Map<String, String> headers) {
        this.req_id = req_id;
        this.time = System.currentTimeMillis();
        this.type = type;
        this.stdData = stdData;
        this.srvcode = srvcode;
        this.headers = headers;
    }
}
