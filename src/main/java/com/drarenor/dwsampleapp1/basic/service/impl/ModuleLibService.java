/*
 * Prints a fixed line through the shared PrintUtils helper and returns a new map holding
 * success=true, ignoring params.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.dwsampleapp1.basic.service.IModuleLibService;
import com.drarenor.dwsampleapp1.common.PrintUtils;

import java.util.HashMap;
import java.util.Map;

public class ModuleLibService implements IModuleLibService {
	public Map<String, Object> invoke(Map<String, Object> params) throws Exception {		
		Map<String, Object> result = new HashMap<String, Object>();
		PrintUtils.print("ModuleLibService invoke");
		result.put("success", true);
		return result;
	}
}
