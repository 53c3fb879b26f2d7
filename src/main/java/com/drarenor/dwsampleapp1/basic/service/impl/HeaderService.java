/*
 * Prints every request header from the current service context, then adds two fixed response
 * headers and a Content-Type taken from params, and returns the content param as the result.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.service.DWServiceContext;
import com.drarenor.dwsampleapp1.basic.service.IHeaderService;

import java.util.Map;

public class HeaderService implements IHeaderService {

	@Override
	public Object execute(Map<String, Object> params) throws Exception {
		DWServiceContext context = DWServiceContext.getContext();
		Map<String, Object> requestHeader = context.getRequestHeader();
		for (Map.Entry<String, Object> header : requestHeader.entrySet())
			System.out.println("header key:" + header.getKey() + ",  header value:" + header.getValue());
		// String.valueOf turns a missing key into the text "null", so with no contentType in
		// params the Content-Type header is set to "null".
		String contentType = String.valueOf(params.get("contentType"));
		String content = String.valueOf(params.get("content"));
		Map<String, Object> responseHeader = context.getResponseHeader();
		responseHeader.put("test1", "abc");
		responseHeader.put("test2", "123");
		responseHeader.put("Content-Type", contentType);
		return content;
	}
}
