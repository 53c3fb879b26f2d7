// Stand-in for the ESP SDK's invoker (the ESP SDK is not available).
package com.drarenor.athena.esp.sdk;

import com.drarenor.app.eai.DWEAI;
import com.drarenor.app.eai.DigiSrvcode;
import com.drarenor.app.service.DWEAIChainProgressResult;
import com.drarenor.app.service.DWEAIFasyncChainEndResult;
import com.drarenor.app.service.DWEAIFasyncChainResult;
import com.drarenor.app.service.DWEAIFasyncResult;
import com.drarenor.app.service.DWEAIFasyncTaskResult;
import com.drarenor.app.service.DWEAIResult;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.app.service.eai.EAICallback;
import com.drarenor.app.service.eai.EAIService;
import com.drarenor.athena.esp.sdk.dap.log.DapLogUtils;
import com.drarenor.athena.esp.sdk.dap.log.LogItemType;
import com.drarenor.athena.esp.sdk.dap.log.service.DapLogService;
import com.drarenor.athena.esp.sdk.model.MessageModel;
import com.drarenor.athena.esp.sdk.model.RequestModel;
import com.drarenor.host.DWHostMethod;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Parameter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routes ESP calls in process to the @EAIService of the service name, giving it (headers,
 * messageBody) as its two parameters. An asynchronous call answers at once; the service, the task of
 * a DWEAIFasyncResult and the @EAICallback then run one after another on the ESP thread. A
 * DWEAIFasyncChainResult starts a chain: calls made by its task and by the chain's callbacks carry
 * the chain parameters (messageBody key "chain_parameter"), progress results add to them, and a
 * DWEAIFasyncChainEndResult sends the chain total to the callback of the call that started it.
 * Every call is saved as an ESP log entry (REQUEST for services, CALLBACK for callbacks).
 */
