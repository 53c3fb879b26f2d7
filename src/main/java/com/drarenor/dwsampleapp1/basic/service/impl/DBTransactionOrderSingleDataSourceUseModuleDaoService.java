/*
 * Performs the same order inserts as the dw-dao variant, but through basic-dao and
 * basic-transactionManager. addOrder writes ordermaster and both orderdetail rows in one method.
 * addOrderMaster writes the master row and calls addOrderDetail on this, which writes seq 1 and 2
 * and throws when asked, so the whole order is rolled back together.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.dao.DWDao;
import com.drarenor.dwsampleapp1.basic.service.IDBTransactionOrderSingleDataSourceUseModuleDaoService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class DBTransactionOrderSingleDataSourceUseModuleDaoService implements IDBTransactionOrderSingleDataSourceUseModuleDaoService {

	@Autowired
	@Qualifier("basic-dao")
	private DWDao dao;
	
	/**
	 * Rollback of these inserts depends on basic-transactionManager managing the data source that
	 * basic-dao writes to.
	 */
	@Override
	@Transactional(value = "basic-transactionManager",
	propagation = Propagation.REQUIRED,
	rollbackForClassName = "Exception")
	public Map<String, Object> addOrder(Map params) throws Exception {
		Map<String, Object> result = new HashMap<>();
		String orderId = (String) params.get("orderId");
		// A missing isThrowException fails on unboxing before any insert.
		boolean isThrowException = (Boolean) params.get("isThrowException");
		String orderMasterInsertSql = "INSERT INTO ordermaster(orderid) VALUES( ? )";
		dao.update(orderMasterInsertSql, new Object[] {orderId});
		String orderDetailInsertSql = "INSERT INTO orderdetail(orderid, seq) VALUES( ?, ? )";
		dao.update(orderDetailInsertSql, new Object[] {orderId, 1});
		dao.update(orderDetailInsertSql, new Object[] {orderId, 2});
		if (isThrowException) {
			throw new Exception("Transaction rollback");
		}
		result.put("DBTransactionOrderSingleDataSourceUseModuleDaoService_addOrder", "OK");
		return result;
	}

	@Override
	@Transactional(value = "basic-transactionManager",
	propagation = Propagation.REQUIRED,
	rollbackForClassName = "Exception")
	public Map<String, Object> addOrderMaster(Map params) throws Exception {
		Map<String, Object> result = new HashMap<>();
		String orderId = (String) params.get("orderId");
		String orderMasterInsertSql = "INSERT INTO ordermaster(orderid) VALUES( ? )";
		// The master row is written first; the addOrderDetail call below runs on this rather than
		// through the proxy, so the detail inserts share this transaction and its exception rolls
		// back the ordermaster row as well.
		dao.update(orderMasterInsertSql, new Object[] {orderId});
		
		// 允許在同一個資料來源繼承事務
		Map<String, Object> addOrderDetailResult = addOrderDetail(params);
		result.putAll(addOrderDetailResult);
		result.put("DBTransactionOrderSingleDataSourceUseModuleDaoService_addOrderMaster", "OK");
		return result;
	}

	@Override
	@Transactional(value = "basic-transactionManager",
			propagation = Propagation.REQUIRED,
			rollbackForClassName = "Exception")
	public Map<String, Object> addOrderDetail(Map params) throws Exception {
		Map<String, Object> result = new HashMap<>();
		String orderId = (String) params.get("orderId");
		boolean isThrowException = (Boolean) params.get("isThrowException");
		String orderDetailInsertSql = "INSERT INTO orderdetail(orderid, seq) VALUES( ?, ? )";

		dao.update(orderDetailInsertSql, new Object[] {orderId, 1});
		dao.update(orderDetailInsertSql, new Object[] {orderId, 2});
		
		// With the flag set, both detail rows are already written when this throws; the REQUIRED
		// transaction, with Exception listed for rollback, undoes them.
		if (isThrowException) {
			throw new Exception("Transaction rollback");
		}
		result.put("DBTransactionOrderSingleDataSourceUseModuleDaoService_addOrderDetail", "OK");
		return result;
	}

}
