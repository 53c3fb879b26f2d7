/*
 * Declares four parameterless operations, eais1 through eais4, each returning Object; only eais2
 * and eais3 are marked AllowAnonymous.
 */
package com.drarenor.dwsampleapp1.dem.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

public interface IEAIClientService extends DWService {
	public Object eais1() throws Exception;
	
	@AllowAnonymous
	public Object eais2() throws Exception;
	
	@AllowAnonymous
	public Object eais3() throws Exception;
	
	public Object eais4() throws Exception;
}
