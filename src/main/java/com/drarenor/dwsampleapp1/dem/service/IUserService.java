/*
 * Declares user queries (plain, paged, by oid and batch), a data-set submit, and test operations
 * for data-set handling, resource bundles and transactions. All eight return DWServiceResult and
 * are marked AllowAnonymous.
 */
package com.drarenor.dwsampleapp1.dem.service;

import com.drarenor.app.dao.DWPagableQueryInfo;
import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;
import com.drarenor.app.service.DWServiceResult;

import org.springframework.transaction.annotation.Transactional;

public interface IUserService extends DWService {
	@AllowAnonymous
	public DWServiceResult queryList(DWQueryInfo queryInfo) throws Exception;
	
	@AllowAnonymous
	public DWServiceResult queryListWithPage(DWPagableQueryInfo queryInfo) throws Exception;
	
	@AllowAnonymous
	public DWServiceResult query(String oid) throws Exception;
	
	@AllowAnonymous
	public DWServiceResult submit(DWDataSet dataSet) throws Exception;
	
	/**
	 * testDataSetOperation is the only method here with Spring's Transactional annotation, which
	 * declares that it should run within a transaction.
	 */
	@AllowAnonymous
	@Transactional
	public DWServiceResult testDataSetOperation(DWQueryInfo queryInfo) throws Exception;
	
	/**
	 * Takes the bundle name, key, locale string and message arguments as separate parameters.
	 */
	@AllowAnonymous
	public DWServiceResult testResourceBundle(String bName,String key,String local,Object[] params) throws Exception;
	
	@AllowAnonymous
	public DWServiceResult testTransaction(boolean throwException) throws Exception;
	
	@AllowAnonymous
	public DWServiceResult  testBatchQuery(DWQueryInfo queryInfo)throws Exception;
}
