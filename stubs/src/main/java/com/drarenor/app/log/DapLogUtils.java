// Stand-in for the platform's DAP log utility (the platform library is not available).
package com.drarenor.app.log;

import com.drarenor.app.log.dto.DapLogDto;
import com.drarenor.app.service.DWEAIResult;

import java.util.Map;
import java.util.UUID;

public class DapLogUtils {

    private DapLogUtils() {
    }

    /** A log entry of an EAI callback result; its id is the digi-reqid header (a new one when absent). */
    public static DapLogDto getDapCallbackLog(String type, DWEAIResult result, Map<String, String> headers) {
        String reqId = headers.get("digi-reqid");
        return new DapLogDto(reqId != null ? reqId : UUID.randomUUID().toString(), type, result.toStdData(),
                String.valueOf(result.getDigiSrvcode()), headers);
    }
}
