// Stand-in for the platform's EAI chain total result (the platform library is not available).
package com.drarenor.app.service;

import java.util.Map;

/** The overall result of a chain, sent to the callback of the call that started it. */
public class DWEAIChainTotalResult extends DWEAIResult {

    public DWEAIChainTotalResult(String code, String sqlCode, String description, Map<String, Object> parameter) {
        super(code, sqlCode, description, parameter);
    }
}
