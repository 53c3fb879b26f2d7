/*
 * Inserts two orderdetail rows, seq 1 and 2, for one order id inside a dw-transactionManager
 * transaction, and can be told to throw afterwards so the caller sees those inserts rolled back.
 * One method writes both rows through the injected dw-dao. The other writes the first row through
 * a DAO handed in by the caller and the second through dw-dao.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.dao.DWDao;
import com.drarenor.dwsampleapp1.basic.service.IDBTransactionOrderDetailService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class DBTransactionOrderDetailService implements IDBTransactionOrderDetailService {
	
	@Autowired
	@Qualifier("dw-dao")
	private DWDao dao;

	/**
	 * REQUIRED joins a transaction the caller already holds. rollbackForClassName makes the
	 * checked Exception thrown below roll back too, not only runtime errors.
	 */
	@Override
	@Transactional(value = "dw-transactionManager",
			propagation = Propagation.REQUIRED,
			rollbackForClassName = "Exception")
	public Map<String, Object> addOrderDetail(Map params) throws Exception {
		Map<String, Object> result = new HashMap<>();
		String orderId = (String) params.get("orderId");
		// isThrowException must be present in params; unboxing a missing value throws
		// NullPointerException.
		boolean isThrowException = (Boolean) params.get("isThrowException");
		String orderDetailInsertSql = "INSERT INTO orderdetail(orderid, seq) VALUES( ?, ? )";
		dao.update(orderDetailInsertSql, new Object[] {orderId, 1});
		dao.update(orderDetailInsertSql, new Object[] {orderId, 2});
		if (isThrowException) {
			throw new Exception("Transaction rollback");
		}
		result.put("DBTransactionOrderDetailService_addOrderDetail", "OK");
		return result;
	}

	@Override
	@Transactional(value = "dw-transactionManager",
			propagation = Propagation.REQUIRED,
			rollbackForClassName = "Exception")
	public Map<String, Object> addOrderDetailAndCrossModuleInvoke(Object targetDao, Map params) throws Exception {
		Map<String, Object> result = new HashMap<>();
		String orderId = (String) params.get("orderId");
		boolean isThrowException = (Boolean) params.get("isThrowException");
		String orderDetailInsertSql = "INSERT INTO orderdetail(orderid, seq) VALUES( ?, ? )";
		((DWDao)targetDao).update(orderDetailInsertSql, new Object[] {orderId, 1});
		// The caller-supplied DAO wrote seq 1 and the injected dao writes seq 2, so a throw below
		// tests whether both writes are undone together.
		dao.update(orderDetailInsertSql, new Object[] {orderId, 2});
		if (isThrowException) {
			throw new Exception("Transaction rollback");
		}
		result.put("DBTransactionOrderDetailService_addOrderDetailAndCrossModuleInvoke", "OK");
		return result;
	}

}
