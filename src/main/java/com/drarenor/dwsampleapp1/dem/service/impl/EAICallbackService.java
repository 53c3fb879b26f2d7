/*
 * Two callbacks, c1 and c2, print their name and argument to standard output and return a
 * one-entry map keyed by that name. These names match the callback names that EAIClientService
 * passes to its asynchronous calls.
 */
package com.drarenor.dwsampleapp1.dem.service.impl;

import com.drarenor.dwsampleapp1.dem.service.IEAICallbackService;

import java.util.HashMap;
import java.util.Map;

public class EAICallbackService implements IEAICallbackService {

	@Override
	public Map<String, String> c1(String abc) throws Exception {
		System.out.println("c1");
		System.out.println(abc);
		Map<String, String> map = new HashMap<>();
		map.put("c1", "c1");
		return map;
	}

	@Override
	public Map<String, String> c2(String abc) throws Exception {
		System.out.println("c2");
		System.out.println(abc);
		Map<String, String> map = new HashMap<>();
		map.put("c2", "c2");
		return map;
	}

}
