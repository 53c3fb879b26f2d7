// Stand-in for the IAM client's service caller (the IAM library is not available).
package com.drarenor.iam;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class IAMService {

    private IAMService() {
    }

    /**
     * POSTs the body to the IAM path (under setting iamUrl) with the app token and the
     * caller's token; the answer is {"status": code, "body": the JSON answered}.
     */
    public static Object invoke(ServiceModel model) throws IOException {
        DWIAMProperties properties = IAMHttpRequester.getProperties();
        HttpRequestModel request = IAMHttpRequester.getHttpRequestModel();
        request.setUrl(properties.getIamUrl() + model.getInvokeURL());
        request.setRequestBody(model.getBody());
        Map<String, String> headers = new HashMap<>();
        headers.put("digi-middleware-auth-app", properties.getAppToken());
        headers.put("digi-middleware-auth-user", model.getToken());
        request.setRequestHeader(headers);
        HttpResponseModel response = HttpRequester.submitRequest(request, model.getHttpContext());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", response.getHttpStatusCode());
        result.put("body", new Gson().fromJson(response.getResponseBody(), Object.class));
        return result;
    }
}
