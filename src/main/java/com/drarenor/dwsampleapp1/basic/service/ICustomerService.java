/*
 * Customer contract whose four AllowAnonymous methods each take a string-keyed request map and
 * return a plain Object; search, add and delete carry their own doc comments.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

import java.util.Map;

/**
 * 客户管理
 */
public interface ICustomerService extends DWService {
    /**
     * 搜索客户
     */
    @AllowAnonymous
    Object searchCustomer(Map<String, Object> reqMap) throws Exception;
    /**
     * 增加客户
     */
    @AllowAnonymous
    Object addCustomer(Map<String, Object> reqMap) throws Exception;
    /**
     * 删除客户
     */
    @AllowAnonymous
    Object deleteCustomer(Map<String, Object> reqMap) throws Exception;

    /**
     * This status check has the same map-in, Object-out shape as the three methods above.
     */
    @AllowAnonymous
    Object verifyCustomerStatus(Map<String, Object> map) throws Exception;

}
