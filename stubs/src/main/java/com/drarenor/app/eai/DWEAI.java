// Stand-in for the platform's EAI bus client (the platform library is not available).
package com.drarenor.app.eai;

import com.drarenor.app.container.exceptions.DWBusinessException;
import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWEAIResult;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.app.service.eai.EAICallback;
import com.drarenor.app.service.eai.EAIService;
import com.drarenor.host.DWHost;
import com.drarenor.host.DWHostMethod;

import java.lang.annotation.Annotation;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One call on the EAI bus. The bus is in process: the service is the @EAIService of the id in any
 * module, run under the caller's profile; an asynchronous call answers at once and later sends the
 * service's result map to the @EAICallback of the callback id.
 */
public class DWEAI {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "dw-eai");
        t.setDaemon(true);
        return t;
    });

    private final String host;
    private final String serviceId;
    private final Map<String, Object> parameter;
    private final String callbackId;
    private final String digiDatakey;

    DWEAI(String host, String serviceId, Map<String, Object> parameter, String callbackId, String digiDatakey) {
        this.host = host;
        this.serviceId = serviceId;
        this.parameter = parameter;
        this.callbackId = callbackId;
        this.digiDatakey = digiDatakey != null ? digiDatakey : "broker-" + UUID.randomUUID();
    }

    /** Runs the call; the answer is the EAI form {"std_data":{"execution":…,"parameter":…}}. */
    public Map<String, Object> execute() throws Exception {
        DWHostMethod service = find(EAIService.class, serviceId);
        if (callbackId == null) {
            return call(service, parameter).toStdData();
        }
        DWHostMethod callback = find(EAICallback.class, callbackId);
        DWServiceContext context = DWServiceContext.getContext().copy();
        BACKGROUND.submit(() -> {
            DWServiceContext.setContext(context);
            try {
                DWEAIResult result = call(service, parameter);
                if (result.getDigiSrvcode() == DigiSrvcode.failure) {
                    System.err.println("EAI " + serviceId + " failed, callback " + callbackId + " not called: " + result.getDescription());
                    return;
                }
                DWEAIResult answer = call(callback, result.getParameter());
                if (answer.getDigiSrvcode() == DigiSrvcode.failure) {
                    System.err.println("EAI callback " + callbackId + " failed: " + answer.getDescription());
                }
            } finally {
                DWServiceContext.setContext(null);
            }
        });
        Map<String, Object> accepted = new LinkedHashMap<>();
        accepted.put("host", host);
        accepted.put("digi-datakey", digiDatakey);
        accepted.put("callback", callbackId);
        return new DWEAIResult("0", "", "accepted", accepted).toStdData();
    }

    /** The service method marked @EAIService or @EAICallback with this id, in any module. */
    public static DWHostMethod find(Class<? extends Annotation> type, String id) throws DWBusinessException {
        for (DWHostMethod m : DWHost.get().annotated(type)) {
            Annotation a = m.annotation(type);
            String aid = a instanceof EAIService ? ((EAIService) a).id() : ((EAICallback) a).id();
            if (aid.equals(id)) {
                return m;
            }
        }
        throw new DWBusinessException("no " + type.getSimpleName() + " with id " + id);
    }

    /**
     * Runs an EAI service or callback in this thread under the current context. A DWEAIResult comes
     * back as it is, a map becomes the parameter of a success result, and a thrown exception becomes
     * a failure result with its message. A method without @AllowAnonymous needs a signed-in caller.
     */
    public static DWEAIResult call(DWHostMethod method, Map<String, Object> params) {
        try {
            if (method.annotation(AllowAnonymous.class) == null
                    && DWServiceContext.getContext().getProfile().get("userId") == null) {
                throw new DWBusinessException("EAI " + method.getImplMethod().getName() + " needs a signed-in caller");
            }
            Object value = method.invoke(params);
            return value instanceof DWEAIResult ? (DWEAIResult) value : new DWEAIResult("0", "", "", (Map<?, ?>) value);
        } catch (Exception e) {
            DWEAIResult result = new DWEAIResult("-1", "", e.getMessage(), null);
            result.setDigiSrvcode(DigiSrvcode.failure);
            return result;
        }
    }
}
