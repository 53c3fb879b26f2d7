/*
 * Gathers six message strings into one map. Two keys come from the application-level resource
 * bundle, two from the calling module's bundle, and the same two keys again from the Basic
 * module's bundle named explicitly.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.resource.DWApplicationMessageResourceBundleUtils;
import com.drarenor.app.resource.DWModuleMessageResourceBundleUtils;
import com.drarenor.dwsampleapp1.basic.service.IMessageResourceBundleService;

import java.util.HashMap;
import java.util.Map;

public class MessageResourceBundleService implements IMessageResourceBundleService
{
	public Map<String, Object> getMessageResourcesBundle(Map<String, Object> params) throws Exception {

		Map<String, Object> result = new HashMap<String, Object>();
		
		// APP 的 properties 檔案內容
		String m_10001 = DWApplicationMessageResourceBundleUtils.getString("10001");
		// The result keys are fixed names separate from the lookup keys, so callers read m_10001
		// rather than 10001.
		result.put("m_10001", m_10001);

		// APP 的 properties 檔案內容
		String m_10002 = DWApplicationMessageResourceBundleUtils.getString("10002");
		result.put("m_10002", m_10002);
		
		// 目前 Module 的 properties 檔案內容
		String current_module_key1 = DWModuleMessageResourceBundleUtils.getString("key1");
		String current_module_key2 = DWModuleMessageResourceBundleUtils.getString("key2");
		
		// current_module_key* and module_key* use the same lookup keys, so comparing them shows
		// whether the current module's bundle gives different text from Basic's.
		result.put("current_module_key1", current_module_key1);
		result.put("current_module_key2", current_module_key2);
		
		// 指定 - 抓 Basic 模組的 properties 檔案內容
		String module_key1 = DWModuleMessageResourceBundleUtils.getStringByModule("Basic", "key1");
		String module_key2 = DWModuleMessageResourceBundleUtils.getStringByModule("Basic", "key2");

		result.put("module_key1", module_key1);
		result.put("module_key2", module_key2);
		
		return result;	
	}

}
