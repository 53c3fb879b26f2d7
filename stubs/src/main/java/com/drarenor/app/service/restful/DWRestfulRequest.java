// Stand-in for the platform's restful request (the platform library is not available).
package com.drarenor.app.service.restful;

import java.util.Map;

/** The HTTP request that reached a restful service method. */
public class DWRestfulRequest {

    private final String method;
    private final String path;
    private final Map<String, Object> headers;
    private final Map<String, Object> query;
    private final String body;

    public DWRestfulRequest(String method, String path, Map<String, Object> headers, Map<String, Object> query, String body) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.query = query;
        this.body = body;
    }

    @Override
    public String toString() {
        return method + " " + path + " query=" + query + " body=" + body;
    }
}
