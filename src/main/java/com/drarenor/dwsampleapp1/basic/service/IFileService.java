/*
 * Two AllowAnonymous methods return DWServiceResult. One receives a DWFile with a name string, and
 * the other receives a plain request map.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWFile;
import com.drarenor.app.service.DWService;
import com.drarenor.app.service.DWServiceResult;

import java.util.Map;

public interface IFileService extends DWService {

	@AllowAnonymous
	DWServiceResult upload(DWFile file, String name) throws Exception;

	@AllowAnonymous
	DWServiceResult test(Map<String,Object> request) throws Exception;

}
