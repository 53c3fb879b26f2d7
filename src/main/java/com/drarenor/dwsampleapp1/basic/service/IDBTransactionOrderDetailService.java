package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

import java.util.Map;

/**
 * Detail rows are added either alone or also through the dao of a module that calls across modules.
 */
public interface IDBTransactionOrderDetailService extends DWService {
	
    @AllowAnonymous
	Map<String,Object> addOrderDetail(Map map) throws Exception;
	
    /**
     * targetDao is the calling module's dao, handed in by DWCrossModuleServiceInvoker.
     */
    @AllowAnonymous
	Map<String,Object> addOrderDetailAndCrossModuleInvoke(Object targetDao,Map map) throws Exception;

}
