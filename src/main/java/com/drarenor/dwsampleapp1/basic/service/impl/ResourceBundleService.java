/*
 * Looks up localized strings from three scopes, namely the application bundle "ui", the current
 * module's "module_ui" bundle, and the "module_ui" bundle of the module named "Basic", and returns
 * them in one map. Each lookup passes an argument array that is used when the message text is
 * formatted.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.resource.DWApplicationResourceBundleUtils;
import com.drarenor.app.resource.DWModuleResourceBundleUtils;
import com.drarenor.dwsampleapp1.basic.service.IResourceBundleService;

import java.util.HashMap;
import java.util.Map;

public class ResourceBundleService implements IResourceBundleService {

	public Map<String, Object> getResourcesBundle(Map<String, Object> params) throws Exception {
		Map<String, Object> result = new HashMap();
		
		// The argument array supplies values for placeholders in the "title" message; the
		// "content" lookup below passes its own single argument.
		String title = DWApplicationResourceBundleUtils.getString("ui","title", new Object[]{ "Mr. Smith" });
		result.put("title", title);
		String content = DWApplicationResourceBundleUtils.getString("ui","content", new Object[]{ "no_content" });
		result.put("content", content);
		
		String current_module_title = DWModuleResourceBundleUtils.getString("module_ui","title", new Object[]{ "Miss Taylor" });
		// An empty argument array supplies no formatting values for this message.
		String current_module_content = DWModuleResourceBundleUtils.getString("module_ui","content", new Object[]{ });
		result.put("current_module_title", current_module_title);
		result.put("current_module_content", current_module_content);
		
		// getStringByModule names the "Basic" module explicitly, so these two lookups use that
		// module's bundle no matter which module is current.
		String module_title = DWModuleResourceBundleUtils.getStringByModule("Basic", "module_ui","title", new Object[]{ "Miss Taylor" });
		String module_content = DWModuleResourceBundleUtils.getStringByModule("Basic", "module_ui", "content", new Object[]{ });
		result.put("module_title", module_title);
		result.put("module_content", module_content);
		
		return result;
	}

}
