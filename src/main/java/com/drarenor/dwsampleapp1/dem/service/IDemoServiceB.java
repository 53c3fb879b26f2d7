/*
 * Declares a single sayHello operation marked AllowAnonymous, with the same signature as sayHello
 * in IDemoServiceA.
 */
package com.drarenor.dwsampleapp1.dem.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

public interface IDemoServiceB extends DWService {
	@AllowAnonymous
	public Object sayHello() throws Exception;
}
