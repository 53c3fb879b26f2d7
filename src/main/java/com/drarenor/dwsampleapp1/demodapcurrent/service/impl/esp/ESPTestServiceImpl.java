/*
 * Provides test endpoints for an ESP SDK. It writes DAP log records and acts as both the sender
 * and the receivers of EAI test calls. postEspTestingLog builds a synthetic log record in
 * createTestDto, saves it through a DapLogService and counts each save in dapLogCount;
 * getResetLogCount reads that count and sets it back to zero. postEAIService sends a test request
 * to one of three service ids, synchronously or asynchronously, and the postEAI handlers answer
 * those requests. They either reply at once, return a deferred task, or run a chain: 00a's task
 * calls 00b with callback 00a1, 00a1 calls 00c with callback 00a2, and 00a2 ends the chain.
 * initEspSdk configures the SDK once per instance before postEspTestingLog and postEAIService use
 * it; the chain handlers call Invoker without calling it themselves.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service.impl.esp;

import com.drarenor.app.container.exceptions.DWBusinessException;
import com.drarenor.app.container.exceptions.DWRuntimeException;
import com.drarenor.app.dao.DWDao;
import com.drarenor.app.eai.DWEAIProperties;
import com.drarenor.app.eai.DigiSrvcode;
import com.drarenor.app.json.gson.DWGsonProvider;
import com.drarenor.app.service.DWEAIChainProgressResult;
import com.drarenor.app.service.DWEAIChainTotalResult;
import com.drarenor.app.service.DWEAIFasyncChainEndResult;
import com.drarenor.app.service.DWEAIFasyncChainResult;
import com.drarenor.app.service.DWEAIFasyncResult;
import com.drarenor.app.service.DWEAIFasyncTaskResult;
import com.drarenor.app.service.DWEAIResult;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.athena.esp.sdk.Invoker;
import com.drarenor.athena.esp.sdk.dap.log.DapLogUtils;
import com.drarenor.athena.esp.sdk.dap.log.LogItemType;
import com.drarenor.athena.esp.sdk.dap.log.dto.DapLogDto;
import com.drarenor.athena.esp.sdk.dap.log.service.DapLogService;
import com.drarenor.athena.esp.sdk.init.EspSdkInitialize;
import com.drarenor.athena.esp.sdk.model.MessageModel;
import com.drarenor.athena.esp.sdk.model.RequestModel;
import com.drarenor.dap.middleware.lmc.LMCClient;
import com.drarenor.dwsampleapp1.demodapcurrent.service.esp.IESPTestService;
import com.drarenor.http.client.DWHttpClient;
import com.drarenor.http.client.utils.DWRequestHeaderUtils;
import com.drarenor.iam.DWIAMProperties;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.core.env.Environment;
import org.springframework.web.client.RestTemplate;

public class ESPTestServiceImpl implements IESPTestService {

    /**
     * A single class-wide logger that every handler uses to trace its invocation, headers and
     * message body.
     */
    private static Log log = LogFactory.getLog(ESPTestServiceImpl.class);

    private String dataOwnerAppId = "crstatscenter";


    /**
     * Returns the fixed string "ok" with no side effects; eai2, eaiCallback1 and eaiCallback11
     * below do the same.
     */
    public Object eai1() {
        return "ok";
    }

    public Object eai2() {
        return "ok";
    }

    public Object eaiCallback1() {
        return "ok";
    }

    public Object eaiCallback11() {
        return "ok";
    }

    /**
     * Optional injection: the field stays null when the context has no LMCClient bean, instead of
     * failing startup.
     */
    @Autowired(required = false)
    private LMCClient lmcClient;


    /**
     * Builds one request-type DAP log record from a synthetic request. For example, dataCount 3
     * gives keys testKey-0, testKey-1 and testKey-2, each mapped to a value with its own random
     * UUID, and the body is the JSON of that same map.
     */
    private DapLogDto createTestDto(Integer dataCount) {
        
        // A null count falls back to one entry; zero or a negative count skips the loop, so the
        // key map is empty and the body serializes to "{}".
        if (dataCount == null) {
            dataCount = 1;
        }
        
        RequestModel requestModel = new RequestModel();

        requestModel.setAppVer("otherApp", "1.0.0");
        requestModel.setServiceProd("otherApp");

        Map<String, String> dataKeyMap = new HashMap<>();
        for (int i = 0; i < dataCount; i++) {
            // A fresh UUID in every value makes payloads from repeated calls differ from one
            // another.
            dataKeyMap.put("testKey-" + i, "testData-中文測試數據-" + UUID.randomUUID().toString());
        }
        requestModel.setDatakeyMap(dataKeyMap);

        // The body JSON mirrors the datakey map exactly, so both carry the same entries.
        requestModel.setBodyJsonString(new Gson().toJson(dataKeyMap));

        Map<String, String> headers = DWRequestHeaderUtils.getDapApiRequiredHeaders();
        //靠這個來辨別
        headers.put("digi-reqid", UUID.randomUUID().toString());
        // The headers start from the required DAP API set and add the request id, which later
        // identifies the record.
        requestModel.setHeaderMap(headers);

        // Host id and product come from dweaiProperties with a literal "中文_" prefix, so this
        // method needs that injected field to be set.
        requestModel.setHostId(String.format("中文_%s", dweaiProperties.getHostId()));
        requestModel.setHostProd(String.format("中文_%s", dweaiProperties.getHostProd()));

        requestModel.setServiceName("falcon.test.s1");
        requestModel.setServiceProd("isvtest");
        requestModel.setTenantId("falconTest_A");
        
        MessageModel messageModel = new MessageModel();
        messageModel.setRequestModel(requestModel);


        // The wrapped request is converted into a log record of type REQUEST; the record's fields,
        // including req_id, come from this call.
        DapLogDto testDto = DapLogUtils.getDapLog(messageModel, LogItemType.REQUEST, "http://127.0.0.1:8085/", "");

        //let testDto.time newer than previous one.
        try {
            // Reflection overwrites the private "time" field with the current millis. If that
            // field is renamed or missing, the checked failure is rethrown as a DWRuntimeException
            // that keeps the cause.
            Field timeField = DapLogDto.class.getDeclaredField("time");
            timeField.setAccessible(true);
            timeField.set(testDto, System.currentTimeMillis());
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new DWRuntimeException("can not set DapLogDto time field value!", e);
        }

        return testDto;
    }

    @Autowired
    private Environment environment;

    @Autowired
    private DWIAMProperties dwiamProperties;

    /**
     * Created directly rather than injected, so each instance of this class has its own
     * DapLogService.
     */
    private DapLogService dapLogService = new DapLogService();

    /**
     * Guard flag for initEspSdk. It starts false, is set true once configuration finishes, and is
     * never cleared.
     */
    private boolean espLogInitialized = false;
    /**
     * Counts saved test log records. It is incremented only after saveLog returns and zeroed by
     * getResetLogCount.
     */
    private AtomicInteger dapLogCount = new AtomicInteger(0);

    /**
     * Message body keys that postEAIService writes and the receiving handlers read to choose a
     * failure path.
     */
    private static final String EAI_INPUT_KEY_THROW_EXCEPTION = "throwException";
    private static final String EAI_INPUT_KEY_RETURN_CODE_FAILED = "successReturnCodeFailed";

    /**
     * getAndSet returns the old value and zeroes the counter in one atomic step. After five posts
     * this returns "before reset count = 5", and the next post reports rec_count 1.
     */
    public Object getResetLogCount() throws Exception {
        int currCount = dapLogCount.getAndSet(0);
        return "before reset count = " + currCount;
    }

    /**
     * Delegates to the POST variant, so a GET also initializes the SDK, saves a record and raises
     * the counter.
     */
    public Object getEspTestingLog(Integer dataCount) throws Exception {
        return postEspTestingLog(dataCount);
    }

    /**
     * Runs the SDK configuration calls in order: endpoints, app id with the IAM app token, routing
     * on, then LMC. The flag is set only after all of them succeed, so a failed attempt is retried
     * on the next call.
     */
    private void initEspSdk() {
        if (!espLogInitialized) {
            EspSdkInitialize.initConfig("https://esp.service.example", "https://eoc.service.example");
            EspSdkInitialize.initAppConfig("crusc", dwiamProperties.getAppToken());
            EspSdkInitialize.enableEspRouting(true);
            EspSdkInitialize.initLmcConfig("https://lmc.service.example");
            espLogInitialized = true;
        }
    }


    /**
     * Steps run in order: configure the SDK, build the record, save it, then count it. If saveLog
     * throws, the count is not raised. rec_count is read with a separate get after the increment,
     * so concurrent posts can show up in the number returned.
     */
    public Object postEspTestingLog(Integer dataCount) throws Exception {
        initEspSdk();

        DapLogDto logDto = createTestDto(dataCount);
        dapLogService.saveLog(logDto);
        dapLogCount.incrementAndGet();

        Map<String, Object> ret = new LinkedHashMap<>();
        ret.put("success", true);
        ret.put("rec_count", dapLogCount.get());
        ret.put("req_id", logDto.getReq_id());

        return ret;
    }

    /**
     * Builds a callback-style log record from an empty DWEAIResult and then refreshes its time.
     * The record stays local: nothing is saved, dapLogCount is untouched, and the result is always
     * "done!".
     */
    public Object getEspTestingLog2(Integer dataCount) throws Exception {

        if(dataCount==null){
            dataCount = 1;
        }
        
        Map<String, String> headers = DWRequestHeaderUtils.getDapApiRequiredHeaders();

        DWEAIResult eaiResult = new DWEAIResult();
        // A copy of the required headers is passed, so the callee gets a map separate from the one
        // fetched above.
        com.drarenor.app.log.dto.DapLogDto testDto = com.drarenor.app.log.DapLogUtils.getDapCallbackLog("request", eaiResult, new HashMap<>(headers));

        //let testDto.time newer than previous one.
        try {
            Field timeField = com.drarenor.app.log.dto.DapLogDto.class.getDeclaredField("time");
            timeField.setAccessible(true);
            timeField.set(testDto, System.currentTimeMillis());
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new DWRuntimeException("can not set DapLogDto time field value!", e);
        }

        return "done!";
    }


    @Autowired
    private DWHttpClient httpClient;

    /**
     * The qualifier selects the DWDao bean registered under the name "dw-dao".
     */
    @Autowired
    @Qualifier("dw-dao")
    private DWDao dao;

    /**
     * Optional: the field stays null when no RestTemplate bean exists.
     */
    @Autowired(required = false)
    private RestTemplate restTemplate;


    /**
     * Sends a test request whose body carries the two failure flags. A null or empty serviceId
     * becomes falcon.test.001. Any id other than the three handled here returns null without
     * sending anything.
     */
    public Object postEAIService(String serviceId, Boolean failed, Boolean successReturnCodeFailed) throws Exception {
        initEspSdk();

        if (serviceId == null || serviceId.isEmpty()) {
            serviceId = "falcon.test.001";
        }

        // Synchronous path: the method returns whatever invokeRestSync returns, including a thrown
        // failure, to the caller.
        if (serviceId.equals("falcon.test.001")) {

            RequestModel requestModel = new RequestModel();
            requestModel.setAppVer("crusc", "1.0");
            requestModel.setServiceProd("crusc");
            requestModel.setServiceName(serviceId);
            requestModel.setHostProd("crusc");

            Map<String, Object> body = new HashMap<>();
            // A null failed flag is stored as false. successReturnCodeFailed is stored as given,
            // null included, and the receiver treats only Boolean.TRUE as set.
            if (failed == null) {
                failed = false;
            }
            body.put(EAI_INPUT_KEY_THROW_EXCEPTION, failed);
            body.put(EAI_INPUT_KEY_RETURN_CODE_FAILED, successReturnCodeFailed);

            requestModel.setBodyJsonString(DWGsonProvider.getGson().toJson(body));
            Map<String, String> header = new HashMap<>();
            // The caller's own token from the service context is forwarded as digi-token.
            header.put("digi-token", DWServiceContext.getContext().getToken());
            requestModel.setHeaderMap(header);

            requestModel.setTenantId("falconTest");

            //此為同步呼叫
            return Invoker.invokeRestSync(requestModel);

        } else if (serviceId.equals("falcon.test.async.001")) {
            // Asynchronous path: the same body and header as the sync branch, but under the
            // falconTestAsync tenant.
            RequestModel requestModel = new RequestModel();
            requestModel.setAppVer("crusc", "1.0");
            requestModel.setServiceProd("crusc");
            requestModel.setServiceName(serviceId);
            requestModel.setHostProd("crusc");

            Map<String, Object> body = new HashMap<>();
            if (failed == null) {
                failed = false;
            }
            body.put(EAI_INPUT_KEY_THROW_EXCEPTION, failed);
            body.put(EAI_INPUT_KEY_RETURN_CODE_FAILED, successReturnCodeFailed);

            requestModel.setBodyJsonString(DWGsonProvider.getGson().toJson(body));
            Map<String, String> header = new HashMap<>();
            header.put("digi-token", DWServiceContext.getContext().getToken());
            requestModel.setHeaderMap(header);

            requestModel.setTenantId("falconTestAsync");

            // Fire-and-forget call that names falcon.test.async.001-callback as the callback
            // service and passes the same header map along.
            return Invoker.invokeRestFasync(requestModel, "falcon.test.async.001-callback", header);

        } else if (serviceId.equals("falcon.test.async.00a")) {
            // Differs from the previous branch only in the service name taken from serviceId, so
            // it starts the 00a chain.
            RequestModel requestModel = new RequestModel();
            requestModel.setAppVer("crusc", "1.0");
            requestModel.setServiceProd("crusc");
            requestModel.setServiceName(serviceId);
            requestModel.setHostProd("crusc");

            Map<String, Object> body = new HashMap<>();
            if (failed == null) {
                failed = false;
            }
            body.put(EAI_INPUT_KEY_THROW_EXCEPTION, failed);
            body.put(EAI_INPUT_KEY_RETURN_CODE_FAILED, successReturnCodeFailed);

            requestModel.setBodyJsonString(DWGsonProvider.getGson().toJson(body));
            Map<String, String> header = new HashMap<>();
            header.put("digi-token", DWServiceContext.getContext().getToken());
            requestModel.setHeaderMap(header);

            requestModel.setTenantId("falconTestAsync");

            return Invoker.invokeRestFasync(requestModel, "falcon.test.async.001-callback", header);

        }

        // Reached only for unrecognized service ids.
        return null;
    }

    private boolean eaiServiceThrowException = false;
    /**
     * Counter behind the return-code pattern in postEAIService1. It is shared by all callers of
     * this instance and never reset.
     */
    private final AtomicInteger eaiServiceReturnCodeZeroNumber = new AtomicInteger(0);


    /**
     * Synchronous receiver for falcon.test.001. When throwException is set, the exception is
     * raised before the counter is touched, so failing calls do not move the every-third-call
     * pattern.
     */
    public Object postEAIService1(Map<String, String> headers, Map<String, Object> messageBody) throws Exception {

        log.info("postEAIService1 method invoked...");
        log.info(">>> headers = " + headers);
        log.info(">>> messageBody = " + messageBody);

        // Only a Boolean true triggers the failure; a missing or non-Boolean value takes the
        // normal path.
        if (Boolean.TRUE.equals(messageBody.get(EAI_INPUT_KEY_THROW_EXCEPTION))) {
            throw new DWBusinessException("test eai service failed!");
        }

        Map<String, Object> data = new HashMap<>();
        data.put("dataKey2-1", "dataValue2-1");
        data.put("dataKey2-2", "dataValue2-2");

        // every third call answers with return code -1
        // The counter lives on this instance and is never reset, so the pattern runs across all
        // callers. With calls numbered 1, 2, 3, 4, 5, 6 the codes are "0", "0", "-1", "0", "0",
        // "-1".
        String code = eaiServiceReturnCodeZeroNumber.incrementAndGet() % 3 == 0 ? "-1" : "0";

        DWEAIResult result1 = new DWEAIResult(code, "0", "done", data);

        // The service code is chosen separately from the return code, so all four pairings can
        // occur. For example, call 3 with successReturnCodeFailed true yields code "-1" with
        // failure.
        DigiSrvcode digiSrvcode = DigiSrvcode.success;
        if (Boolean.TRUE.equals(messageBody.get(EAI_INPUT_KEY_RETURN_CODE_FAILED))) {
            digiSrvcode = DigiSrvcode.failure;
        }
        result1.setDigiSrvcode(digiSrvcode);

        return result1;
    }


    //falcon.test.async.001
    public Object postEAIAsyncService001(Map<String, String> headers, Map<String, Object> messageBody) throws Exception {
        log.info("postEAIAsyncService001 method invoked...");
        // The data building and the throwException check sit inside the task supplier, so a
        // failure is raised from the task body rather than directly by this method.
        return new DWEAIFasyncResult(() -> {

            DWEAIFasyncTaskResult taskResult = new DWEAIFasyncTaskResult();
            // The incoming digi-token is copied into the callback's custom header; it is null when
            // the request had none.
            taskResult.getCustomHeader().put("digi-callback-token", headers.get("digi-token"));
            log.info("postEAIAsyncService001 method async task invoked...");
            log.info(">>> headers = " + headers);
            log.info(">>> messageBody = " + messageBody);
            if (Boolean.TRUE.equals(messageBody.get(EAI_INPUT_KEY_THROW_EXCEPTION))) {
                throw new DWRuntimeException("test eai async service task failed!");
            }

            Map<String, Object> data = new HashMap<>();
            data.put("dataKey2-1", "dataValue2-1");
            data.put("dataKey2-2", "dataValue2-2");
            // Only this task sets an sql code; the 00b and 00c tasks set data alone.
            taskResult.setSqlCode("postEAIAsyncService001-sql-code");
            taskResult.setParameterUnderStd_data(data);

            return taskResult;
        });
    }

    /**
     * Receives the falcon.test.async.001 callback and always acknowledges it with an otherwise
     * empty result marked success.
     */
    public Object postEAIAsyncCallbackService001(Map<String, String> headers, Map<String, Object> messageBody) throws Exception {
        log.info("postEAIAsyncCallbackService001 method invoked...");
        Map<String, Object> data = new HashMap<>();
        data.put("EAIAsyncCallbackService001-key-1", "EAIAsyncCallbackService001-value-1");
        data.put("EAIAsyncCallbackService001-key-2", "EAIAsyncCallbackService001-value-2");

        DWEAIResult callbackReceivedResult = new DWEAIResult();
        callbackReceivedResult.setDigiSrvcode(DigiSrvcode.success);
        return callbackReceivedResult;
    }

    //falcon.test.async.00a
    public DWEAIFasyncChainResult postEAIAsyncService00a(Map<String, String> headers, Map<String, Object> messageBody) throws Exception {
        log.info("postEAIAsyncService00a method invoked...");

        // Chain start. The task sends falcon.test.async.00b asynchronously and names 00a1-callback
        // as its callback, which makes 00a1 the next link.
        DWEAIFasyncChainResult fasyncChainResult = new DWEAIFasyncChainResult("000", "111", "service-a", new HashMap<>(), () -> {
            log.info("postEAIAsyncService00a method FasyncChainTask task invoked...");
            RequestModel requestModel = new RequestModel();
            requestModel.setAppVer("crusc", "1.0");
            requestModel.setServiceProd("crusc");
            requestModel.setServiceName("falcon.test.async.00b");
            requestModel.setHostProd("crusc");

            Map<String, Object> body = new HashMap<>();
            body.put("i am", "postEAIAsyncService00a");
            requestModel.setBodyJsonString(DWGsonProvider.getGson().toJson(body));

            Map<String, String> header = new HashMap<>();
            header.put("digi-token", DWServiceContext.getContext().getToken());
            requestModel.setHeaderMap(header);
            requestModel.setTenantId("falconTestAsync");

            // Any failure of the call is rethrown as a DWRuntimeException that keeps the cause.
            try {
                Invoker.invokeRestFasync(requestModel, "falcon.test.async.00a1-callback", header);
            } catch (Exception e) {
                throw new DWRuntimeException("postEAIAsyncService00a DWEAIFasyncChainResult failed", e);
            }
        });

        // Adds a named parameter to the chain result before it is returned.
        fasyncChainResult.setChainParameter("provider4ChainParameter", "provider4ChainParameter");
        return fasyncChainResult;
    }

    //falcon.test.async.00a1-callback
    public DWEAIChainProgressResult postEAIAsyncService00a1Callback(Map<String, String> headers, Map<String, Object> messageBody) throws Exception {
        log.info("postEAIAsyncService00a1Callback method invoked...");

        // Second link. It sends falcon.test.async.00c with 00a2-callback as the next link and then
        // reports progress. If the call throws, the exception propagates and no progress result is
        // returned.
        RequestModel requestModel = new RequestModel();
        requestModel.setAppVer("crusc", "1.0");
        requestModel.setServiceProd("crusc");
        requestModel.setServiceName("falcon.test.async.00c");
        requestModel.setHostProd("crusc");

        Map<String, Object> body = new HashMap<>();
        body.put("i am", "postEAIAsyncService00a");
        requestModel.setBodyJsonString(DWGsonProvider.getGson().toJson(body));

        Map<String, String> header = new HashMap<>();
        header.put("digi-token", DWServiceContext.getContext().getToken());
        requestModel.setHeaderMap(header);
        requestModel.setTenantId("falconTestAsync");

        Invoker.invokeRestFasync(requestModel, "falcon.test.async.00a2-callback", header);
        DWEAIChainProgressResult chainProgressResult = new DWEAIChainProgressResult("000", "111", "callback-a1", new HashMap<>());
        // Adds a named parameter to the progress result before it is returned.
        chainProgressResult.setChainParameter("postEAIAsyncService00a1Callback-p1", "postEAIAsyncService00a1Callback-v1");
        return chainProgressResult;
    }

    //falcon.test.async.00a2-callback
    public DWEAIFasyncChainEndResult postEAIAsyncService00a2Callback(Map<String, String> headers, Map<String, Object> messageBody) throws Exception {
        log.info("postEAIAsyncService00a2Callback method invoked...");
        // Final link. It returns an end result that carries the chain total and a callback task
        // that only prints a line to standard output.
        DWEAIChainTotalResult chainTotalResult = new DWEAIChainTotalResult("000", "111", "callback-a2 chainTotalResult", new HashMap<>());
        return new DWEAIFasyncChainEndResult("000", "111", "falcon.test.async.00a2-callback", new HashMap<>(), (taskHeaders, taskMessageBody)-> System.out.println("callback4 callback"), chainTotalResult);
    }

    //falcon.test.async.00b
    @Override
    public DWEAIResult postEAIAsyncService00b(Map<String, String> headers, Map<String, Object> messageBody) throws Exception {
        // Deferred receiver for falcon.test.async.00b. It works like the 001 handler but puts one
        // data entry and no sql code.
        log.info("postEAIAsyncService00b method invoked...");
        return new DWEAIFasyncResult(() -> {

            DWEAIFasyncTaskResult taskResult = new DWEAIFasyncTaskResult();
            taskResult.getCustomHeader().put("digi-callback-token", headers.get("digi-token"));
            log.info("postEAIAsyncService00b method async task invoked...");
            log.info(">>> headers = " + headers);
            log.info(">>> messageBody = " + messageBody);
            if (Boolean.TRUE.equals(messageBody.get(EAI_INPUT_KEY_THROW_EXCEPTION))) {
                throw new DWRuntimeException("test eai async service task failed!");
            }

            Map<String, Object> data = new HashMap<>();
            data.put("postEAIAsyncService00b-key-1", "postEAIAsyncService00b-value-1");
            taskResult.setParameterUnderStd_data(data);

            return taskResult;
        });
    }


    //falcon.test.async.00c
    @Override
    public DWEAIResult postEAIAsyncService00c(Map<String, String> headers, Map<String, Object> messageBody) throws Exception {
        // Deferred receiver for falcon.test.async.00c. It works like the 00b handler but puts two
        // data entries.
        log.info("postEAIAsyncService00c method invoked...");
        return new DWEAIFasyncResult(() -> {

            DWEAIFasyncTaskResult taskResult = new DWEAIFasyncTaskResult();
            taskResult.getCustomHeader().put("digi-callback-token", headers.get("digi-token"));
            log.info("postEAIAsyncService00c method async task invoked...");
            log.info(">>> headers = " + headers);
            log.info(">>> messageBody = " + messageBody);
            if (Boolean.TRUE.equals(messageBody.get(EAI_INPUT_KEY_THROW_EXCEPTION))) {
                throw new DWRuntimeException("test eai async service task failed!");
            }

            Map<String, Object> data = new HashMap<>();
            data.put("postEAIAsyncService00c-key-1", "postEAIAsyncService00c-value-1");
            data.put("postEAIAsyncService00c-key-2", "postEAIAsyncService00c-value-2");
            taskResult.setParameterUnderStd_data(data);

            return taskResult;
        });
    }

    /**
     * Field-injected EAI properties whose host id and product createTestDto reads.
     */
    @Autowired
    private DWEAIProperties dweaiProperties;

}
