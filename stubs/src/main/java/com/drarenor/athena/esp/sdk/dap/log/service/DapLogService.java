// Stand-in for the ESP SDK's log service (the ESP SDK is not available).
package com.drarenor.athena.esp.sdk.dap.log.service;

import com.drarenor.athena.esp.sdk.dap.log.dto.DapLogDto;
import com.google.gson.Gson;

import java.util.logging.Logger;

/** Saves each log entry to the host's log (there is no log center here). */
public class DapLogService {

    private static final Logger LOG = Logger.getLogger(DapLogService.class.getName());

    public void saveLog(DapLogDto dto) {
        LOG.info("ESP log saved: " + new Gson().toJson(dto));
    }
}
