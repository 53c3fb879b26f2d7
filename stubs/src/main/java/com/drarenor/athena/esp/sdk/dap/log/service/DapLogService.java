// Stand-in for the ESP SDK's log service (the ESP SDK is not available).
package com.drarenor.athena.esp.sdk.dap.log.service;

import com.drarenor.athena.esp.sdk.dap.log.dto.DapLogDto;

import java.util.ArrayList;
import java.util.List;

/** Keeps the saved log entries in memory (there is no log center here), shared by every instance. */
public class DapLogService {

    private static final List<DapLogDto> SAVED = new ArrayList<>();

    public void saveLog(DapLogDto dto) {
        synchronized (SAVED) {
            SAVED.add(dto);
        }
    }

    /** The saved entries, oldest first. */
    public List<DapLogDto> getLogs() {
        synchronized (SAVED) {
            return new ArrayList<>(SAVED);
        }
    }
}
