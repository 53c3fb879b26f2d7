/*
 * Exposes create, update, delete, single-read and paged-list operations for the demo_customer
 * table through the injected DWDao. Every method builds a DWDataSetOperationOption with tenant
 * handling switched off before it calls the dao, and wraps the dao result with
 * DWServiceResultBuilder.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service.impl;

import com.drarenor.app.container.exceptions.DWArgumentException;
import com.drarenor.app.dao.DWDao;
import com.drarenor.app.dao.DWPagableQueryInfo;
import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.dao.DWServiceResultBuilder;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.data.DWDataSetOperationOption;
import com.drarenor.dwsampleapp1.demodapcurrent.service.IDemoCustomerService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * 此例为当前应用的客户数据的rest接口操作
 */
public class DemoCustomerServiceImpl implements IDemoCustomerService {

	@Autowired
	@Qualifier("Dao")
	private DWDao dao;

	/**
	 * post, put and delete run identical code and pass the dataset unchanged to dao.execute, so
	 * what the dataset carries decides the statements that are issued.
	 */
	@Override
	public Object post(DWDataSet dataset) throws Exception {
		DWDataSetOperationOption option = new DWDataSetOperationOption();
		option.setTenantEnabled(false);
		Object result = dao.execute(dataset,option);

		return DWServiceResultBuilder.build(result);
	}

	@Override
	public Object put(DWDataSet dataset) throws Exception {
		DWDataSetOperationOption option = new DWDataSetOperationOption();
		option.setTenantEnabled(false);
		Object result = dao.execute(dataset,option);
		return DWServiceResultBuilder.build(result);
	}

	@Override
	public Object delete(DWDataSet dataset) throws Exception {
		DWDataSetOperationOption option = new DWDataSetOperationOption();
		option.setTenantEnabled(false);
		Object result = dao.execute(dataset,option);
		return DWServiceResultBuilder.build(result);
	}

	@Override
	public Object get(String id) throws Exception {
		// A null or empty id is rejected with a DWArgumentException naming the id argument before
		// any query runs.
		if( id == null || id.isEmpty()) throw new DWArgumentException("id", "id is null or empty!");
		DWQueryInfo queryInfo = new DWQueryInfo();
		// The id becomes an equality condition on customerid, which the dao combines with the base
		// select below.
		queryInfo.addEqualInfo("customerid", id);
		DWDataSetOperationOption option = new DWDataSetOperationOption();
		option.setTenantEnabled(false);
		Object result = dao.select(queryInfo,"select * from demo_customer",option);
		return DWServiceResultBuilder.build(result);
	}

	@Override
	public Object getList(DWPagableQueryInfo queryInfo) throws Exception {
		DWDataSetOperationOption option = new DWDataSetOperationOption();
		option.setTenantEnabled(false);
		Object result = dao.selectWithPage(queryInfo, "select * from demo_customer",option);
		return DWServiceResultBuilder.build(result);
	}

}
