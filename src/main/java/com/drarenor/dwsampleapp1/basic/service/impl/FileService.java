/*
 * Echoes its inputs back. Each method puts what it received into a new map and sets that map as
 * the data of a fresh DWServiceResult.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.service.DWFile;
import com.drarenor.app.service.DWServiceResult;
import com.drarenor.dwsampleapp1.basic.service.IFileService;

import java.util.HashMap;
import java.util.Map;

/**
 * 檔案(DWFile)傳遞範例服務
 */
public class FileService implements IFileService {

	@Override
	public DWServiceResult upload(DWFile file, String input) throws Exception {
		DWServiceResult result = new DWServiceResult();
		
		Map<String, Object> data = new HashMap<String, Object>();
		// The keys file and input hold the two arguments; null arguments are stored as null
		// values, which HashMap allows.
		data.put("file", file);
		data.put("input", input);
		
		result.setData(data);
		return result;
	}
	
	@Override
	public DWServiceResult test(Map<String, Object> param) throws Exception {
		DWServiceResult result = new DWServiceResult();
		
		Map<String, Object> data = new HashMap<String, Object>();
		// The whole param map sits under the single key param rather than being merged into data.
		data.put("param", param);
		
		result.setData(data);
		return result;
	}

}
