/*
 * Employee contract driven by a type string: list rows, add with or without a transaction, update,
 * and delete. Write methods return an int, and none is marked AllowAnonymous.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.DWService;

import java.util.List;
import java.util.Map;

public interface IEmployeeService extends DWService {

	public List<Map<String, Object>> getList(String type) throws Exception;

	public int addWithTransaction(String type, String id, String name) throws Exception;

	public int addWithoutTransaction(String type, String id, String name) throws Exception;
	
	public int update(String type, String id, String name) throws Exception;
	
	public int delete(String type) throws Exception;
	
}
