/*
 * Sleeps for a number of seconds taken from params, defaulting to 10, and returns "OK".
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.dwsampleapp1.basic.service.ILongTestService;

import java.util.Map;

@SuppressWarnings("rawtypes")
public class LongTestService implements ILongTestService
{	
	@Override
	public Object getMyTest(Map params) throws Exception
	{
		int sleepSecond = 10;
		Object sleepSecondParams = params.get("sleep");
		String result = "OK";
		if (sleepSecondParams != null)
		{
			// A sleep param of "3" gives 3000 ms; a non-numeric value throws NumberFormatException
			// before any sleep.
			sleepSecond = Integer.parseInt(sleepSecondParams.toString());
		}
		Thread.sleep((sleepSecond * 1000));
		return result;
	}
}
