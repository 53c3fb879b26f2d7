/*
 * Inserts two orderdetail rows, with seq 1 and 2, for one order id through a DAO passed in by the
 * caller. The method is declared transactional, joining any active transaction and rolling back on
 * exceptions. When isThrowException is true, it throws after both inserts so both rows are undone;
 * otherwise it returns a one-entry status map.
 */
package com.drarenor.dwsampleapp1.dem.service.impl;

import com.drarenor.app.dao.DWDao;
import com.drarenor.dwsampleapp1.dem.service.IDBTransactionOrderDetailService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class DBTransactionOrderDetailService implements IDBTransactionOrderDetailService {
	
	@Override
	@Transactional(propagation = Propagation.REQUIRED, rollbackForClassName="Exception")
	public Map<String, Object> addOrderDetail(Object targetDao, Map params) throws Exception {
		Map<String, Object> result = new HashMap<String, Object>();
		DWDao dao = ((DWDao) targetDao);
		String orderId = (String) params.get("orderId");
		// Unboxing throws a NullPointerException when the key is missing, so callers must always
		// supply isThrowException.
		boolean isThrowException = (Boolean) params.get("isThrowException");
		String orderDetailInsertSql = "INSERT INTO orderdetail(orderid, seq) VALUES( ?, ? )";
		dao.update(orderDetailInsertSql, new Object[] {orderId, 1});
		dao.update(orderDetailInsertSql, new Object[] {orderId, 2});
		
		if(isThrowException) {
			throw new Exception("Transaction rollback");
		}else {
			result.put("DBTransactionOrderDetailService_addOrderDetail", "OK");
		}
		return result;		
	}

}
