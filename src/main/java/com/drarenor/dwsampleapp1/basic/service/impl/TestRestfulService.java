/*
 * Echo endpoints: every method puts its arguments, unchanged, into a new HashMap keyed by the
 * parameter names and returns that map as the data of a fresh DWServiceResult. Nothing is
 * validated, and no file is read. A null argument becomes a null value under its key, since
 * HashMap accepts nulls.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.service.DWFile;
import com.drarenor.app.service.DWServiceResult;
import com.drarenor.dwsampleapp1.basic.entity.Paging;
import com.drarenor.dwsampleapp1.basic.service.ITestRestfulService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestRestfulService implements ITestRestfulService{

	@Override
	public DWServiceResult upload(DWFile file, String input)
			throws Exception {
		DWServiceResult result = new DWServiceResult();		
		Map<String, Object> data = new HashMap<String,Object>();
		// The DWFile reference itself is stored; its contents are not read here.
		data.put("file", file);
		data.put("input", input);
		result.setData(data);
		return result;
	}	

	@Override
	public DWServiceResult sayHello(String input, Map<String, Object> param, Paging paging)
			throws Exception {
		DWServiceResult result = new DWServiceResult();
		
		Map<String, Object> data = new HashMap<String,Object>();
		data.put("input", input);
		data.put("param", param);
		data.put("paging", paging);
		result.setData(data);
		return result;
		
	}

	@Override
	public DWServiceResult testType(String type, Map<String, Object> param, Paging paging)
			throws Exception {
		DWServiceResult result = new DWServiceResult();
		Map<String, Object> data = new HashMap<String,Object>();
		// Same shape as sayHello, but the first argument is stored under "type" instead of
		// "input".
		data.put("type", type);
		data.put("param", param);
		data.put("paging", paging);
		result.setData(data);
		return result;
	}

	@Override
	public DWServiceResult testListFile(List<DWFile> files) throws Exception {
		DWServiceResult result = new DWServiceResult();
		Map<String, Object> data = new HashMap<String,Object>();
		// The list is stored as given, so an empty or null list comes back as such, with no
		// per-file handling.
		data.put("files", files);
		result.setData(data);
		return result;
	}

	@Override
	public DWServiceResult testListFileWithInput(List<DWFile> files,
			String input) throws Exception {
		DWServiceResult result = new DWServiceResult();
		
		Map<String, Object> data = new HashMap<String,Object>();
		data.put("files", files);
		data.put("input", input);
		result.setData(data);
		return result;
	}

	/**
	 * This overload and the next share a name. This one returns only file1 and file2; the next
	 * also adds input.
	 */
	@Override
	public DWServiceResult testDuelFileWithInput(DWFile file1, DWFile file2)
			throws Exception {
		DWServiceResult result = new DWServiceResult();
		Map<String, Object> data = new HashMap<String,Object>();
		data.put("file1", file1);
		data.put("file2", file2);
		result.setData(data);
		return result;
	}

	@Override
	public DWServiceResult testDuelFileWithInput(DWFile file1, DWFile file2,
			String input) throws Exception {
		DWServiceResult result = new DWServiceResult();
		Map<String, Object> data = new HashMap<String,Object>();
		data.put("file1", file1);
		data.put("file2", file2);
		data.put("input", input);
		result.setData(data);
		return result;
	}
}
