// Stand-in for the IAM client's response model (the IAM library is not available).
package com.drarenor.iam;

/** An HTTP answer: status code and body text. */
public class HttpResponseModel {

    private final int httpStatusCode;
    private final String responseBody;

    public HttpResponseModel(int httpStatusCode, String responseBody) {
        this.httpStatusCode = httpStatusCode;
        this.responseBody = responseBody;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
