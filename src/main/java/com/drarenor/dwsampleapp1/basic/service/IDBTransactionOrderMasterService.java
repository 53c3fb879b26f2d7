/*
 * Four AllowAnonymous methods for adding order master rows, each taking a raw Map and returning a
 * string-keyed map. The names set adding alone against adding with a detail call or with calls
 * into another module.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

import java.util.Map;

public interface IDBTransactionOrderMasterService extends DWService {
    /**
     * A raw Map parameter means key and value types are not checked at compile time.
     */
    @AllowAnonymous
	Map<String,Object> addOrderMaster(Map map) throws Exception;
	
    @AllowAnonymous
	Map<String,Object> addOrderMasterAndInvokeDetail(Map map) throws Exception;
	
    @AllowAnonymous
	Map<String,Object> addOrderMasterAndCrossModuleInvokeDetail(Map map) throws Exception;
	
    @AllowAnonymous
	Map<String,Object> addOrderMasterAndCrossModuleInvokeDem(Map map) throws Exception;

}