public class Invoker {

    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "esp-fasync");
        t.setDaemon(true);
        return t;
    });

    private static final ThreadLocal<Chain> CHAIN = new ThreadLocal<>();

    private static final DapLogService LOG = new DapLogService();

    /** A chain of asynchronous calls: its parameters and the callback of the call that started it. */
    private static final class Chain {
        final DWHostMethod callback;
        final String callbackName;
        final Map<String, String> callbackHeaders;
        final Map<String, String> parameters = new LinkedHashMap<>();

        Chain(DWHostMethod callback, String callbackName, Map<String, String> callbackHeaders) {
            this.callback = callback;
            this.callbackName = callbackName;
            this.callbackHeaders = callbackHeaders;
        }
    }

    private Invoker() {
    }

    /** Runs the service now; the answer is {"digi-srvcode": …, "std_data": …} (a thrown exception: srvcode failure). */
    public static Object invokeRestSync(RequestModel request) throws Exception {
        DWHostMethod service = DWEAI.find(EAIService.class, request.getServiceName());
        Map<String, String> headers = headers(request);
        DWEAIResult result = call(service, headers, body(request));
        log(request, LogItemType.REQUEST, result);
        return answer(result);
    }

    /** Accepts the call at once ({"digi-srvcode","std_data"} with the digi-reqid) and runs it in the background. */
    public static Object invokeRestFasync(RequestModel request, String callbackName, Map<String, String> callbackHeaders) throws Exception {
        DWHostMethod service = DWEAI.find(EAIService.class, request.getServiceName());
        DWHostMethod callback = DWEAI.find(EAICallback.class, callbackName);
        Map<String, String> headers = headers(request);
        Map<String, Object> body = body(request);
        Chain chain = CHAIN.get();
        if (chain != null) {
            body.put("chain_parameter", new LinkedHashMap<>(chain.parameters));
        }
        Map<String, String> replyHeaders = new LinkedHashMap<>(callbackHeaders);
        DWServiceContext context = DWServiceContext.getContext().copy();
        BACKGROUND.submit(() -> {
            DWServiceContext.setContext(context);
            CHAIN.set(chain);
            try {
                runFasync(request, service, headers, body, callback, callbackName, replyHeaders);
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                CHAIN.remove();
                DWServiceContext.setContext(null);
            }
        });
        Map<String, Object> accepted = new LinkedHashMap<>();
        accepted.put("digi-reqid", headers.get("digi-reqid"));
        return answer(new DWEAIResult("0", "", "accepted", accepted));
    }

    private static void runFasync(RequestModel request, DWHostMethod service, Map<String, String> headers, Map<String, Object> body,
                                  DWHostMethod callback, String callbackName, Map<String, String> callbackHeaders) {
        DWEAIResult result = call(service, headers, body);
        log(request, LogItemType.REQUEST, result);
        if (result instanceof DWEAIFasyncChainResult) {
            DWEAIFasyncChainResult start = (DWEAIFasyncChainResult) result;
            Chain chain = new Chain(callback, callbackName, callbackHeaders);
            chain.parameters.putAll(start.getChainParameter());
            CHAIN.set(chain);
            start.getTask().run();
            return;
        }
        DWEAIResult outcome = result;
        if (result instanceof DWEAIFasyncResult) {
            try {
                DWEAIFasyncTaskResult taskResult = ((DWEAIFasyncResult) result).getTask().get();
                callbackHeaders.putAll(taskResult.getCustomHeader());
                outcome = taskResult;
            } catch (RuntimeException e) {
                outcome = new DWEAIResult("-1", "", String.valueOf(e.getMessage()), null);
                outcome.setDigiSrvcode(DigiSrvcode.failure);
            }
        }
        callback(callback, callbackName, callbackHeaders, outcome);
    }

    /** Sends the outcome to the callback, then moves the current chain on (progress) or ends it (end result). */
    private static void callback(DWHostMethod callback, String callbackName, Map<String, String> headers, DWEAIResult outcome) {
        Chain chain = CHAIN.get();
        headers.put("digi-srvcode", outcome.getDigiSrvcode().name());
        Map<String, Object> body = new LinkedHashMap<>(outcome.toStdData());
        if (chain != null) {
            body.put("chain_parameter", new LinkedHashMap<>(chain.parameters));
        }
        DWEAIResult reply = call(callback, headers, body);
        logCallback(callbackName, headers, body, reply);
        if (chain == null) {
            return;
        }
        if (reply instanceof DWEAIChainProgressResult) {
            chain.parameters.putAll(((DWEAIChainProgressResult) reply).getChainParameter());
        } else if (reply instanceof DWEAIFasyncChainEndResult) {
            DWEAIFasyncChainEndResult end = (DWEAIFasyncChainEndResult) reply;
            CHAIN.remove();
            Map<String, String> totalHeaders = new LinkedHashMap<>(chain.callbackHeaders);
            totalHeaders.put("digi-srvcode", end.getTotalResult().getDigiSrvcode().name());
            Map<String, Object> totalBody = new LinkedHashMap<>(end.getTotalResult().toStdData());
            totalBody.put("chain_parameter", new LinkedHashMap<>(chain.parameters));
            logCallback(chain.callbackName, totalHeaders, totalBody, call(chain.callback, totalHeaders, totalBody));
            end.getTask().accept(totalHeaders, totalBody);
        }
    }

    /** Runs the method with the headers as its first parameter and the message body as its second. */
    private static DWEAIResult call(DWHostMethod method, Map<String, String> headers, Map<String, Object> body) {
        Parameter[] parameters = method.getImplMethod().getParameters();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put(parameters[0].getName(), headers);
        params.put(parameters[1].getName(), body);
        return DWEAI.call(method, params);
    }

    /** The request's headers with a digi-reqid added when absent; the request (and so its log entry) carries them from now on. */
    private static Map<String, String> headers(RequestModel request) {
        Map<String, String> headers = request.getHeaderMap() == null ? new LinkedHashMap<>() : new LinkedHashMap<>(request.getHeaderMap());
        headers.putIfAbsent("digi-reqid", UUID.randomUUID().toString());
        request.setHeaderMap(headers);
        return headers;
    }

    private static Map<String, Object> body(RequestModel request) {
        String json = request.getBodyJsonString();
        Map<String, Object> body = json == null ? null : new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() {
        }.getType());
        return body == null ? new LinkedHashMap<>() : body;
    }

    private static Map<String, Object> answer(DWEAIResult result) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("digi-srvcode", result.getDigiSrvcode().name());
        answer.putAll(result.toStdData());
        return answer;
    }

    private static void log(RequestModel request, LogItemType type, DWEAIResult result) {
        MessageModel message = new MessageModel();
        message.setRequestModel(request);
        LOG.saveLog(DapLogUtils.getDapLog(message, type, "esp://" + request.getServiceName(), new Gson().toJson(answer(result))));
    }

    private static void logCallback(String callbackName, Map<String, String> headers, Map<String, Object> body, DWEAIResult reply) {
        RequestModel request = new RequestModel();
        request.setServiceName(callbackName);
        request.setHeaderMap(headers);
        request.setBodyJsonString(new Gson().toJson(body));
        log(request, LogItemType.CALLBACK, reply);
    }
}
