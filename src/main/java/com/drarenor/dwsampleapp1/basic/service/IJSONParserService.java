/*
 * One AllowAnonymous method that receives a string-keyed request map and returns a plain Object.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

import java.util.Map;

public interface IJSONParserService extends DWService {

	@AllowAnonymous
	Object jsonToMap(Map<String,Object> request) throws Exception;
	
}
