/*
 * Declares a service contract whose three operations, each marked AllowAnonymous, return an
 * untyped Object and may throw any checked Exception.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

public interface IVersionService extends DWService {
	@AllowAnonymous
	Object send(String name, String version, String description) throws Exception;
	
	@AllowAnonymous
	Object receive() throws Exception;
	
	@AllowAnonymous
	Object get() throws Exception;


}
