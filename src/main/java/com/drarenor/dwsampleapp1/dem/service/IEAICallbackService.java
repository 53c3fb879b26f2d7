/*
 * Declares two callback operations, each taking one string and tagged with an EAICallback id equal
 * to its method name; only c1 is marked AllowAnonymous.
 */
package com.drarenor.dwsampleapp1.dem.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;
import com.drarenor.app.service.eai.EAICallback;

import java.util.Map;

public interface IEAICallbackService extends DWService {
	
	/**
	 * Id c1 is the callback named by s3 in IEAIService, and c2 is the callback named by s4.
	 */
	@AllowAnonymous
	@EAICallback(id="c1")
	public Map<String,String> c1(String info1) throws Exception;
	
	@EAICallback(id="c2")
	public Map<String,String> c2(String info1) throws Exception;
}
