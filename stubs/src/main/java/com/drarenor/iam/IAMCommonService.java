// Stand-in for the IAM client's common service bean (the IAM library is not available).
package com.drarenor.iam;

import com.drarenor.http.client.DWHttpClient;
import com.drarenor.http.client.exception.DWHttpFailedException;
import org.apache.http.client.methods.HttpPost;
import org.springframework.beans.factory.annotation.Autowired;

import java.io.IOException;
import java.util.Map;

/** Calls IAM through the platform's DWHttpClient. */
public class IAMCommonService {

    @Autowired
    private DWHttpClient httpClient;

    /** The profile IAM gives for the token; an unknown token is a DWHttpFailedException with status 401. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> analyzeToken(String token) throws IOException, DWHttpFailedException {
        DWIAMProperties properties = IAMHttpRequester.getProperties();
        HttpPost post = new HttpPost(properties.getIamUrl() + properties.getApiPathUserTokenAnalyze());
        post.setHeader("digi-middleware-auth-app", properties.getAppToken());
        post.setHeader("digi-middleware-auth-user", token);
        return httpClient.execute(post, Map.class);
    }
}
