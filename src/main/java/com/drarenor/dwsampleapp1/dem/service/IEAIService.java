/*
 * Declares four operations tagged with EAIService ids s1 to s4, each id equal to its method name;
 * s2 and s3 are marked AllowAnonymous.
 */
package com.drarenor.dwsampleapp1.dem.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;
import com.drarenor.app.service.eai.EAIService;

import java.util.Map;

public interface IEAIService extends DWService {
	
	@EAIService(id="s1")
	public Map<String,String> s1() throws Exception;

	@AllowAnonymous
	@EAIService(id="s2")
	public Map<String,String> s2() throws Exception;
	
	/**
	 * The callback ids c1 on s3 and c2 on s4 name the EAICallback methods in IEAICallbackService;
	 * these two are also the only operations here that take string inputs.
	 */
	@AllowAnonymous
	@EAIService(id="s3",callback="c1")
	public Map<String,String> s3(String info1,String info2) throws Exception;
	
	@EAIService(id="s4", callback="c2")
	public Map<String,String> s4(String info1,String info2) throws Exception;

}
