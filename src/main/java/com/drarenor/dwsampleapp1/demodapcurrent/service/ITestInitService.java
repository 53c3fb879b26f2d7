/*
 * Declares test services shaped by named view configs, an EAI callback and a result handler.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWEAIResult;
import com.drarenor.app.service.DWResult;
import com.drarenor.app.service.DWService;
import com.drarenor.app.service.eai.EAICallback;
import com.drarenor.app.service.view.DWViewConfig;
import com.drarenor.app.service.view.DWViewConfigs;
import com.drarenor.gateway.result.DWEAIResultHandler;

import java.util.Map;

public interface ITestInitService extends DWService {

    /**
     * test-view-5 sets both include and exclude; test-view-2 excludes name and scheduleId here.
     */
    @DWViewConfigs({
            @DWViewConfig(name = "test-view-1", exclude = "scheduleId"),
            @DWViewConfig(name = "test-view-2", exclude = {"name", "scheduleId"}),
            @DWViewConfig(name = "test-view-3", include = {"status", "statusDescription", "response", "profile", "uuid", "duration", "scheduleName"}),
            @DWViewConfig(name = "test-view-4", include = {"status", "statusDescription", "response", "profile", "uuid", "duration", "pojo", "scheduleName", "id"}),
            @DWViewConfig(name = "test-view-5", include = {"scheduleName", "id"}, exclude = "scheduleId"),
    })
    Object test() throws Exception;

    /**
     * test-view-2 here excludes sql_code and parameter, a different field set from test()'s
     * test-view-2; the callback id is test-callback.
     */
    @DWViewConfig(name = "test-view-2", exclude = {"sql_code", "parameter"})
    @EAICallback(id = "test-callback")
    DWEAIResult testCallback(Map<String, String> request, String eaiResultTransitionId) throws Exception;

    /**
     * This is the only anonymous method here; its result goes through DWEAIResultHandler, and the
     * request is a raw Map.
     */
    @AllowAnonymous
    @DWResult(DWEAIResultHandler.class)
    Object getList(Map request) throws Exception;
}
