// Stand-in for the ESP SDK's log utility (the ESP SDK is not available).
package com.drarenor.athena.esp.sdk.dap.log;

import com.drarenor.athena.esp.sdk.dap.log.dto.DapLogDto;
import com.drarenor.athena.esp.sdk.model.MessageModel;
import com.drarenor.athena.esp.sdk.model.RequestModel;

import java.util.UUID;

public class DapLogUtils {

    private DapLogUtils() {
    }

    /** A log entry of the message's request; its id is the request's digi-reqid header (a new one when absent). */
    public static DapLogDto getDapLog(MessageModel message, LogItemType type, String url, String content) {
        RequestModel r = message.getRequestModel();
        String reqId = r.getHeaderMap() == null ? null : r.getHeaderMap().get("digi-reqid");
        return new DapLogDto(reqId != null ? reqId : UUID.randomUUID().toString(), type.name(), url, r, content);
    }
}
