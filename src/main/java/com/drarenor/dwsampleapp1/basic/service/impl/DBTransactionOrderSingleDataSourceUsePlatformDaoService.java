/*
 * Inserts an order master row and its detail rows through the shared DAO. Each public method runs
 * under the dw-transactionManager transaction, so the rows commit or roll back together. addOrder
 * writes the master and two details in one method, while addOrderMaster writes the master and then
 * calls addOrderDetail for the details. When params carries isThrowException true, a checked
 * Exception is thrown after the inserts. The rollbackForClassName rule turns that into a rollback
 * of every row written in that transaction.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.dao.DWDao;
import com.drarenor.dwsampleapp1.basic.service.IDBTransactionOrderSingleDataSourceUsePlatformDaoService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class DBTransactionOrderSingleDataSourceUsePlatformDaoService implements
		IDBTransactionOrderSingleDataSourceUsePlatformDaoService {

	@Autowired
	@Qualifier("dw-dao")
	private DWDao dao;

	@Transactional(value = "dw-transactionManager", propagation = Propagation.REQUIRED, rollbackForClassName = "Exception")
	public Map<String, Object> addOrder(Map params) throws Exception {
		Map<String, Object> result = new HashMap<String, Object>();

		String orderId = (String) params.get("orderId");
		// The cast unboxes, so params must hold a Boolean under isThrowException; a missing key
		// throws NullPointerException before any insert runs.
		boolean isThrowException = (boolean) params.get("isThrowException");

		String orderMasterInsertSql = "INSERT INTO ordermaster(orderid) VALUES( ? )";

		this.dao.update(orderMasterInsertSql, new Object[] { orderId });
		
		String orderDetailInsertSql = "INSERT INTO orderdetail(orderid, seq) VALUES( ?, ? )";

		// Detail rows use the fixed seq values 1 and 2, so each order written here gets exactly
		// two detail rows.
		this.dao.update(orderDetailInsertSql, new Object[] { orderId, 1 });
		this.dao.update(orderDetailInsertSql, new Object[] { orderId, 2 });
		
		// 人為拋出例外以觸發回滾
		if (isThrowException) {
			throw new Exception("Transaction rollback");
		}
		
		result.put("DBTransactionOrderSingleDataSourceUsePlatformDaoService_addOrder", "OK");
		return result;
	}
	
	@Transactional(value = "dw-transactionManager", propagation = Propagation.REQUIRED, rollbackForClassName = "Exception")
	public Map<String, Object> addOrderMaster(Map params) throws Exception {
		Map<String, Object> result = new HashMap<String, Object>();
		
		String orderId = (String) params.get("orderId");
		
		String orderMasterInsertSql = "INSERT INTO ordermaster(orderid) VALUES( ? )";
		
		this.dao.update(orderMasterInsertSql, new Object[] { orderId });
		
		// --- 新增訂單明細
		Map<String, Object> addOrderDetailResult = addOrderDetail(params);
		// addOrderDetail is called on this object, so it runs inside the transaction already open
		// here; if it throws, the master row inserted above rolls back with the details and this
		// put is never reached.
		result.putAll(addOrderDetailResult);
		// ---
		
		result.put("DBTransactionOrderSingleDataSourceUsePlatformDaoService_addOrderMaster", "OK");
		return result;
	}
	
	@Transactional(value = "dw-transactionManager", propagation = Propagation.REQUIRED, rollbackForClassName = "Exception")
	public Map<String, Object> addOrderDetail(Map params) throws Exception {
		Map<String, Object> result = new HashMap<String, Object>();
		
		String orderId = (String) params.get("orderId");
		// The flag is read here rather than in addOrderMaster, so a call through addOrderMaster
		// also needs isThrowException in params.
		boolean isThrowException = (boolean) params.get("isThrowException");
		
		String orderDetailInsertSql = "INSERT INTO orderdetail(orderid, seq) VALUES( ?, ? )";

		this.dao.update(orderDetailInsertSql, new Object[] { orderId, 1 });
		this.dao.update(orderDetailInsertSql, new Object[] { orderId, 2 });
		
		// 人為拋出例外以觸發回滾
		if (isThrowException) {
			throw new Exception("Transaction rollback");
		}
		
		result.put("DBTransactionOrderSingleDataSourceUsePlatformDaoService_addOrderDetail", "OK");
		return result;
	}
}
