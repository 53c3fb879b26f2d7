/*
 * Declares one service operation, addOrderDetail, which takes a target object and a raw parameter
 * map and returns a string-keyed result map.
 */
package com.drarenor.dwsampleapp1.dem.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

import java.util.Map;

/**
 * The raw Map parameter of addOrderDetail is why rawtypes warnings are suppressed for the whole
 * interface.
 */
@SuppressWarnings("rawtypes")
public interface IDBTransactionOrderDetailService extends DWService {
    @AllowAnonymous
    public Map<String,Object> addOrderDetail(Object targetDao,Map params) throws Exception;
}
