/*
 * Two AllowAnonymous no-argument methods, simple and full gateway registration, each returning a
 * string.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

public interface ITenantService extends DWService {
	
	@AllowAnonymous
	String simpleRegisterGateway() throws Exception;

	@AllowAnonymous
	String registerGateway() throws Exception;

}
