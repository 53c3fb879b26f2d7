package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.schedule.quartz.job.DWJob;
import com.drarenor.app.service.DWService;

/**
 * 定時排程
 */
public interface IDemoDelayJob extends DWService, DWJob {

}
