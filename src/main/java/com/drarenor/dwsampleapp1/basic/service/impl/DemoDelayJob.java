/*
 * Demo scheduled job that blocks its thread for a fixed delay, printing a start line and an end
 * line, then reports the run as completed.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.schedule.entity.DWJobResult;
import com.drarenor.dwsampleapp1.basic.service.IDemoDelayJob;

import java.util.Map;

public class DemoDelayJob implements IDemoDelayJob {

	@Override
	public DWJobResult executeJob(Map<String, Object> paramMap) throws Exception {
		int delayMillis = 10000;
		// 10000 / 1000 is integer division, giving the 10 shown in the start message.
		System.out.println("[DemoDelayJob]測試排程:開始執行...預計執行" + delayMillis / 1000 + "秒");
		Thread.sleep(delayMillis);
		DWJobResult result = new DWJobResult();
		result.setExecuteStatus("completed");
		System.out.println("[DemoDelayJob]測試排程:開始結束...");
		return result;
	}

}
