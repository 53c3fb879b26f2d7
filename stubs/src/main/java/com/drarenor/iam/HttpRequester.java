// Stand-in for the IAM client's plain HTTP requester (the IAM library is not available).
package com.drarenor.iam;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class HttpRequester {

    private HttpRequester() {
    }

    /** POSTs the model's body with its headers and returns status and body, whatever the status. */
    public static HttpResponseModel submitRequest(HttpRequestModel model) throws IOException {
        return submitRequest(model, null);
    }

    static HttpResponseModel submitRequest(HttpRequestModel model, HttpContext context) throws IOException {
        HttpPost post = new HttpPost(model.getUrl());
        post.setEntity(new StringEntity(model.getRequestBody(), ContentType.APPLICATION_JSON));
        model.getRequestHeader().forEach(post::setHeader);
        HttpResponse response = HttpConnectionManager.getHttpClient(model).execute(post, context);
        return new HttpResponseModel(response.getStatusLine().getStatusCode(), EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8));
    }
}
