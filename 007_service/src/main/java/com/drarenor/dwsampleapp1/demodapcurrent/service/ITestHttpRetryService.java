package com.drarenor.dwsampleapp1.demodapcurrent.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;
import com.drarenor.gateway.service.permission.metadata.DWAPIPermission;
import com.drarenor.gateway.service.permission.metadata.DWDeductCountMode;

import java.util.Map;

/**
 * @Description 用于测试GW Manager REST API的HTTP请求的重试机制
 */
public interface ITestHttpRetryService extends DWService {

    // GW Manager内建API
    void test(Map<String, Object> request) throws Exception;

    /**
     * These two endpoints are anonymous; the InTx variant reads datasource info inside a
     * transaction.
     */
    @AllowAnonymous
    Object getDatasourceInfo() throws Exception;

    @AllowAnonymous
    Object getDatasourceInfoInTx() throws Exception;

    // GW Manager客制API
    Object testDBConnectionLeakIssue() throws Exception;

    // GW Manager内建服务
    Object test() throws Exception;

    // GW Manager客制服务
    Object serviceA(Map<String, Object> request) throws Exception;

    /**
     * serviceB carries no AllowAnonymous, unlike serviceC, so it needs an authenticated caller.
     */
    Object serviceB(Map<String, Object> request) throws Exception;

    @AllowAnonymous
    Object serviceC(Map<String, Object> request) throws Exception;

    /**
     * Without DWAPIPermission this method uses the default deduct mode.
     */
    Object testApiPermission(Map<String, Object> request) throws Exception;

    /**
     * CUSTOM leaves count deduction to the method itself, while BEFORE_METHOD deducts before the
     * body runs.
     */
    @DWAPIPermission(autoDeductMode = DWDeductCountMode.CUSTOM)
    Object testApiPermission1(Map<String, Object> request) throws Exception;

    @DWAPIPermission(autoDeductMode = DWDeductCountMode.BEFORE_METHOD)
    Object testApiPermission2(Map<String, Object> request) throws Exception;

    Object testNoApiPermission(Map<String, Object> request) throws Exception;

    // 测试受保护api的http请求
    Object requestToProtectedApi(Map<String, Object> request) throws Exception;
}
