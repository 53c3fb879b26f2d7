/*
 * This three-method order contract covers the whole order, the master and the detail. Each method
 * is AllowAnonymous, takes a raw Map and returns a string-keyed map.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

import java.util.Map;

/**
 * 单一數據源使用自定Module Dao
 */
public interface IDBTransactionOrderSingleDataSourceUseModuleDaoService extends DWService {

	@AllowAnonymous
	Map<String, Object> addOrder(Map map) throws Exception;

	@AllowAnonymous
	Map<String, Object> addOrderMaster(Map map) throws Exception;

	@AllowAnonymous
	Map<String, Object> addOrderDetail(Map map) throws Exception;

}
