/*
 * Declares a service contract on top of DWService, and the annotations mark each method's role.
 * Three log methods carry @AllowAnonymous. The EAI methods are tagged either @EAIService or
 * @EAICallback, each with a string id. The two-stage asynchronous sample splits its return types
 * across three ids: 00a returns DWEAIFasyncChainResult, the 00a1 callback returns
 * DWEAIChainProgressResult, and the 00a2 callback returns DWEAIFasyncChainEndResult.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service.esp;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWEAIChainProgressResult;
import com.drarenor.app.service.DWEAIFasyncChainEndResult;
import com.drarenor.app.service.DWEAIFasyncChainResult;
import com.drarenor.app.service.DWService;
import com.drarenor.app.service.eai.EAICallback;
import com.drarenor.app.service.eai.EAIService;

import java.util.Map;

public interface IESPTestService extends DWService {

    @AllowAnonymous
    Object getResetLogCount() throws Exception;

    /**
     * The hour argument is a boxed Integer, so callers can pass null; how null or negative values
     * are treated is left to the implementation.
     */
    @AllowAnonymous
    Object getEspTestingLog(Integer hour) throws Exception;

    @AllowAnonymous
    Object getEspTestingLog2(Integer hour) throws Exception;

    Object postEspTestingLog(Integer hour) throws Exception;

    /**
     * Has no EAI annotation and takes plain arguments rather than the
     * uriParameter/uriPathParameter maps the annotated methods use; both flags are boxed Booleans
     * and may be null.
     */
    Object postEAIService(String appId, Boolean isSync, Boolean isNoError) throws Exception;

    /**
     * 同步模拟成功服务
     *
     * @param uriParameter
     * @param uriPathParameter
     * @return
     * @throws Exception
     */
    @EAIService(id = "falcon.test.001")
    Object postEAIService1(Map<String, String> uriParameter,
                           Map<String, Object> uriPathParameter) throws Exception;

    /**
     * 异步模拟成功服务
     *
     * @param uriParameter
     * @param uriPathParameter
     * @return
     * @throws Exception
     */
    @EAIService(id = "falcon.test.async.001")
    Object postEAIAsyncService001(Map<String, String> uriParameter,
                                  Map<String, Object> uriPathParameter) throws Exception;

    /**
     * 单段异步回调（无progress）
     *
     * @param uriParameter
     * @param uriPathParameter
     * @return
     * @throws Exception
     */
    @EAICallback(id = "falcon.test.async.001-callback")
    Object postEAIAsyncCallbackService001(Map<String, String> uriParameter,
                                          Map<String, Object> uriPathParameter) throws Exception;

    /**
     * 两段异步回调1（有progress）
     *
     * @param uriParameter
     * @param uriPathParameter
     * @return
     * @throws Exception
     */
    @EAIService(id = "falcon.test.async.00a")
    DWEAIFasyncChainResult postEAIAsyncService00a(Map<String, String> uriParameter,
                                                  Map<String, Object> uriPathParameter) throws Exception;

    /**
     * 两段异步回调2（有progress）
     *
     * @param uriParameter
     * @param uriPathParameter
     * @return
     * @throws Exception
     */
    @EAICallback(id = "falcon.test.async.00a1-callback")
    DWEAIChainProgressResult postEAIAsyncService00a1Callback(Map<String, String> uriParameter,
                                                             Map<String, Object> uriPathParameter) throws Exception;

    /**
     * 两段异步回调3（有progress）
     *
     * @param uriParameter
     * @param uriPathParameter
     * @return
     * @throws Exception
     */
    @EAICallback(id = "falcon.test.async.00a2-callback")
    DWEAIFasyncChainEndResult postEAIAsyncService00a2Callback(Map<String, String> uriParameter,
                                                              Map<String, Object> uriPathParameter) throws Exception;

    /**
     * 异步模拟失败服务
     *
     * @param uriParameter
     * @param uriPathParameter
     * @return
     * @throws Exception
     */
    @EAIService(id = "falcon.test.async.00b")
    Object postEAIAsyncService00b(Map<String, String> uriParameter,
                                  Map<String, Object> uriPathParameter) throws Exception;

    /**
     * 异步模拟错误服务
     *
     * @param uriParameter
     * @param uriPathParameter
     * @return
     * @throws Exception
     */
    @EAIService(id = "falcon.test.async.00c")
    Object postEAIAsyncService00c(Map<String, String> uriParameter,
                                  Map<String, Object> uriPathParameter) throws Exception;

    /**
     * Unlike the map-based EAI methods above, takes no arguments and declares no checked
     * exception.
     */
    @EAIService(id = "test1")
    Object eai1();

    @EAICallback(id = "testcallback1")
    Object eaiCallback1();

    /**
     * Its id differs from eaiCallback1's only by the trailing ".1", so both ids must stay distinct
     * when either is changed.
     */
    @EAICallback(id = "testcallback1.1")
    Object eaiCallback11();

    /**
     * Shares the no-argument, no-throws shape of eai1, under its own id.
     */
    @EAIService(id = "test2")
    Object eai2();

}
