// Stand-in for the platform's HTTP client bean (the platform library is not available).
package com.drarenor.http.client;

import com.drarenor.http.client.exception.DWHttpFailedException;
import com.google.gson.Gson;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ServiceUnavailableRetryStrategy;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * An Apache HttpClient 4.5 client that retries a failed send (any IOException, UnknownHostException
 * included) up to 5 times and a 502/503 answer up to 3 times.
 */
public class DWHttpClient {

    /** Context attribute: Boolean.FALSE turns retrying off for one call. */
    private static final String RETRY_ATTRIBUTE = "dw.retry";

    private final HttpClient httpClient;

    public DWHttpClient() {
        httpClient = buildClient(RequestConfig.custom().setConnectTimeout(5000).setSocketTimeout(60000)
                .setConnectionRequestTimeout(5000).build(), 50);
    }

    /** The retrying client that DWHttpClient and the IAM clients use. */
    public static CloseableHttpClient buildClient(RequestConfig config, int maxTotalConnections) {
        return HttpClients.custom()
                .setDefaultRequestConfig(config)
                .setMaxConnTotal(maxTotalConnections)
                .setMaxConnPerRoute(maxTotalConnections)
                .setRetryHandler((exception, executionCount, context) -> {
                    if (executionCount > 5 || Boolean.FALSE.equals(context.getAttribute(RETRY_ATTRIBUTE))) {
                        return false;
                    }
                    HttpClientContext c = HttpClientContext.adapt(context);
                    // a body already sent is not sent again
                    return !c.isRequestSent() || !(c.getRequest() instanceof HttpEntityEnclosingRequest);
                })
                .setServiceUnavailableRetryStrategy(new ServiceUnavailableRetryStrategy() {
                    @Override
                    public boolean retryRequest(HttpResponse response, int executionCount, HttpContext context) {
                        int status = response.getStatusLine().getStatusCode();
                        return (status == 502 || status == 503) && executionCount <= 3
                                && !Boolean.FALSE.equals(context.getAttribute(RETRY_ATTRIBUTE));
                    }

                    @Override
                    public long getRetryInterval() {
                        return 200;
                    }
                })
                .build();
    }

    /** Sends the request with the extra headers (may be null); the answer is returned whatever its status. */
    public HttpResponse execute(HttpUriRequest request, Map<String, String> headers, DWRequestOption option, HttpContext context) throws IOException {
        if (headers != null) {
            headers.forEach(request::setHeader);
        }
        HttpContext callContext = context != null ? context : new BasicHttpContext();
        callContext.setAttribute(RETRY_ATTRIBUTE, option == null || option.isRetry());
        return httpClient.execute(request, callContext);
    }

    /** Sends the request and reads a 2xx body from JSON into the type; other statuses throw. */
    public <T> T execute(HttpUriRequest request, Class<T> type) throws IOException, DWHttpFailedException {
        HttpResponse response = execute(request, null, null, null);
        String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
        int status = response.getStatusLine().getStatusCode();
        if (status / 100 != 2) {
            throw new DWHttpFailedException(status, body);
        }
        return new Gson().fromJson(body, type);
    }
}
