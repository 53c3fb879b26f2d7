/*
 * Product service on the injected "dw-dao" DAO, showing three access styles. getProduct builds a
 * structured query from a list of primary keys, getProduct2 runs a parameterized SQL string, and
 * addProduct writes a new row through a DWDataSet. Each method wraps its outcome with
 * DWServiceResultBuilder.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.dao.DWDao;
import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.dao.DWQueryInfoBuilder;
import com.drarenor.app.dao.DWQueryOrderby;
import com.drarenor.app.dao.DWQueryValueOperator;
import com.drarenor.app.dao.DWSQLExecutionResult;
import com.drarenor.app.dao.DWServiceResultBuilder;
import com.drarenor.app.data.DWDataRow;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.data.DWDataTable;
import com.drarenor.dwsampleapp1.basic.service.IProductService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class ProductService implements IProductService {
	@Autowired
	@Qualifier("dw-dao")
	private DWDao dao;
	
	public Object getProduct(List<Object> pids) throws Exception {
		DWQueryInfoBuilder queryInfoBuilder = new DWQueryInfoBuilder();
		// The builder turns the given ids into a primary-key filter on productid; table name,
		// extra filter and ordering are added to the created query afterwards.
		DWQueryInfo queryInfo = queryInfoBuilder.setOids(pids).setPrimaryKeyName("productid").create();
		
		queryInfo.setTableName("demo_product");
		queryInfo.addFieldInfo("productname", DWQueryValueOperator.NotEquals, new Object[] {"abc"});
		// The ordering is added by appending to the list returned by getOrderfields, so the query
		// only sorts by productid if that list is the one the query itself uses.
		List<DWQueryOrderby> orderByList = queryInfo.getOrderfields();
		DWQueryOrderby orderBy = new DWQueryOrderby();
		orderBy.setName("productid");
		orderBy.setOrderby("ASC");
		orderByList.add(orderBy);
		
		DWDataSet dataset = this.dao.select(queryInfo);
		
		DWDataTable productTable = dataset.getTables().getPrimaryTable();
		
		for(DWDataRow productRow : productTable.getRows()) {
			String productid = (String) productRow.get("productid");
			String productname = (String) productRow.get("productname");
		}
		
		return DWServiceResultBuilder.build(dataset);
		
	}

	public Object getProduct2(Map<String, Object> params) throws Exception {
		// String.valueOf turns a missing productId into the text "null" instead of throwing.
		String productId = String.valueOf(params.get("productId"));
		// The id is bound to the ? placeholder rather than concatenated into the SQL text.
		List<Map<String, Object>> datas = this.dao.select("select * from demo_product where productid = ?", new Object[] {productId});
		for(Map<String, Object> data : datas) {
			String productid = String.valueOf(data.get("productid"));
			String productname = String.valueOf(data.get("productname"));
		}
		
		return DWServiceResultBuilder.build(datas);
	}
	
	public Object addProduct(Map<String, Object> params) throws Exception {
		Map<String, Object> demo_product = new HashMap<String, Object>();
		demo_product.put("productid", "p07");
		demo_product.put("productname", "Computer");
		// The $state entry travels with the column values into the row and is set to "C" for this
		// new product.
		demo_product.put("$state", "C");
		
		DWDataSet data = new DWDataSet();
		data.newTable("demo_product").newRow(demo_product);
		
		// Executes the whole data set; only the insert count of the result is returned to the
		// caller.
		DWSQLExecutionResult result = this.dao.execute(data);
		int insertCount = result.getInsertCount();
		
		return DWServiceResultBuilder.build(insertCount);
	}

}
