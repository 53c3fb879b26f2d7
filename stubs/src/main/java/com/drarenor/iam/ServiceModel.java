// Stand-in for the IAM client's service call model (the IAM library is not available).
package com.drarenor.iam;

import org.apache.http.protocol.HttpContext;

/** An IAM call: path, JSON body, the caller's token, and an optional HTTP context. */
public class ServiceModel {

    private String invokeURL;
    private String body;
    private String token;
    private HttpContext httpContext;

    public String getInvokeURL() {
        return invokeURL;
    }

    public void setInvokeURL(String invokeURL) {
        this.invokeURL = invokeURL;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public HttpContext getHttpContext() {
        return httpContext;
    }

    public void setHttpContext(HttpContext httpContext) {
        this.httpContext = httpContext;
    }
}
