package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.schedule.quartz.job.DWJob;
import com.drarenor.app.service.DWService;

/**
 * HelloJob Service
 */
public interface IDemoHelloJob extends DWJob, DWService {

}
