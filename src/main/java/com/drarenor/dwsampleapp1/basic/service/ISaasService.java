/*
 * Five AllowAnonymous methods that all return strings. Three take no input, while send and
 * sendError each take a topic string.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

public interface ISaasService extends DWService {
	
	@AllowAnonymous
	String queryRegister() throws Exception;
	
	@AllowAnonymous
	String queryRegisterAll() throws Exception;
	
	@AllowAnonymous
	String broadcast() throws Exception;
	
	@AllowAnonymous
	String send(String topic) throws Exception;
	
	@AllowAnonymous
	String sendError(String topic) throws Exception;

}
