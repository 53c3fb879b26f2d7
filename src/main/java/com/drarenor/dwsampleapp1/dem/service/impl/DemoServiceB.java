/*
 * Returns one fixed greeting string, which is the innermost result that services C and D nest into
 * their lists.
 */
package com.drarenor.dwsampleapp1.dem.service.impl;

import com.drarenor.dwsampleapp1.dem.service.IDemoServiceB;

public class DemoServiceB implements IDemoServiceB{
	@Override
	public Object sayHello() throws Exception {
		return "I'm Demo\u3000Service\u3000B.";
	}
}
