/*
 * Starts EAI calls to the services s1 through s4 under the name testDAP, each with a small
 * parameter map and a data key equal to the service name. eais1 and eais4 first print every entry
 * of the current request's profile, and eais1 also prints each entry of the result before
 * returning it. eais3 and eais4 are built with async and name c1 and c2, the two methods of
 * EAICallbackService. eais1 and eais2 are built without async and return what execute gives back.
 */
package com.drarenor.dwsampleapp1.dem.service.impl;

import com.drarenor.app.eai.DWEAI;
import com.drarenor.app.eai.DWEAIBuilder;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.dwsampleapp1.dem.service.IEAIClientService;

import java.util.HashMap;
import java.util.Map;

public class EAIClientService implements IEAIClientService {

	@Override
	public Object eais1() throws Exception {
		
		//profile中需要儲存長時間服務需要使用到的相關資訊，例如：enterprise_id
		//或者需要傳遞自身服務的資訊到dwronman，可以將這些資訊放到profile中
		Map<String, Object> profile = DWServiceContext.getContext().getProfile();
		for(Map.Entry<String, Object> p : profile.entrySet()) {
			System.out.println(p.getKey());
			System.out.println(p.getValue());
		}
		
		Map<String, Object> parameter = new HashMap<>();
		parameter.put("eais1", "eais1");
		DWEAI dwEAI = new DWEAIBuilder("testDAP", "s1", parameter)
				.setDigiDatakey("s1")//設置服務業用的datakey，若不設置會由framework自動產生一組brokerKey
				.build();

		Map<?, ?> result = dwEAI.execute();
		
		for(Map.Entry<?, ?> entry : result.entrySet()) {
			System.out.println(entry.getKey());
			System.out.println(entry.getValue());
		}
		return result;
	}
	
	@Override
	public Object eais2() throws Exception {
		Map<String, Object> parameter = new HashMap<>();
		parameter.put("eais2", "eais2");
		DWEAI dwEAI = new DWEAIBuilder("testDAP", "s2", parameter)
				.setDigiDatakey("s2")
				.build();

		return dwEAI.execute();
	}
	
	@Override
	public Object eais3() throws Exception {
		Map<String, Object> parameter = new HashMap<>();
		parameter.put("eais3", "eais3");
		// The aaa and bbb entries line up with the two string parameters of EAIService.s3.
		parameter.put("aaa", "aaa eais3");
		parameter.put("bbb", "bbb eais3");
		DWEAI dwEAI = new DWEAIBuilder("testDAP", "s3", parameter)
				.async("c1")//建置非同步執行EAI
				.setDigiDatakey("s3")
				.build();
		
		return dwEAI.execute();
	}
	
	@Override
	public Object eais4() throws Exception {
		
		//profile中需要儲存長時間服務需要使用到的相關資訊，例如：enterprise_id
		//或者需要傳遞自身服務的資訊到dwronman，可以將這些資訊放到profile中
		Map<String, Object> profile = DWServiceContext.getContext().getProfile();
		for(Map.Entry<String, Object> p : profile.entrySet()) {
			System.out.println(p.getKey());
			System.out.println(p.getValue());
		}
		
		Map<String, Object> parameter = new HashMap<>();
		parameter.put("eais4", "eais4");
		// The aaa and bbb entries line up with the two string parameters of EAIService.s4.
		parameter.put("aaa", "aaa eais4");
		parameter.put("bbb", "bbb eais4");
		DWEAI dwEAI = new DWEAIBuilder("testDAP", "s4", parameter)
				.async("c2")//建置非同步執行EAI
				.setDigiDatakey("s4")
				.build();
		
		return dwEAI.execute();
	}
	
}
