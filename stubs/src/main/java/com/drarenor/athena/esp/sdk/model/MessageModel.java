// Stand-in for the ESP SDK's message model (the ESP SDK is not available).
package com.drarenor.athena.esp.sdk.model;

/** A message on the ESP: the request it carries. */
public class MessageModel {

    private RequestModel requestModel;

    public RequestModel getRequestModel() {
        return requestModel;
    }

    public void setRequestModel(RequestModel requestModel) {
        this.requestModel = requestModel;
    }
}
