/*
 * Single AllowAnonymous invoke method that maps a string-keyed request to a string-keyed response.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

import java.util.Map;

public interface IModuleLibService extends DWService {

	@AllowAnonymous
	Map<String, Object> invoke(Map<String, Object> request) throws Exception;

}
