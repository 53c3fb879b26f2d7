/*
 * Stub user endpoints that ignore their arguments and return fixed strings. The exception is
 * queryList, which echoes two request parameters.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.service.restful.DWRestfulRequest;
import com.drarenor.dwsampleapp1.basic.service.IUserService;

import java.util.Map;

public class UserService implements IUserService{

	@Override
	public Object query(DWRestfulRequest request) throws Exception {
		return "query success";
	}
	
	@Override
	public Object queryList(Map<String, Object> pararms) throws Exception {
		// String.valueOf turns a missing key into "null", so {a=1} gives "queryList success,
		// result=[1,null]". A null map itself throws NullPointerException.
		String a = String.valueOf(pararms.get("a"));	
		String b = String.valueOf(pararms.get("b"));		
		return "queryList success, result=["+a+","+b+"]";
	}

	@Override
	public Object insertUser(Map<String, Object> pararms) throws Exception {
		return "insertUser success";
	}

	@Override
	public Object updateUser(Map<String, Object> pararms) throws Exception {
		return "updateUser success";
	}

	@Override
	public Object deleteUser(Map<String, Object> pararms) throws Exception {
		return "deleteUser success";
	}
	
	/**
	 * queryHead, queryOptions and queryTrace return their own names and never read the request.
	 */
	@Override
	public Object queryHead(DWRestfulRequest request) throws Exception {
		return "queryHead";
	}
	
	@Override
	public Object queryOptions(DWRestfulRequest request) throws Exception {
		return "queryOptions";
	}
	
	@Override
	public Object queryTrace(DWRestfulRequest request) throws Exception {
		return "queryTrace";
	}
}
