/*
 * Looks up a named bean at three sharing levels in turn: platform-wide, across applications, and
 * from the Basic module.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.common.DWApplicationSpringUtils;
import com.drarenor.app.module.spring.DWModuleSpringUtils;
import com.drarenor.app.module.spring.SpringContextUtils;
import com.drarenor.dwsampleapp1.basic.service.ISpringService;

import java.util.HashMap;
import java.util.Map;

public class SpringService implements ISpringService{
	
	@Override
	public Map<String, Object> getBean(Map<String, Object> params)
			throws Exception {
		Map result = new HashMap();
		/**
		 * 	平台共享的资源
		 */
		SpringContextUtils.getBean("dw-dao");
		/**
		 * 	应用间共享的资源
		 */
		DWApplicationSpringUtils.getBean("application-dao");
		/**
		 * 	模块间共享的资源
		 */
		DWModuleSpringUtils.getBean("Basic", "module-dao");
		// The lookups' return values are not stored, so the map is always empty. A failed lookup
		// shows only as a thrown exception.
		return result;
	}
}
