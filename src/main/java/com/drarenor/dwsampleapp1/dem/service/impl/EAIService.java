/*
 * Targets for EAI calls. s1 returns a one-entry map, s2 always throws, and s3 and s4 print their
 * two string arguments and return a map with the single key abc. Each method first prints its own
 * name to standard output.
 */
package com.drarenor.dwsampleapp1.dem.service.impl;

import com.drarenor.dwsampleapp1.dem.service.IEAIService;

import java.util.HashMap;
import java.util.Map;

public class EAIService implements IEAIService {

	@Override
	public Map<String, String> s1() throws Exception {
		System.out.println("s1");
		Map<String, String> map = new HashMap<>();
		map.put("s1", "s1");
		return map;
	}

	@Override
	public Map<String, String> s2() throws Exception {
		System.out.println("s2");
		throw new Exception("s2");
	}

	@Override
	public Map<String, String> s3(String aaa, String bbb) throws Exception {
		System.out.println("s3");
		System.out.println(aaa);
		System.out.println(bbb);
		Map<String, String> map = new HashMap<>();
		map.put("abc", "s3s3s3");
		return map;
	}

	@Override
	public Map<String, String> s4(String aaa, String bbb) throws Exception {
		System.out.println("s4");
		System.out.println(aaa);
		System.out.println(bbb);
		Map<String, String> map = new HashMap<>();
		map.put("abc", "s4s4s4");
		return map;
	}

}
