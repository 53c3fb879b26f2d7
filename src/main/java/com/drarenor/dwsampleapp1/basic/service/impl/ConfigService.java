/*
 * Builds a map of three configuration values: the application-level appId, the jdbc.url of the
 * module the call runs in, and the jdbc.url of the module named Basic.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.common.DWApplicationConfigUtils;
import com.drarenor.app.module.DWModuleConfigUtils;
import com.drarenor.dwsampleapp1.basic.service.IConfigService;

import java.util.HashMap;
import java.util.Map;

/**
 * 
* <pre><strong>模块应用设定档 IConfigService</strong>
* 取得模块设定与应用设定实作</pre>
 */
public class ConfigService implements IConfigService{

	@Override
	public Map<String, Object> getConfigs(Map<String, Object> params) throws Exception {
		
		// 1.宣告回传的map
		Map<String, Object> result = new HashMap<String, Object>();
		
		// 2.使用DWApplicationConfigUtils取得应用设定档的相关设定
		// 找不到属性时回传预设字串not_found
		String appId = DWApplicationConfigUtils.getProperty("appId","not_found");
		result.put("appId", appId);
		
		// 3.使用DWModuleConfigUtils取得自己模块设定的jdbc.url
		// 透过getCurrentModuleProperty方法，不用指定模块名称，更简洁
		// 找不到属性时回传预设字串not_found
		String current_jdbcUrl = DWModuleConfigUtils.getCurrentModuleProperty("jdbc.url", "not_found");
		result.put("current_jdbcUrl", current_jdbcUrl);
		
		// 4.使用DWModuleConfigUtils取得指定模块的设定
		// 透过getProperty需指定模块名称
		String jdbcUrl = DWModuleConfigUtils.getProperty("Basic", "jdbc.url");
		// Unlike the two lookups above, this one passes no fallback value, so what lands under
		// jdbcUrl for an absent property depends on DWModuleConfigUtils.
		result.put("jdbcUrl", jdbcUrl);
		return result;
	}

}
