package com.drarenor.dwsampleapp1.demodapcurrent.service;

import com.drarenor.app.service.DWService;

/**
 * @Description 用于测试GW Manager REST API的HTTP请求的重试机制
 */
public interface ITestHttpRetryService extends DWService {

    // GW Manager内建服务
    Object test() throws Exception;
}
