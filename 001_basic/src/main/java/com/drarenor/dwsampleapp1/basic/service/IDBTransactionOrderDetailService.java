package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

import java.util.Map;

/**
 * Detail rows are added either alone or tied to a master id.
 */
public interface IDBTransactionOrderDetailService extends DWService {
	
    @AllowAnonymous
	Map<String,Object> addOrderDetail(Map map) throws Exception;
	
    /**
     * mastId links the new detail to an existing master record.
     */
    @AllowAnonymous
	Map<String,Object> addOrderDetailAndCrossModuleInvoke(Object mastId,Map map) throws Exception;

}
