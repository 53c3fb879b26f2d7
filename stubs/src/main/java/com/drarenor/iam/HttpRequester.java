// Stand-in for the IAM client's plain HTTP requester (the IAM library is not available).
package com.drarenor.iam;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class HttpRequester {

    private HttpRequester() {
    }

    /** Sends the model's request (POST with its body, else GET) and returns status and body, whatever the status. */
    public static HttpResponseModel submitRequest(HttpRequestModel model) throws IOException {
        return submitRequest(model, null);
    }

    static HttpResponseModel submitRequest(HttpRequestModel model, HttpContext context) throws IOException {
        HttpRequestBase request;
        if (model.getRequestBody() != null) {
            HttpPost post = new HttpPost(model.getUrl());
            post.setEntity(new StringEntity(model.getRequestBody(), ContentType.APPLICATION_JSON));
            request = post;
        } else {
            request = new HttpGet(model.getUrl());
        }
        if (model.getRequestHeader() != null) {
            model.getRequestHeader().forEach(request::setHeader);
        }
        HttpResponse response = HttpConnectionManager.getHttpClient(model).execute(request, context);
        String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
        return new HttpResponseModel(response.getStatusLine().getStatusCode(), body);
    }
}
