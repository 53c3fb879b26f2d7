/*
 * Declares four operations. getTest and sayTest lack AllowAnonymous, return String and are the
 * only two with no throws clause.
 */
package com.drarenor.dwsampleapp1.dem.service;

import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

/**
 * sayHello and testAutoIncrement are open to anonymous callers.
 */
public interface IDemoServiceA extends DWService {
	@AllowAnonymous
	public Object sayHello() throws Exception;
	
	@AllowAnonymous
	public Object testAutoIncrement(DWDataSet dataSet) throws Exception;

	public String getTest();
	
	public String sayTest();
	
}
