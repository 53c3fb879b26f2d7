/*
 * Declares one query, marked AllowAnonymous, that takes query info and returns a DWServiceResult
 * rather than a plain Object.
 */
package com.drarenor.dwsampleapp1.dem.service;

import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;
import com.drarenor.app.service.DWServiceResult;

public interface ISerializationTestService extends DWService {
	
	@AllowAnonymous
	public DWServiceResult queryUserList(DWQueryInfo queryInfo) throws Exception;

}
