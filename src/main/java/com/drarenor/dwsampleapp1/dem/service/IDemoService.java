/*
 * Declares the order operations of a service: master queries by query info, a detail lookup by oid
 * and order number, a combined master-with-detail query, a paged query and a data-set execution.
 * Every method is marked AllowAnonymous, returns Object and may throw any Exception.
 */
package com.drarenor.dwsampleapp1.dem.service;

import com.drarenor.app.dao.DWPagableQueryInfo;
import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

public interface IDemoService extends DWService {
	
	@AllowAnonymous   
	public Object getOrderMaster(DWQueryInfo queryInfo) throws Exception;
	
	@AllowAnonymous
	public Object getOrderDetail(String oid, String orderNo) throws Exception;
	
	@AllowAnonymous
	public Object getOrderMasterWithDetail(DWQueryInfo queryInfo) throws Exception;
	
	/**
	 * Unlike the two master queries, this one takes the pageable form of query info.
	 */
	@AllowAnonymous
	public Object queryOrderWithPage(DWPagableQueryInfo pageQueryInfo) throws Exception;
	
	@AllowAnonymous
	public Object excuteOrder(DWDataSet ds) throws Exception;
}
