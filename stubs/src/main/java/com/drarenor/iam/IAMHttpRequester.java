// Stand-in for the IAM client's requester settings (the IAM library is not available).
package com.drarenor.iam;

public class IAMHttpRequester {

    private IAMHttpRequester() {
    }

    /** The request model (pool settings) of the IAM calls; its client is the one IAMService uses. */
    public static HttpRequestModel getHttpRequestModel() {
        return new HttpRequestModel();
    }

    public static DWIAMProperties getProperties() {
        return new DWIAMProperties();
    }
}
