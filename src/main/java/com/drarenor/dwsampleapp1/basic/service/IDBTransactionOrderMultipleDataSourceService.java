/*
 * Two service methods, master and detail, take a raw Map and return a string-keyed map; neither is
 * marked AllowAnonymous.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.DWService;

import java.util.Map;

/**
 * 复合数据源(不同数据源)
 */
public interface IDBTransactionOrderMultipleDataSourceService extends DWService {

	Map<String, Object> addOrderMaster(Map map) throws Exception;

	Map<String, Object> addOrderDetail(Map map) throws Exception;

}
