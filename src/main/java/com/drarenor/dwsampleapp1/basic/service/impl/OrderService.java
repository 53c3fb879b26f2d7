/*
 * Order service backed by the injected "dw-dao" DAO. put, post, get and delete return fixed
 * strings and never touch the DAO. The three query methods each build a query on demo_order and
 * wrap the DAO result with DWServiceResultBuilder: query uses a nested condition tree, and query2
 * and query3 read one page of rows through join queries.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.dao.DWDao;
import com.drarenor.app.dao.DWPagableQueryInfo;
import com.drarenor.app.dao.DWQueryCondition;
import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.dao.DWQueryJoinRelation;
import com.drarenor.app.dao.DWQueryValueOperator;
import com.drarenor.app.dao.DWServiceResultBuilder;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.data.DWDataSetOperationOption;
import com.drarenor.dwsampleapp1.basic.service.IOrderService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class OrderService implements IOrderService {
	/**
	 * DAO bean selected by the "dw-dao" qualifier and shared by all query methods.
	 */
	@Autowired
	@Qualifier("dw-dao")
	private DWDao dao;
	
	public Object put(Map<String, Object> params) throws Exception {
		return "Put success";
	}

	public Object post(Map<String, Object> params) throws Exception {
		return "post success";
	}

	public Object get(Map<String, Object> params) throws Exception {
		return "get success";
	}

	public Object delete(Map<String, Object> params) throws Exception {
		return "delete success";
	}

	/**
	 * Builds the condition tree bottom up: the two date ranges are grouped under condition1 and
	 * joined with ORJoin, then that group and the customer filter are joined with ANDJoin.
	 * Matching rows fall in January or February 2018 and belong to customer c03.
	 */
	public Object query(Map<String, Object> params) throws Exception {
		DWQueryInfo queryInfo = new DWQueryInfo("demo_order");
		DWQueryCondition all_condition = new DWQueryCondition();
		DWQueryCondition condition1 = new DWQueryCondition();
		DWQueryCondition condition1_1 = new DWQueryCondition();
		DWQueryCondition condition1_2 = new DWQueryCondition();
		DWQueryCondition condition2 = new DWQueryCondition();

		condition1_1.addBetweenInfo("orderdate", "2018-01-01", "2018-01-31");
		condition1_2.addBetweenInfo("orderdate", "2018-02-01", "2018-02-28");
		condition1.addCondition(condition1_1);
		condition1.addCondition(condition1_2);
		condition1.ORJoin();
		
		condition2.addEqualInfo("customerid", "c03");
		
		// Sub-conditions must be fully built before they are added here, because the join mode of
		// each group is set on that group itself.
		all_condition.addCondition(condition1);
		all_condition.addCondition(condition2);
		all_condition.ANDJoin();
		
		queryInfo.setCondition(all_condition);
		
		DWDataSet dataSet = this.dao.select(queryInfo);
		
		return DWServiceResultBuilder.build(dataSet);
	}

	
	/*
	 * Single table with join table - Left outer join
	 */
	public Object query2(Map<String, Object> params) throws Exception {
		// Tenant handling is switched off for this query, and the result is limited to page 1 with
		// 20 rows.
		DWDataSetOperationOption option = new DWDataSetOperationOption();
		option.setTenantEnabled(false);
		DWPagableQueryInfo queryInfo = new DWPagableQueryInfo("demo_order");
		queryInfo.setPageNumber(1);
		queryInfo.setPageSize(20);
		// Both demo_order and demo_orderdetail have an orderid column; the AS aliases give them
		// distinct names in the result rows.
		queryInfo.setSelectFields( new String[] {"orderid AS order_orderid", "orderdate"});
		queryInfo.setJoinOnColumn(DWQueryJoinRelation.LeftJoin, "demo_orderdetail", "orderid", DWQueryValueOperator.Equals, "orderid");
		queryInfo.addJoinTableSelectField("demo_orderdetail", new String[] {"price", "orderid AS orderdetail_orderid"});
		// A second left join, on employeename, adds employeeid. Left joins keep order rows that
		// have no matching detail or employee row.
		queryInfo.setJoinOnColumn(DWQueryJoinRelation.LeftJoin, "demo_employee", "employeename", DWQueryValueOperator.Equals, "employeename");
		queryInfo.addJoinTableSelectField("demo_employee", new String[] {"employeeid"});	
		
		Object result = this.dao.selectWithPage(queryInfo, option);
		
		return DWServiceResultBuilder.build(result);
	}
	
	
	/*
	 * Join query without join table select field
	 */
	public Object query3(Map<String, Object> params) throws Exception {
		DWDataSetOperationOption option = new DWDataSetOperationOption();
		option.setTenantEnabled(false);
		DWPagableQueryInfo queryInfo = new DWPagableQueryInfo("demo_order");
		queryInfo.setPageNumber(1);
		queryInfo.setPageSize(20);
		// Only demo_order columns are selected; the joined demo_orderdetail contributes no fields.
		queryInfo.setSelectFields( new String[] {"orderid", "orderdate", "employeename"});
		// This join condition compares demo_order.orderdate with the literal "1999-01-01" instead
		// of matching a column of the joined table.
		queryInfo.setJoinOnColumn(DWQueryJoinRelation.Join, "demo_orderdetail", "demo_order", "orderdate", DWQueryValueOperator.GreaterThan, "1999-01-01");

		Object result = this.dao.selectWithPage(queryInfo, option);
		
		return DWServiceResultBuilder.build(result);
	}
}
