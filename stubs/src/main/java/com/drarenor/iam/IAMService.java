// Stand-in for the IAM client's service caller (the IAM library is not available).
package com.drarenor.iam;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class IAMService {

    private IAMService() {
    }

    /**
     * POSTs the body to the IAM path (relative to setting iamUrl) with the app token and the
     * caller's token; the answer is {"status": code, "body": the JSON (or text) answered}.
     */
    public static Object invoke(ServiceModel model) throws IOException {
        DWIAMProperties properties = IAMHttpRequester.getProperties();
        HttpRequestModel request = IAMHttpRequester.getHttpRequestModel();
        String url = model.getInvokeURL();
        request.setUrl(url.startsWith("http") ? url : properties.getIamUrl() + url);
        request.setRequestBody(model.getBody() == null ? "{}" : model.getBody());
        Map<String, String> headers = new HashMap<>();
        headers.put("digi-middleware-auth-app", properties.getAppToken());
        if (model.getToken() != null) {
            headers.put("digi-middleware-auth-user", model.getToken());
        }
        request.setRequestHeader(headers);
        HttpResponseModel response = HttpRequester.submitRequest(request, model.getHttpContext());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", response.getHttpStatusCode());
        Object body;
        try {
            body = new Gson().fromJson(response.getResponseBody(), Object.class);
        } catch (JsonParseException e) {
            body = response.getResponseBody();
        }
        result.put("body", body);
        return result;
    }
}
