/*
 * Writes the same order rows through two DAOs, dw-dao and basic-dao, under the transaction manager
 * named chained-transactionManager. addOrderMaster inserts the ordermaster row through both and
 * then calls addOrderDetail. addOrderDetail inserts seq 1 and 2 through each DAO and throws when
 * isThrowException is true, so the rollback can be checked on both sides.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.dao.DWDao;
import com.drarenor.dwsampleapp1.basic.service.IDBTransactionOrderMultipleDataSourceService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class DBTransactionOrderMultipleDataSourceService implements IDBTransactionOrderMultipleDataSourceService {

	@Autowired
	@Qualifier("dw-dao")
	private DWDao dw_dao;

	@Autowired
	@Qualifier("basic-dao")
	private DWDao basic_dao;

	@Override
	@Transactional(value = "chained-transactionManager",
			propagation = Propagation.REQUIRED,
			rollbackForClassName = "Exception")
	public Map<String, Object> addOrderMaster(Map params) throws Exception {
		Map<String, Object> result = new HashMap<>();
		String orderId = (String) params.get("orderId");
		String orderMasterInsertSql = "INSERT INTO ordermaster(orderid) VALUES( ? )";
		dw_dao.update(orderMasterInsertSql, new Object[] {orderId});
		basic_dao.update(orderMasterInsertSql, new Object[] {orderId});

		// A direct call on this, so the Spring proxy is not crossed and addOrderDetail runs inside
		// the transaction already opened here; its exception escapes through this method.
		Map<String, Object> addOrderDetailResult = addOrderDetail(params);
		result.putAll(addOrderDetailResult);
		result.put("DBTransactionOrderMultipleDataSourceService_addOrderMaster", "OK");
		return result;
	}

	@Override
	@Transactional(value = "chained-transactionManager",
			propagation = Propagation.REQUIRED,
			rollbackForClassName = "Exception")
	public Map<String, Object> addOrderDetail(Map params) throws Exception {
		Map<String, Object> result = new HashMap<>();
		String orderId = (String) params.get("orderId");
		// Read before this method's inserts, so a missing flag fails with NullPointerException
		// before any detail row is written.
		boolean isThrowException = (Boolean) params.get("isThrowException");
		String orderDetailInsertSql = "INSERT INTO orderdetail(orderid, seq) VALUES( ?, ? )";
		dw_dao.update(orderDetailInsertSql, new Object[] {orderId, 1});
		dw_dao.update(orderDetailInsertSql, new Object[] {orderId, 2});
		basic_dao.update(orderDetailInsertSql, new Object[] {orderId, 1});
		basic_dao.update(orderDetailInsertSql, new Object[] {orderId, 2});
		if (isThrowException) {
			throw new Exception("Transaction rollback");
		}
		result.put("DBTransactionOrderMultipleDataSourceService_addOrderDetail", "OK");
		return result;
	}

}
