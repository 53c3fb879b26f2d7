// Stand-in for the IAM client's request model (the IAM library is not available).
package com.drarenor.iam;

import java.util.Map;

/** One HTTP request and the pool settings of the client that sends it (times in milliseconds). */
public class HttpRequestModel {

    private String url;
    private String requestBody;
    private Map<String, String> requestHeader;
    private int connectionTimeout = 3000;
    private int connectionPoolRequestTimeout = 3000;
    private int maxTotalConnections = 20;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public Map<String, String> getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(Map<String, String> requestHeader) {
        this.requestHeader = requestHeader;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getConnectionPoolRequestTimeout() {
        return connectionPoolRequestTimeout;
    }

    public void setConnectionPoolRequestTimeout(int connectionPoolRequestTimeout) {
        this.connectionPoolRequestTimeout = connectionPoolRequestTimeout;
    }

    public int getMaxTotalConnections() {
        return maxTotalConnections;
    }

    public void setMaxTotalConnections(int maxTotalConnections) {
        this.maxTotalConnections = maxTotalConnections;
    }
}
