/*
 * Two methods, log and profile, each map-in and Object-out, neither marked AllowAnonymous.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.DWService;

import java.util.Map;

public interface IInfoService extends DWService {

	Object log(Map<String,Object> request) throws Exception;
	
	Object profile(Map<String,Object> request) throws Exception;
	
}
