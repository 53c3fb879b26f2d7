// Stand-in for the platform's scheduled job contract (the platform library is not available).
package com.drarenor.app.schedule.quartz.job;

import com.drarenor.app.schedule.entity.DWJobResult;

import java.util.Map;

/** A service the host's scheduler runs on the interval its schedule setting gives. */
public interface DWJob {

    DWJobResult executeJob(Map<String, Object> paramMap) throws Exception;
}
