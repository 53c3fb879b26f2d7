/*
 * Demo service with two calls. log writes one message at each of the debug, info and error levels
 * and returns a fixed string. profile copies five user and tenant fields from the current
 * context's profile into a map wrapped by DWServiceResultBuilder.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.dao.DWServiceResultBuilder;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.dwsampleapp1.basic.service.IInfoService;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InfoService implements IInfoService {

	private static Log _log = LogFactory.getLog(InfoService.class);

	public Object log(Map<String, Object> pararms) throws Exception {
		// Whether this debug line appears depends on the logging level configured for this class.
		_log.debug("debug message");
		_log.info("info message");
		_log.error("error message");
		return "log success";
	}

	public Object profile(Map<String, Object> pararms) throws Exception {
		Map<String, Object> profile = DWServiceContext.getContext().getProfile();

		String userId = (String) profile.get("userId");
		String userName = (String) profile.get("userName");
		String tenantId = (String) profile.get("tenantId");
		// tenantSid is cast to Long, so a profile value stored as another type, such as Integer,
		// throws ClassCastException; absent keys simply become null entries.
		Long tenantSid = (Long) profile.get("tenantSid");
		String tenantName = (String) profile.get("tenantName");

		Map<String, Object> result = new HashMap<String, Object>();
		result.put("userId", userId);
		result.put("userName", userName);
		result.put("tenantId", tenantId);
		result.put("tenantSid", tenantSid);
		result.put("tenantName", tenantName);

		return DWServiceResultBuilder.build(result);
	}

}
