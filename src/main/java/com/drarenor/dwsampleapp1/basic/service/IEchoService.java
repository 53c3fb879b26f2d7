/*
 * One AllowAnonymous method mapping a status string and an int code to a string.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

public interface IEchoService extends DWService {

	@AllowAnonymous
	String execute(String status, int code) throws Exception;
	
}
