/*
 * One method marked both DWOnLoad and AllowAnonymous, taking a string-keyed request map and
 * returning an Object.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWOnLoad;
import com.drarenor.app.service.DWService;

import java.util.Map;

public interface IOnLoadService extends DWService {

	@DWOnLoad
	@AllowAnonymous
	Object onLoad(Map<String, Object> request) throws Exception;

}
