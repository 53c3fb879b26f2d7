/*
 * Reads orders from the same table as typed value objects instead of data sets. get runs raw SQL
 * with one positional parameter, and getByQueryInfo builds a DWQueryInfo to fetch a page, one row
 * or all rows. Both cast the dao to DWDaoImpl and set its underscore-to-camel-case flag first. The
 * flag is held by the shared dao object, so it stays set for later callers, and each path here
 * sets it before selecting. getValidationTest returns one property of a bean that carries @Valid.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service.impl;

import com.drarenor.app.dao.DWDao;
import com.drarenor.app.dao.DWDaoImpl;
import com.drarenor.app.dao.DWPagableQueryInfo;
import com.drarenor.app.dao.DWPaginationQueryBeanResult;
import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.dao.DWServiceResultBuilder;
import com.drarenor.app.data.DWDataSetOperationOption;
import com.drarenor.app.service.DWServiceResult;
import com.drarenor.dwsampleapp1.demodapcurrent.service.IDemoDWGenericDaoFeaturesService;
import com.drarenor.dwsampleapp1.demodapcurrent.service.processor.OrderProcessor;
import com.drarenor.dwsampleapp1.demodapcurrent.service.vo.OrderVo;
import com.drarenor.dwsampleapp1.demodapcurrent.service.vo.OrderVo2;
import com.drarenor.dwsampleapp1.demodapcurrent.service.vo.OrderVo3;

import jakarta.validation.Valid;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class DemoDWGenericDaoFeaturesService implements IDemoDWGenericDaoFeaturesService {
	
	private static final String MAIN_TABLE_NAME = "dappratice1_order";
	
	@Autowired
	@Qualifier("dw-dao")
	DWDao dao;

	@Override
	public DWServiceResult get(Map<String, Object> params, String type) throws Exception {
		DWDataSetOperationOption option = new DWDataSetOperationOption();
		
		// The "?" is bound to "s001" in each select call below.
		String sql = "select * from dappratice1_order where salesman_id = ? ${tenantsid}";
		// Matched case-sensitively, so a type such as "camelcasefalse" takes the else path.
		if("CamelCaseFalse".equals(type)) {
			// DoNot use mapUnderscoreToCamelCase
			((DWDaoImpl)dao).setMapUnderscoreToCamelCase(false);
			
			List<OrderVo2> data = dao.select(option, OrderVo2.class, sql, "s001");
			
			return DWServiceResultBuilder.build(data);
		}else {
			((DWDaoImpl)dao).setMapUnderscoreToCamelCase(true);
			
			List<OrderVo> data = null;
			// OrderProcessor supplies the row-to-object mapping for this call only. Other types
			// use the dao's default mapping.
			if("RowProcessor".equals(type)) {
				// If the default ResultSet type is not enough to operate on values, a custom RowProcessor can be used
				data = dao.select(option, OrderVo.class, new OrderProcessor(), sql, "s001");
			}else {
				data = dao.select(option, OrderVo.class, sql, "s001");
			}
			
			return DWServiceResultBuilder.build(data);
		}
	}

	@Override
	public DWServiceResult getByQueryInfo(Map<String, Object> params, String type) throws Exception {
		
		DWDataSetOperationOption option = new DWDataSetOperationOption();
		((DWDaoImpl)dao).setMapUnderscoreToCamelCase(true);
		
		if("Pagable".equals(type)) {
			DWPagableQueryInfo queryInfo = new DWPagableQueryInfo(MAIN_TABLE_NAME);
			// Page number 1 with page size 10 asks for the first ten rows.
			queryInfo.setPageNumber(1);
			queryInfo.setPageSize(10);
			DWPaginationQueryBeanResult<OrderVo> data = dao.selectWithPage(OrderVo.class, queryInfo, option);
			return DWServiceResultBuilder.build(data);
		}else {
			if("selectOne".equals(type)) {
				DWQueryInfo queryInfo = new DWQueryInfo(MAIN_TABLE_NAME);
				// Filters on one fixed order id, so at most that order's row is mapped.
				queryInfo.addEqualInfo("order_id", "1608779663481");
				
				// selectOne maps a single row to OrderVo.
				OrderVo data = dao.selectOne(OrderVo.class, queryInfo, option);
				return DWServiceResultBuilder.build(data);
			}else {
				DWQueryInfo queryInfo = new DWQueryInfo(MAIN_TABLE_NAME);
				
				// No condition is added, so every row the dao returns for the table is mapped to
				// OrderVo.
				List<OrderVo> data = dao.select(OrderVo.class, queryInfo, option);
				return DWServiceResultBuilder.build(data);				
			}
		}
		
	}

	@Override
	public Object getValidationTest(@Valid OrderVo3 vo3) {
		return vo3.getAge();
	}
}
