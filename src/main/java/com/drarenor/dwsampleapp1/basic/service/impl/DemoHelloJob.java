/*
 * Demo scheduled job that prints one greeting line and returns a result with execute status
 * completed, ignoring paramMap.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.schedule.entity.DWJobResult;
import com.drarenor.dwsampleapp1.basic.service.IDemoHelloJob;

import java.util.Map;

public class DemoHelloJob implements IDemoHelloJob {

	@Override
	public DWJobResult executeJob(Map<String, Object> paramMap) throws Exception {
		System.out.println("[DemoHelloJob]測試排程:Hello");
		DWJobResult result = new DWJobResult();
		result.setExecuteStatus("completed");
		return result;
	}

}
