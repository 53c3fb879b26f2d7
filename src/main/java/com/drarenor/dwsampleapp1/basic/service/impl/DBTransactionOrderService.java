/*
 * Inserts one order, an ordermaster row plus orderdetail rows with seq 1 and 2, through dw-dao
 * under dw-transactionManager. It does this either in one method or split into a master step that
 * calls a detail step. When isThrowException is true, the exception comes after the inserts, so
 * the rows written in that call are rolled back together.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.dao.DWDao;
import com.drarenor.dwsampleapp1.basic.service.IDBTransactionOrderService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class DBTransactionOrderService implements IDBTransactionOrderService {

	@Autowired
	@Qualifier("dw-dao")
	private DWDao dao;
	
	/**
	 * The checked Exception thrown below triggers rollback because of rollbackForClassName; with
	 * REQUIRED, a call made inside an existing transaction joins it rather than starting a new
	 * one.
	 */
	@Override
	@Transactional(value = "dw-transactionManager",
			propagation = Propagation.REQUIRED,
			rollbackForClassName = "Exception")
	public Map<String, Object> addOrder(Map params) throws Exception {
		Map<String, Object> result = new HashMap<>();
		String orderId = (String) params.get("orderId");
		boolean isThrowException = (Boolean) params.get("isThrowException");
		String orderMasterInsertSql = "INSERT INTO ordermaster(orderid) VALUES( ? )";
		dao.update(orderMasterInsertSql, new Object[] {orderId});
		String orderDetailInsertSql = "INSERT INTO orderdetail(orderid, seq) VALUES( ?, ? )";
		dao.update(orderDetailInsertSql, new Object[] {orderId, 1});
		dao.update(orderDetailInsertSql, new Object[] {orderId, 2});
		// Thrown only after all three inserts have run, so a rollback shows up as all three rows
		// missing, not just some.
		if (isThrowException) {
			throw new Exception("Transaction rollback");
		}
		result.put("DBTransactionOrderService_addOrder", "OK");
		return result;
	}

	@Override
	@Transactional(value = "dw-transactionManager",
			propagation = Propagation.REQUIRED,
			rollbackForClassName = "Exception")
	public Map<String, Object> addOrderMaster(Map params) throws Exception {
		Map<String, Object> result = new HashMap<>();
		String orderId = (String) params.get("orderId");
		String orderMasterInsertSql = "INSERT INTO ordermaster(orderid) VALUES( ? )";
		dao.update(orderMasterInsertSql, new Object[] {orderId});

		// The self-call bypasses the Spring proxy, so addOrderDetail's own annotation is not
		// applied; it runs in this method's transaction, and its throw also undoes the ordermaster
		// row.
		Map<String, Object> addOrderDetailResult = addOrderDetail(params);
		result.putAll(addOrderDetailResult);
		result.put("DBTransactionOrderService_addOrderMaster", "OK");
		return result;
	}

	@Override
	@Transactional(value = "dw-transactionManager",
			propagation = Propagation.REQUIRED,
			rollbackForClassName = "Exception")
	public Map<String, Object> addOrderDetail(Map params) throws Exception {
		Map<String, Object> result = new HashMap<>();
		String orderId = (String) params.get("orderId");
		boolean isThrowException = (Boolean) params.get("isThrowException");
		String orderDetailInsertSql = "INSERT INTO orderdetail(orderid, seq) VALUES( ?, ? )";
		dao.update(orderDetailInsertSql, new Object[] {orderId, 1});
		dao.update(orderDetailInsertSql, new Object[] {orderId, 2});
		if (isThrowException) {
			throw new Exception("Transaction rollback");
		}
		result.put("DBTransactionOrderService_addOrderDetail", "OK");
		return result;
	}

}
