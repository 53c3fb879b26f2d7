// Stand-in for the ESP SDK's log service (the ESP SDK is not available).
package com.drarenor.athena.esp.sdk.dap.log.service;

import com.drarenor.athena.esp.sdk.dap.log.dto.DapLogDto;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/** Keeps the saved log entries in memory (there is no log center here), shared by every instance, and logs each one. */
public class DapLogService {

    private static final Logger LOG = Logger.getLogger(DapLogService.class.getName());

    private static final List<DapLogDto> SAVED = new ArrayList<>();

    public void saveLog(DapLogDto dto) {
        synchronized (SAVED) {
            SAVED.add(dto);
        }
        LOG.info("ESP log saved: " + new Gson().toJson(dto));
    }
}
