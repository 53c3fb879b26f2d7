// Stand-in for the platform's EAI chain progress result (the platform library is not available).
package com.drarenor.app.service;

import java.util.LinkedHashMap;
import java.util.Map;

/** Returned by a callback in the middle of a chain: the chain goes on, with these chain parameters added. */
public class DWEAIChainProgressResult extends DWEAIResult {

    private final Map<String, String> chainParameter = new LinkedHashMap<>();

    public DWEAIChainProgressResult(String code, String sqlCode, String description, Map<String, Object> parameter) {
        super(code, sqlCode, description, parameter);
    }

    public void setChainParameter(String key, String value) {
        chainParameter.put(key, value);
    }

    public Map<String, String> getChainParameter() {
        return chainParameter;
    }
}
