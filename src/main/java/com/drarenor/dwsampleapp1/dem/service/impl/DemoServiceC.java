/*
 * Builds a three-item list: its own greeting, a marker string, and then the result of the injected
 * service B. DemoServiceA and DemoServiceD nest this list as the last item of their own lists.
 */
package com.drarenor.dwsampleapp1.dem.service.impl;

import com.drarenor.dwsampleapp1.dem.service.IDemoServiceC;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class DemoServiceC implements IDemoServiceC {
	
	@Autowired
	private DemoServiceB serviceB;
	
	@Override
	public Object sayHello() throws Exception {
		List<Object> result = new ArrayList<>();
		result.add("I'm Demo\u3000Service\u3000C.");
		result.add("call B");
		result.add(serviceB.sayHello());
		return result;
	}
}
