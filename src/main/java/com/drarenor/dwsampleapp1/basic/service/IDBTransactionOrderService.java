/*
 * Three AllowAnonymous order methods, whole order, master only and detail only, each taking a raw
 * Map and returning a string-keyed map.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

import java.util.Map;

public interface IDBTransactionOrderService extends DWService {

	@AllowAnonymous
	Map<String, Object> addOrder(Map map) throws Exception;

	@AllowAnonymous
	Map<String, Object> addOrderMaster(Map map) throws Exception;

	@AllowAnonymous
	Map<String, Object> addOrderDetail(Map map) throws Exception;

}
