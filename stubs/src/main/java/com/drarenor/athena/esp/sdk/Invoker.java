// Stand-in for the ESP SDK's invoker (the ESP SDK is not available).
package com.drarenor.athena.esp.sdk;

import com.drarenor.athena.esp.sdk.model.RequestModel;

import java.util.Map;

public class Invoker {

    private Invoker() {
    }

    public static Object invokeRestSync(RequestModel request) throws Exception {
        throw new UnsupportedOperationException("not yet");
    }

    public static Object invokeRestFasync(RequestModel request, String callbackName, Map<String, String> callbackHeaders) throws Exception {
        throw new UnsupportedOperationException("not yet");
    }
}
