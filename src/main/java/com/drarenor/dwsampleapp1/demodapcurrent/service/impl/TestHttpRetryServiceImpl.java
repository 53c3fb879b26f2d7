/*
 * Runs a fixed series of HTTP retry experiments and returns their outcomes as an ordered map of
 * labelled entries. Before any request, test() uses reflection to reach three Apache HttpClient
 * instances and append one request interceptor to each ProtocolExec's processor. The three are the
 * injected DWHttpClient, the IAM requester's client, and the DWHttpClient held by the
 * IAMCommonService bean. That interceptor does nothing unless the request's HttpContext carries a
 * "tester" attribute, which createHttpContext installs to throw a chosen IOException a limited
 * number of times. Each TestingHttpSetting picks the route, the status to request and the failure
 * to inject, and runTest executes it and records either its result or a stack trace.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service.impl;

import com.drarenor.app.dao.DWServiceResultBuilder;
import com.drarenor.app.json.gson.DWGsonProvider;
import com.drarenor.app.module.spring.SpringContextUtils;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.dwsampleapp1.demodapcurrent.service.ITestHttpRetryService;
import com.drarenor.http.client.DWHttpClient;
import com.drarenor.http.client.DWRequestOption;
import com.drarenor.iam.DWIAMProperties;
import com.drarenor.iam.HttpConnectionManager;
import com.drarenor.iam.HttpRequestModel;
import com.drarenor.iam.IAMCommonService;
import com.drarenor.iam.IAMHttpRequester;
import com.drarenor.iam.IAMService;
import com.drarenor.iam.ServiceModel;
import com.drarenor.iam.UserTokenService;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.execchain.ClientExecChain;
import org.apache.http.impl.execchain.ProtocolExec;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpProcessor;
import org.apache.http.util.EntityUtils;
import org.springframework.aop.framework.AdvisedSupport;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.RequestEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class TestHttpRetryServiceImpl implements ITestHttpRetryService {

    private static Log log = LogFactory.getLog(TestHttpRetryServiceImpl.class);

    /**
     * Injected client used for direct calls; it is also one of the clients that receives the
     * appended interceptor.
     */
    @Autowired
    private DWHttpClient dwHttpClient;

    private RestTemplate restTemplate;
    /**
     * Used only by the token-verification route.
     */
    @Autowired
    private UserTokenService userTokenService;

    @Override
    public Object test() throws Exception {
        // LinkedHashMap keeps results in run order, and runTest numbers each entry from the map's
        // current size, so keys read Test No.1, No.2 and so on.
        Map<String, Object> result = new LinkedHashMap<>();

        // Must run first: without the appended interceptor, the tester placed in each HttpContext
        // is never called and nothing is injected. A reflection failure here propagates out of
        // test() before any run, because it is outside runTest's catch.
        hackHttpClientToTest();

        // An UnknownHostException is thrown on each of the first four passes through the
        // interceptor; a fifth pass, if the client's retry handling reaches one, proceeds
        // normally.
        runTest(result ,getTestingRetryBeforeRequestSendingSetting(new UnknownHostException("test"), false, 4)
                .setDescription("DWHttpClient-測試重試 UnknownHostException"));

        // No injected exception; a POST asks the local endpoint for status 502, so the outcome
        // reflects how the client handles that status.
        runTest(result, new TestingHttpSetting()
                .setReturnStatus(502)
                .enablePostInvocation()
                .setDescription("DWHttpClient-測試重試 502"));

        // Both IAM runs target the user-token-analyze API path with "/test" appended.
        DWIAMProperties properties = IAMHttpRequester.getProperties();
        // Same injection pattern as the first run, but with a SocketException and routed through
        // IAMService.invoke.
        runTest(result, getTestingRetryBeforeRequestSendingSetting(new SocketException("connection reset"), true, 4)
                .useIAMService()
                .setTargetPath(properties.getApiPathUserTokenAnalyze() + "/test")
                .setDescription("IAMService-測試重試 SocketException"));

        // IAMService route with no injected exception, so the outcome depends only on the target
        // path.
        runTest(result, new TestingHttpSetting()
                .useIAMService()
                .setTargetPath(properties.getApiPathUserTokenAnalyze() + "/test")
                .setDescription("IAMService-測試重試 不存在的地址"));

        return result;
    }

    /**
     * Runs one setting and stores its outcome under a numbered key; any exception is caught and
     * stored as its full stack trace text, so one failing run never stops the following ones.
     */
    private void runTest(Map<String, Object> resultMap, TestingHttpSetting setting) {
        Object result = null;
        String error = null;

        try {
            result = test(setting);
        } catch (Exception e) {
            error = getStackTrace(e, -1);
        }

        // Numbering relies on the map holding only entries added here; for example, with two
        // entries already present the key becomes "Test No.3 - <description>".
        int seq = resultMap.size() + 1;
        String description = setting.description;
        if (description == null) {
            description = "Unknown";
        }
        String resultKey = String.format("Test No.%s - %s", seq, description);
        if (error == null) {
            resultMap.put(resultKey, result);
        } else {
            resultMap.put(resultKey, error);
        }
    }

    /**
     * Renders an exception as text. A value of -1 gives printStackTrace's full output, causes
     * included. Any other value gives the class name, the message and at most that many top
     * frames; for example, 3 with 10 frames yields a header plus three frame lines. Zero or
     * another negative value makes the loop run no times, leaving only the header.
     */
    private String getStackTrace(Throwable exception, int stackTraceSize) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);

        String stackTrace;
        if (stackTraceSize == -1) {
            exception.printStackTrace(printWriter);
            stackTrace = stringWriter.toString();
        } else {
            int size = exception.getStackTrace().length;
            int printSize = Math.min(stackTraceSize, size);
            StringBuilder sb = new StringBuilder();
            sb.append(exception.getClass().getName()).append(": ").append(exception.getMessage());
            for (int i = 0; i < printSize; i++) {
                sb.append(System.lineSeparator()).append(exception.getStackTrace()[i].toString());
            }
            stackTrace = sb.toString();
        }
        return stackTrace;
    }

    /**
     * Builds a setting whose HttpContext will carry a tester that throws requestSendingException
     * up to maxThrowExceptionTimes times; the flag switches the route to IAMService.
     */
    private TestingHttpSetting getTestingRetryBeforeRequestSendingSetting(IOException requestSendingException,
                                                                                 boolean useIAMService,
                                                                                 int maxThrowExceptionTimes) {
        TestingHttpSetting setting = new TestingHttpSetting();
        setting.testThrowExceptionBeforeRequestSending = requestSendingException;
        setting.maxThrowExceptionTimes = maxThrowExceptionTimes;
        if (useIAMService) {
            setting.useIAMService();
        }
        return setting;
    }

    /**
     * Routes through IAMService.invoke with an empty JSON body and the caller's token, attaching
     * the per-setting HttpContext so the interceptor can find the tester.
     */
    private Object testIAMService(final TestingHttpSetting testingSetting) throws Exception {
        IAMHttpRequester.getProperties();

        ServiceModel serviceModel = new ServiceModel();

        serviceModel.setInvokeURL(testingSetting.targetPath);
        serviceModel.setBody("{}");
        serviceModel.setToken(DWServiceContext.getContext().getToken());

        HttpContext httpContext = createHttpContext(testingSetting);
        serviceModel.setHttpContext(httpContext);

        return IAMService.invoke(serviceModel);
    }

    /**
     * Verifies the value of the incoming request's "token" header through UserTokenService.
     */
    private Object testTokenService(final TestingHttpSetting testingSetting) throws Exception {
        return userTokenService.verifyToken((String) DWServiceContext.getContext().getRequestHeader().get("token"));
    }

    private Object test(final TestingHttpSetting testingSetting) throws Exception {
        if (testingSetting.useIAMService) {
            return testIAMService(testingSetting);
        }
        if (testingSetting.useTokenService) {
            return testTokenService(testingSetting);
        }

        try {

            String apiUrl = "/restful/service1/mycomponent/hello/idempotence";
            apiUrl = "/testResponse";
            URIBuilder uriBuilder = new URIBuilder("http://127.0.0.1:8085" + apiUrl);

            boolean getInvocation = testingSetting.isGetInvocation();
            int returnStatus = testingSetting.returnStatus;
            boolean testKeywords = testingSetting.testKeywords;
            boolean useRestTemplate = false;

            //add querystring parameters
            HttpRequestBase httpMethod;
            // GET sends every value as a query parameter; the random uuid makes each request URL
            // distinct.
            if (getInvocation) {
                uriBuilder.addParameter("returnStatus", Integer.toString(returnStatus));
                uriBuilder.addParameter("uuid", UUID.randomUUID().toString());
                uriBuilder.addParameter("testKeywords", Boolean.toString(testKeywords));
                uriBuilder.addParameter("sleep", Integer.toString(testingSetting.sleep));
                httpMethod = new HttpGet(uriBuilder.build());
                httpMethod.addHeader("content-type", "application/json");
            } else {
                // POST sends only returnStatus and sleep, in a text body built by concatenation;
                // testKeywords is not sent.
                httpMethod = new HttpPost(uriBuilder.build());
                httpMethod.addHeader("content-type", "application/json");
                ((HttpPost)httpMethod).setEntity(new StringEntity("{ 'returnStatus' : '" + returnStatus +
                        "', 'sleep' : '" + testingSetting.sleep + "' }"));
            }

            String entityString;
            if (useRestTemplate) {
                if (getInvocation) {
                    URIBuilder restTemplateUrlBuilder = new URIBuilder(httpMethod.getURI());
                    restTemplateUrlBuilder.addParameter("returnStatus", Integer.toString(returnStatus));
                    restTemplateUrlBuilder.addParameter("uuid", UUID.randomUUID().toString());
                    restTemplateUrlBuilder.addParameter("testKeywords", Boolean.toString(testKeywords));
                    restTemplateUrlBuilder.addParameter("sleep", Integer.toString(testingSetting.sleep));
                    RequestEntity<Void> requestEntity = RequestEntity.get(restTemplateUrlBuilder.build())
                            .header("content-type" , "application/json")
                            .build();
                    entityString = restTemplate.exchange(requestEntity, String.class).getBody();
                } else {
                    Map<String, Object> body = new HashMap<>();
                    body.put("returnStatus", Integer.toString(returnStatus));
                    body.put("uuid", UUID.randomUUID().toString());
                    body.put("testKeywords", Boolean.toString(testKeywords));
                    body.put("sleep", Integer.toString(testingSetting.sleep));
                    RequestEntity<Map> postRequestEntity = RequestEntity
                            .post(httpMethod.getURI())
                            .contentType(MediaType.APPLICATION_JSON)
                            .body(body);
                    ResponseEntity<String> responseEntity = restTemplate.postForEntity(httpMethod.getURI(), postRequestEntity, String.class);
                    entityString = responseEntity.getBody();
                }
            } else {
                // Passes the per-setting context so the appended interceptor finds the tester;
                // with passContext off the context is null and this code supplies no tester.
                HttpContext httpContext = createHttpContext(testingSetting);
                HttpResponse response = dwHttpClient.execute(httpMethod, null, new DWRequestOption(true), httpContext);
                // The body is read as UTF-8, parsed by Gson into a Map and wrapped as the service
                // result.
                entityString = EntityUtils.toString(response.getEntity(), "UTF-8");
            }

            return DWServiceResultBuilder.build(DWGsonProvider.getGson().fromJson(entityString, Map.class));
        } catch (IOException e) {
            // Logged and rethrown, so runTest records the stack trace for this run.
            log.error("testHttpClientFailedToRespondIssue failed!");
            throw e;
        }
    }

    /**
     * Context key for the request start time, stored as epoch milliseconds.
     */
    public static String HTTP_CONTEXT_ATTRIBUTE_NAME_START_TIME = "startTime";

    /**
     * Context key for the socket timeout in milliseconds; createHttpContext stores 8 seconds as
     * 8000.
     */
    public static String HTTP_CONTEXT_ATTRIBUTE_NAME_SOCKET_TIMEOUT = "socketTimeout";

    /**
     * Builds a fresh context on every call, so the attempt counter of one run never carries into
     * another.
     */
    private static HttpContext createHttpContext() {
        int timeoutSeconds = 8;
        BasicHttpContext httpContext = new BasicHttpContext();
        httpContext.setAttribute(HTTP_CONTEXT_ATTRIBUTE_NAME_START_TIME, System.currentTimeMillis());
        httpContext.setAttribute(HTTP_CONTEXT_ATTRIBUTE_NAME_SOCKET_TIMEOUT,
                TimeUnit.SECONDS.toMillis(timeoutSeconds));
        return httpContext;
    }

    /**
     * Returns null when passContext is off. Otherwise, if a failure is configured, it stores a
     * counter starting at 0 and a tester that the appended interceptor calls on each pass through
     * request processing.
     */
    private static HttpContext createHttpContext(TestingHttpSetting testingSetting) {
        if (!testingSetting.passContext) {
            return null;
        }

        HttpContext httpContext = createHttpContext();
        if (testingSetting.testThrowExceptionBeforeRequestSending != null) {
            httpContext.setAttribute("currentTestingCount", 0);
            httpContext.setAttribute("tester", (DWRequestInterceptorTester) (request, context) -> {
                // Example with maxThrowExceptionTimes 4: passes 1 to 4 store the new count and
                // throw. Pass 5 computes 5, which exceeds 4, and returns, letting the request go
                // on. The count is not stored once past the limit, so every later pass also
                // returns.
                int currentTestingCount = (int) context.getAttribute("currentTestingCount");
                currentTestingCount += 1;

                if (currentTestingCount > testingSetting.maxThrowExceptionTimes) {
                    return;
                }

                httpContext.setAttribute("currentTestingCount", currentTestingCount);
                // The same exception instance is thrown on every failing pass.
                throw testingSetting.testThrowExceptionBeforeRequestSending;
            });
        }
        return httpContext;
    }

    /**
     * Hook stored under the "tester" context attribute. The appended interceptor calls it with the
     * request and context, and an IOException it throws aborts that request's processing.
     */
    public interface DWRequestInterceptorTester {

        void test(HttpRequest request, HttpContext context) throws IOException;

    }

    // Attaches the test interceptor to the DWHttpClient and IAMService http clients
    private void hackHttpClientToTest() throws Exception {
        hackHttpClientToTest(dwHttpClient);

        HttpRequestModel requestModel = IAMHttpRequester.getHttpRequestModel();
        HttpClient iamServiceHttpClient = HttpConnectionManager.getHttpClient(requestModel);
        hackHttpClientToTest(iamServiceHttpClient);

        IAMCommonService iamCommonService = SpringContextUtils.getContext().getBean(IAMCommonService.class);
        Field dwHttpClientField = iamCommonService.getClass().getDeclaredField("httpClient");
        dwHttpClientField.setAccessible(true);
        DWHttpClient dwHttpClientInstance = (DWHttpClient) dwHttpClientField.get(iamCommonService);
        hackHttpClientToTest(dwHttpClientInstance);
    }

    /**
     * Unwraps a DWHttpClient to the Apache client inside it. If the object in its private
     * httpClient field has a CGLIB$CALLBACK_0 field, it is a CGLIB subclass, and the real client
     * is taken from the callback's AdvisedSupport target source. Otherwise the field value is used
     * as is.
     */
    private void hackHttpClientToTest(DWHttpClient dwHttpClient) throws Exception {
        Field sourceHttpClientField = dwHttpClient.getClass().getDeclaredField("httpClient");
        sourceHttpClientField.setAccessible(true);
        Object sourceHttpClientValue = sourceHttpClientField.get(dwHttpClient);

        Field cglibCallback0Field = Arrays.stream(sourceHttpClientValue.getClass().getDeclaredFields())
                .filter(f -> f.getName().equals("CGLIB$CALLBACK_0"))
                .findFirst()
                .orElse(null);

        Object internalHttpClient;
        if (cglibCallback0Field == null) {
            internalHttpClient = sourceHttpClientValue;
        } else {
            cglibCallback0Field.setAccessible(true);
            Object cglibCallback0FieldValue = cglibCallback0Field.get(sourceHttpClientValue);
            Field advisedField = cglibCallback0FieldValue.getClass().getDeclaredField("advised");
            advisedField.setAccessible(true);
            Object advisedFieldValue = advisedField.get(cglibCallback0FieldValue);
            internalHttpClient = ((AdvisedSupport) advisedFieldValue).getTargetSource().getTarget();
        }
        hackHttpClientToTest((HttpClient) internalHttpClient);
    }

    /**
     * Expects a client class that declares an execChain field; any other class makes
     * getDeclaredField throw NoSuchFieldException.
     */
    private void hackHttpClientToTest(HttpClient httpClient) throws Exception {
        Field execChainField = httpClient.getClass().getDeclaredField("execChain");
        execChainField.setAccessible(true);

        attachRequestInterceptorInProtocolExec((ClientExecChain)execChainField.get(httpClient));
    }

    /**
     * Walks the exec chain through each link's requestExecutor field until it reaches a
     * ProtocolExec. It then appends the interceptor to that ProtocolExec processor's request
     * interceptors. A link without a requestExecutor field throws NoSuchFieldException.
     */
    private void attachRequestInterceptorInProtocolExec(ClientExecChain nextExecObject) throws Exception {
        Field requestExecutorField = nextExecObject.getClass().getDeclaredField("requestExecutor");
        requestExecutorField.setAccessible(true);
        Object requestExecutorValue = requestExecutorField.get(nextExecObject);
        if (requestExecutorValue instanceof ProtocolExec) {
            Field httpProcessorField = requestExecutorValue.getClass().getDeclaredField("httpProcessor");
            httpProcessorField.setAccessible(true);
            HttpProcessor httpProcessor = (HttpProcessor) httpProcessorField.get(requestExecutorValue);

            Field requestInterceptorsField = httpProcessor.getClass().getDeclaredField("requestInterceptors");
            requestInterceptorsField.setAccessible(true);
            HttpRequestInterceptor[] requestInterceptorsValue = (HttpRequestInterceptor[]) requestInterceptorsField.get(httpProcessor);

            // The appended lambda's runtime class name starts with this class's name, so on a
            // later test() call this check finds it and the interceptor is not added a second
            // time.
            if (!Arrays.stream(requestInterceptorsValue).anyMatch(i -> i.getClass().getName().startsWith(this.getClass().getName()))) {
                // Arrays.asList returns a fixed-size list, hence the copy into an ArrayList before
                // adding.
                List<HttpRequestInterceptor> httpRequestInterceptorList = Arrays.asList(requestInterceptorsValue);
                httpRequestInterceptorList = new ArrayList<>(httpRequestInterceptorList);
                // Appended last, so it runs after the processor's existing interceptors.
                httpRequestInterceptorList.add((request, context) -> {
                    Object tester = context.getAttribute("tester");
                    if (tester instanceof DWRequestInterceptorTester) {
                        ((DWRequestInterceptorTester) tester).test(request, context);
                    }
                });

                // Replaces the processor's private array with a new, longer one.
                requestInterceptorsField.set(httpProcessor, httpRequestInterceptorList.toArray(
                        new HttpRequestInterceptor[httpRequestInterceptorList.size()]));
            }

            return;
        }

        // Not yet the protocol layer, so the walk recurses into the next executor.
        attachRequestInterceptorInProtocolExec((ClientExecChain)requestExecutorValue);
    }

    /**
     * Mutable per-run configuration whose chainable setters return this, so runs can be configured
     * inline. Defaults are a direct GET, status 200, sleep 500, context passed and no injected
     * exception.
     */
    public static class TestingHttpSetting {

        private String description;

        /**
         * The three use* selectors leave exactly one of these route flags true, matching the
         * initial state.
         */
        private boolean useDWHttpClient = true;

        private boolean useIAMService = false;

        private boolean useTokenService = false;

        private boolean testKeywords = false;

        private boolean getInvocation = true;

        private String targetPath = null;

        /**
         * When false, createHttpContext returns null, so no tester is installed and no failure is
         * injected.
         */
        private boolean passContext = true;

        public TestingHttpSetting disablePassContext() {
            this.passContext = false;
            return this;
        }

        public TestingHttpSetting enablePostInvocation() {
            this.getInvocation = false;
            return this;
        }

        public boolean isGetInvocation() {
            return this.getInvocation;
        }

        public TestingHttpSetting enableTestKeywords() {
            testKeywords = true;
            return this;
        }

        public TestingHttpSetting setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        private int sleep = 500;

        private int returnStatus = 200;

        private Runnable disposeCallback = null;

        private String token;

        /**
         * Runs disposeCallback only when one is set; with none, this does nothing.
         */
        public void dispose() {
            if (disposeCallback != null) {
                disposeCallback.run();
            }
        }

        public TestingHttpSetting setReturnStatus(int returnStatus) {
            this.returnStatus = returnStatus;
            return this;
        }

        public TestingHttpSetting setDescription(String description) {
            this.description = description;
            return this;
        }

        public void useDWHttpClient() {
            this.useDWHttpClient = true;
            this.useIAMService = false;
            this.useTokenService= false;
        }

        public TestingHttpSetting useIAMService() {
            this.useDWHttpClient = false;
            this.useIAMService = true;
            this.useTokenService = false;

            return this;
        }

        public void setUseTokenService() {
            this.useDWHttpClient = false;
            this.useIAMService = false;
            this.useTokenService = true;
        }

        /**
         * Falls back to the current service context's token when no explicit token was set.
         */
        private String getToken() {
            if (token == null) {
                return DWServiceContext.getContext().getToken();
            } else {
                return token;
            }
        }

        /**
         * When non-null, each created context gets a tester that throws this exception.
         */
        private IOException testThrowExceptionBeforeRequestSending = null;

        /**
         * Upper bound on throwing passes; the factory method in this class sets 4, overriding this
         * default of 2.
         */
        private int maxThrowExceptionTimes = 2;

    }

}
