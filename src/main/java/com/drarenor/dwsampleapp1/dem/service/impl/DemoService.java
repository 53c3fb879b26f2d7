/*
 * Serves order data from the ordermaster and orderdetail tables through an injected DWDao and
 * wraps results for the client. getOrderMasterWithDetail chains the other two reads. It takes the
 * master dataset from getOrderMaster, reads the order id from its ordermaster entry, loads the
 * matching detail rows with getOrderDetail, and merges them into the master map. Paged reads and
 * dataset writes go straight to the DAO, and the write is declared transactional.
 */
package com.drarenor.dwsampleapp1.dem.service.impl;

import com.drarenor.app.dao.DWDao;
import com.drarenor.app.dao.DWPagableQueryInfo;
import com.drarenor.app.dao.DWPaginationQueryResult;
import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.dao.DWServiceResultBuilder;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.resource.DWModuleMessageResourceBundleUtils;
import com.drarenor.app.service.DWServiceResult;
import com.drarenor.dwsampleapp1.dem.service.IDemoService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class DemoService implements IDemoService {
	@Autowired
	DWDao dao;
	
	@Override
	public Object getOrderMaster(DWQueryInfo queryInfo) throws Exception {
		// The table name is set on the caller's query info before selectOne, so the filters it
		// already holds are applied together with the base SQL.
		queryInfo.setTableName("ordermaster");
		Object datarow = dao.selectOne(queryInfo, "SELECT * FROM ordermaster ");
		
		return DWServiceResultBuilder.build(datarow);
	}
	
	@Override
	public Object getOrderDetail(String tableName, String masterPK) throws Exception {
		DWQueryInfo queryInfo = new DWQueryInfo(tableName);
		queryInfo.addEqualInfo("orderid", masterPK);
		// Returns a plain map keyed orderdetail rather than a service result, which
		// getOrderMasterWithDetail relies on when it casts the result and reads that key.
		Map detailMap = new HashMap(); 
		detailMap.put("orderdetail", dao.select(queryInfo));
		return detailMap;
	}
	
	@Override
	public Object getOrderMasterWithDetail(DWQueryInfo queryInfo) throws Exception {
		// query master as dataset
		DWDataSet dataSet = (DWDataSet) ((DWServiceResult) getOrderMaster(queryInfo)).getData();
		
		// query detail
		Map detialMap = (Map) getOrderDetail("orderdetail", ((Map)dataSet.getSourceMap().get("ordermaster")).get("orderid").toString());
		
		// add detail to master data for response to client
		((Map) dataSet.getSourceMap().get("ordermaster")).putAll(((DWDataSet) detialMap.get("orderdetail")).getSourceMap());
		
		// build DWServiceResult
		return new DWServiceResult(true, DWModuleMessageResourceBundleUtils.getCurrentModuleResourceBundle("msg001", "msg001"),
			 												dataSet.getSourceMap());
	}
	
	@Override
	public Object queryOrderWithPage(DWPagableQueryInfo pagableQueryInfo) throws Exception {

		DWPaginationQueryResult result = dao.selectWithPage(pagableQueryInfo, "SELECT * FROM ordermaster ");
	
		return DWServiceResultBuilder.build(result);
	}
	
	@Transactional(propagation = Propagation.REQUIRED, rollbackForClassName="Exception")
	@Override
	public Object excuteOrder(DWDataSet dataSet) throws Exception {
		// An exception from execute propagates out of the method, and under the transactional
		// declaration every change made from the dataset is rolled back.
		Object result =  dao.execute(dataSet);
		return DWServiceResultBuilder.build(true, DWModuleMessageResourceBundleUtils.getCurrentModuleResourceBundle("msg001", "msg001"),
											result);
	}
}
