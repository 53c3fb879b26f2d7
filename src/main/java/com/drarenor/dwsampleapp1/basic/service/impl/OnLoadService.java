/*
 * Handles the on-load service call: it prints a fixed line to standard output, ignores its
 * parameters and returns "OK".
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.dwsampleapp1.basic.service.IOnLoadService;

import java.util.Map;

public class OnLoadService implements IOnLoadService {

	public Object onLoad(Map<String, Object> params) throws Exception {
		System.out.println("DWOnLoad test, OnLoad Service execute");
		return "OK";
	}

}
