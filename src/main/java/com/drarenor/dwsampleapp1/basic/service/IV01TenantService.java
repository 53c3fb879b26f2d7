/*
 * Two AllowAnonymous string-returning methods: registerGateway takes no input, while
 * reRegisterGateway takes a topic string.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

public interface IV01TenantService extends DWService {
	
	@AllowAnonymous
	String registerGateway() throws Exception;

    @AllowAnonymous
	String reRegisterGateway(String topic) throws Exception;

}
