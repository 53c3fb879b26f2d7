/*
 * Service stub whose getMyTest ignores its parameters and returns the string "OK".
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.dwsampleapp1.basic.service.IMyTestService;

import java.util.Map;

public class MyTestService implements IMyTestService {

	public Object getMyTest(Map params) throws Exception {
		return "OK";
	}

}
