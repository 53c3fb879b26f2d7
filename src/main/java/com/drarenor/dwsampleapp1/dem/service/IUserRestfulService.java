/*
 * Declares two GET mappings under /user, each receiving the whole DWRestfulRequest and returning a
 * DWServiceResult; both are marked AllowAnonymous.
 */
package com.drarenor.dwsampleapp1.dem.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;
import com.drarenor.app.service.DWServiceResult;
import com.drarenor.app.service.restful.DWRequestMapping;
import com.drarenor.app.service.restful.DWRequestMethod;
import com.drarenor.app.service.restful.DWRestfulRequest;
import com.drarenor.app.service.restful.DWRestfulService;

@DWRestfulService
public interface IUserRestfulService extends DWService {
	@AllowAnonymous
	@DWRequestMapping(path = "/user",method=DWRequestMethod.GET)
	public DWServiceResult query(DWRestfulRequest request) throws Exception;
	
	/**
	 * /user/list is a different path from /user, so the two GET mappings do not share a route.
	 */
	@AllowAnonymous
	@DWRequestMapping(path = "/user/list",method=DWRequestMethod.GET)
	public DWServiceResult queryList(DWRestfulRequest request) throws Exception;
}
