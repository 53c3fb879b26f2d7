/*
 * Builds a three-item list of its own greeting, a marker string and service C's result. The output
 * therefore nests C's list, which itself ends with B's string.
 */
package com.drarenor.dwsampleapp1.dem.service.impl;

import com.drarenor.dwsampleapp1.dem.service.IDemoServiceD;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class DemoServiceD implements IDemoServiceD {
	
	@Autowired
	private DemoServiceC serviceC;
	
	@Override
	public Object sayHello() throws Exception {
		List<Object> result = new ArrayList<>();
		result.add("I'm Demo\u3000Service\u3000D.");
		result.add("call C");
		result.add(serviceC.sayHello());
		return result;
	}

}
