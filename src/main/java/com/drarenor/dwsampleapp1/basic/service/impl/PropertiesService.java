/*
 * Reads three configuration values and returns them in a map keyed by local names: an
 * application-wide property, a property of the current module, and a property of the module named
 * "Basic".
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.common.DWApplicationPropertiesUtils;
import com.drarenor.app.module.DWModulePropertiesUtils;
import com.drarenor.dwsampleapp1.basic.service.IPropertiesService;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a sample service about getting properties
 *
 */
public class PropertiesService implements IPropertiesService {

	public Map<String, Object> getProperties(Map<String, Object> params) throws Exception {
		Map<String, Object> result = new HashMap();
		String test_url = DWApplicationPropertiesUtils.getProperty("test","url");
		result.put("test_url", test_url);
		
		String testmodule_url = DWModulePropertiesUtils.getCurrentModuleProperty("testmodule","moduleUrl");
		result.put("testmodule_url", testmodule_url);
		
		// Unlike the previous lookup, this one names the module "Basic" explicitly instead of
		// using the current module.
		String basic_module_jdbcUrl = DWModulePropertiesUtils.getProperty("testmodule","Basic","basicModuleJdbcUrl");
		result.put("basic_module_jdbcUrl", basic_module_jdbcUrl);
		
		return result;
	}

}
