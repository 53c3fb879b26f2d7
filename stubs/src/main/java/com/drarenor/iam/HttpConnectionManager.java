// Stand-in for the IAM client's connection manager (the IAM library is not available).
package com.drarenor.iam;

import com.drarenor.http.client.DWHttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.CloseableHttpClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One shared retrying Apache client per set of pool settings. */
public class HttpConnectionManager {

    private static final Map<String, CloseableHttpClient> CLIENTS = new ConcurrentHashMap<>();

    private HttpConnectionManager() {
    }

    public static CloseableHttpClient getHttpClient(HttpRequestModel model) {
        String key = model.getConnectionTimeout() + "/" + model.getConnectionPoolRequestTimeout() + "/" + model.getMaxTotalConnections();
        return CLIENTS.computeIfAbsent(key, k -> DWHttpClient.buildClient(RequestConfig.custom()
                .setConnectTimeout(model.getConnectionTimeout())
                .setConnectionRequestTimeout(model.getConnectionPoolRequestTimeout())
                .setSocketTimeout(30000).build(), model.getMaxTotalConnections()));
    }
}
