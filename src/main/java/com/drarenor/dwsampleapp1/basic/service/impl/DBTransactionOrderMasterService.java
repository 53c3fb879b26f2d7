/*
 * Inserts an ordermaster row and then has the matching orderdetail rows written in four ways, each
 * inside a REQUIRED transaction on dw-transactionManager. The first calls the injected detail
 * service bean directly. The second goes through the container's invoke by module and interface
 * name. The last two go through DWCrossModuleServiceInvoker, which is handed this class's dao,
 * targeting the Basic module or DEMO_DAP. Each method merges the detail result map into its own
 * and then adds its own OK key. An exception from the detail step leaves before that key is added.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.container.DWContainerContext;
import com.drarenor.app.container.DWCrossModuleServiceInvoker;
import com.drarenor.app.container.DWDefaultParameters;
import com.drarenor.app.dao.DWDao;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.dwsampleapp1.basic.service.IDBTransactionOrderMasterService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class DBTransactionOrderMasterService implements IDBTransactionOrderMasterService {
	
	@Autowired
	@Qualifier("dw-dao")
	private DWDao dao;
	
	/**
	 * Because this is a separate bean and both sides use REQUIRED on the same manager, its
	 * addOrderDetail joins the transaction opened by addOrderMaster.
	 */
	@Autowired
	@Qualifier("DBTransactionOrderDetailService")
	private DBTransactionOrderDetailService dbTransactionOrderDetailService;


	@Override
	@Transactional(value = "dw-transactionManager",
	propagation = Propagation.REQUIRED,
	rollbackForClassName = "Exception")
	public Map<String, Object> addOrderMaster(Map params) throws Exception {
		Map<String, Object> result = new HashMap<>();
		String orderId = (String) params.get("orderId");
		String orderMasterInsertSql = "INSERT INTO ordermaster(orderid) VALUES( ? )";
		// addOrderMaster never reads isThrowException itself; addOrderDetail does, and its
		// exception passes up through here, so with the flag true this ordermaster row is rolled
		// back along with the detail rows and no result is returned.
		dao.update(orderMasterInsertSql, new Object[] {orderId});
		
		// 允許在同一個資料來源進行事務傳播
		Map<String, Object> addOrderDetailResult = dbTransactionOrderDetailService.addOrderDetail(params);
		result.putAll(addOrderDetailResult);
		
		result.put("DBTransactionOrderMasterService_addOrderMaster", "OK");
		return result;
	}

	@Override
	@Transactional(value = "dw-transactionManager",
	propagation = Propagation.REQUIRED,
	rollbackForClassName = "Exception")
	public Map<String, Object> addOrderMasterAndInvokeDetail(Map params) throws Exception {
		Map<String, Object> result = new HashMap<>();
		String orderId = (String) params.get("orderId");
		// A missing isThrowException fails on unboxing before any insert.
		boolean isThrowException = (Boolean) params.get("isThrowException");
		String orderMasterInsertSql = "INSERT INTO ordermaster(orderid) VALUES( ? )";
		dao.update(orderMasterInsertSql, new Object[] {orderId});

		// 在同一個模組中未傳遞dao呼叫服務
		DWDefaultParameters dbTransactionBServiceParam = new DWDefaultParameters();
		Map<String, Object> dbTransactionBServiceMap = new HashMap<>();
		dbTransactionBServiceMap.put("orderId", orderId);
		dbTransactionBServiceMap.put("isThrowException", isThrowException);
		dbTransactionBServiceParam.put("params", dbTransactionBServiceMap);
		// Resolved by module Basic, interface name and method name, with the profile of the
		// current service context; no DAO is passed, unlike the two methods below.
		Map<String, Object> dbTransactionBServiceResult = (Map<String, Object>)DWContainerContext.getInstance().invoke("Basic", "IDBTransactionOrderDetailService",
				"addOrderDetail", dbTransactionBServiceParam, DWServiceContext.getContext().getProfile());
		result.putAll(dbTransactionBServiceResult);

		result.put("DBTransactionOrderMasterService_addOrderMasterAndInvokeDetail", "OK");
		return result;
	}

	@Override
	@Transactional(value = "dw-transactionManager",
	propagation = Propagation.REQUIRED,
	rollbackForClassName = "Exception")
	public Map<String, Object> addOrderMasterAndCrossModuleInvokeDetail(Map params) throws Exception {
		Map<String, Object> result = new HashMap<>();
		String orderId = (String) params.get("orderId");
		boolean isThrowException = (Boolean) params.get("isThrowException");
		String orderMasterInsertSql = "INSERT INTO ordermaster(orderid) VALUES( ? )";
		dao.update(orderMasterInsertSql, new Object[] {orderId});

		// 在同一個模組中傳遞dao呼叫服務
		DWDefaultParameters dbTransactionBServiceParam = new DWDefaultParameters();
		Map<String, Object> dbTransactionBServiceMap = new HashMap<>();
		dbTransactionBServiceMap.put("orderId", orderId);
		dbTransactionBServiceMap.put("isThrowException", isThrowException);
		dbTransactionBServiceParam.put("params", dbTransactionBServiceMap);
		// Same wrapping as above, but dao is passed to the invoker and the target is
		// addOrderDetailAndCrossModuleInvoke, whose first parameter is the DAO it uses for the seq
		// 1 row.
		Map<String, Object> dbTransactionBServiceResult = (Map<String, Object>)DWCrossModuleServiceInvoker.invoke(dao, "Basic", "IDBTransactionOrderDetailService",
				"addOrderDetailAndCrossModuleInvoke", dbTransactionBServiceParam);
		result.putAll(dbTransactionBServiceResult);

		result.put("DBTransactionOrderMasterService_addOrderMasterAndCrossModuleInvokeDetail", "OK");
		return result;
	}

	@Override
	@Transactional(value = "dw-transactionManager",
	propagation = Propagation.REQUIRED,
	rollbackForClassName = "Exception")
	public Map<String, Object> addOrderMasterAndCrossModuleInvokeDem(Map params) throws Exception {
		Map<String, Object> result = new HashMap<>();
		String orderId = (String) params.get("orderId");
		boolean isThrowException = (Boolean) params.get("isThrowException");
		String orderMasterInsertSql = "INSERT INTO ordermaster(orderid) VALUES( ? )";
		dao.update(orderMasterInsertSql, new Object[] {orderId});

		// 傳遞dao跨模組呼叫dem模組的服務
		DWDefaultParameters dbTransactionBServiceParam = new DWDefaultParameters();
		Map<String, Object> dbTransactionBServiceMap = new HashMap<>();
		dbTransactionBServiceMap.put("orderId", orderId);
		dbTransactionBServiceMap.put("isThrowException", isThrowException);
		dbTransactionBServiceParam.put("params", dbTransactionBServiceMap);
		// The target module here is DEMO_DAP and the method is addOrderDetail, again with this
		// class's dao handed to the invoker.
		Map<String, Object> dbTransactionBServiceResult = (Map<String, Object>)DWCrossModuleServiceInvoker.invoke(dao, "DEMO_DAP", "IDBTransactionOrderDetailService",
				"addOrderDetail", dbTransactionBServiceParam);
		result.putAll(dbTransactionBServiceResult);

		result.put("DBTransactionOrderMasterService_addOrderMasterAndCrossModuleInvokeDem", "OK");
		return result;
	}

}
