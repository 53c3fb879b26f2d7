/*
 * Same whole-order, master and detail trio as the module-dao variant: AllowAnonymous methods with
 * raw Map input and string-keyed map output.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

import java.util.Map;

/**
 * 單一數據源使用Platform Dao
 */
public interface IDBTransactionOrderSingleDataSourceUsePlatformDaoService extends DWService {

	@AllowAnonymous
	Map<String, Object> addOrder(Map map) throws Exception;

	@AllowAnonymous
	Map<String, Object> addOrderMaster(Map map) throws Exception;

	@AllowAnonymous
	Map<String, Object> addOrderDetail(Map map) throws Exception;

}
