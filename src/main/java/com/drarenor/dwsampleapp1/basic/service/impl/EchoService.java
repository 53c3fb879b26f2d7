/*
 * Waits the given number of seconds, prints the message and returns it unchanged.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.dwsampleapp1.basic.service.IEchoService;

public class EchoService implements IEchoService {

	@Override
	public String execute(String message, int seconds) throws Exception {
		// With seconds=3 this sleeps 3000 ms; a negative value makes Thread.sleep throw
		// IllegalArgumentException.
		Thread.sleep(1000 * seconds);
		System.out.println("Echo service message=" + message);
		return message;
	}

}
