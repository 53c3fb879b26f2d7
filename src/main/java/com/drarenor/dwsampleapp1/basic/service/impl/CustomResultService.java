/*
 * Returns fixed sample responses in five shapes to show how the service framework's output can be
 * controlled. A plain map and a DWEAIResult are returned as they are. getCustomResult first turns
 * off the standard result through the per-call DWServiceContext. The HTML and XML methods instead
 * write a Content-Type into that context's response header and return a raw string. No method
 * reads its params argument.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.service.DWEAIResult;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.dwsampleapp1.basic.service.ICustomResultService;

import java.util.HashMap;
import java.util.Map;

/**
 * 
* <pre><strong>自訂回傳结果(CustomResult) ICustomResultService </strong>
* 标准输出,EAI输出,不经过标准输出的CustomResult,与不指定回传Type</pre>
 */
public class CustomResultService implements ICustomResultService {

	@Override
	public Object getStandardResult(Map<String, Object> params) throws Exception {

		// Returned without touching DWServiceContext, so the standard result handling stays on and
		// the order sits nested under the key order.
		Map<String,Object> result = new HashMap<String,Object>();
		
		Map<String,Object> order = new HashMap<String,Object>();		
		order.put("orderid", "001");
		order.put("orderdate", "2018-11-29");
		order.put("customerid", "c01");
		order.put("prodid", "p01");
	
		result.put("order", order);
		
		return result;
	}

	@Override
	public Object getStandardEAIResult(Map<String, Object> params) throws Exception {		
		// DWEAIResult的参数分别为(code, sql_code, description, Object body)
		String code = "001";
		String sql_code = "002";
		String description = "OK";
		Map<String, Object> parameter = new HashMap<>();
		parameter.put("a", "01");
		parameter.put("b", "02");	
		// The map becomes the body; the three strings fill code, sql_code and description in that
		// order.
		return new DWEAIResult(code,  sql_code, description, parameter);
	}
	
	@Override
	public Object getCustomResult(Map<String, Object> params) throws Exception {
		// 关闭DWServiceResult（参考getStandardResult），其实是可以回传所有东西得
		// 取得DWServiceContext并透过setStandardResult(false)
		DWServiceContext context = DWServiceContext.getContext();
		// The flag lives on the context of the current call, so it has to be set before returning
		// for the map below to go out without the standard wrapper.
		context.setStandardResult(false);
		// 接着回传
		Map<String, Object> result = new HashMap<>();
		result.put("a", "01");
		result.put("b", "02");
		result.put("c", "03");
		result.put("d", "04");
		return result;
	}
	
	@Override
	public Object getHTMLResult(Map<String, Object> params) throws Exception {
		String contentType = "text/html";
		String content = "<html><body>html result</body></html>";
		// 取得DWServiceContext  
		DWServiceContext context = DWServiceContext.getContext();
		// 设定Content-Type = 'text/html' ,result = string
		Map<String, Object> responseHeader = context.getResponseHeader();
		// The header goes into the context's map before the return, so the string body is sent
		// with this content type.
		responseHeader.put("Content-Type", contentType);
		return content;
	}
	
	@Override
	public Object getXMLResult(Map<String, Object> params) throws Exception {
		String contentType = "text/xml";
		String content = "<response><server>1.0</server></response>";
		// 取得DWServiceContext 
		DWServiceContext context = DWServiceContext.getContext();
		// 设定Content-Type = 'text/xml' ,result = string
		Map<String, Object> responseHeader = context.getResponseHeader();
		// Same pattern as getHTMLResult, with text/xml in place of text/html.
		responseHeader.put("Content-Type", contentType);
		return content;
	}
}
