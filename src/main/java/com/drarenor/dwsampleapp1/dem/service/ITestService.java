/*
 * Declares user-name queries in by-id, paged, paged-and-ordered and distinct forms, a version
 * summary query, and insert, delete and update operations that each take a data set. All eight are
 * marked AllowAnonymous and return Object.
 */
package com.drarenor.dwsampleapp1.dem.service;

import com.drarenor.app.dao.DWPagableQueryInfo;
import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

public interface ITestService extends DWService {
	@AllowAnonymous
	public Object getUserNameById(DWQueryInfo queryInfo) throws Exception;
	
	@AllowAnonymous
	public Object getUserNameWithPage(DWPagableQueryInfo pageQueryInfo) throws Exception;
	
	@AllowAnonymous
	public Object getVersionSummary(DWQueryInfo queryInfo) throws Exception;
	
	/**
	 * This and getUserNameWithDistinct take the same pageable query info as getUserNameWithPage.
	 */
	@AllowAnonymous
	public Object getUserNameWithPageAndOrderby(DWPagableQueryInfo pageQueryInfo) throws Exception;

	@AllowAnonymous
	public Object getUserNameWithDistinct(DWPagableQueryInfo pageQueryInfo) throws Exception;
	
	@AllowAnonymous
	public Object insertUser(DWDataSet dataSet) throws Exception;
	
	@AllowAnonymous
	public Object deleteUser(DWDataSet dataSet) throws Exception;
	
	@AllowAnonymous
	public Object updateUser(DWDataSet dataSet) throws Exception;
	
}
