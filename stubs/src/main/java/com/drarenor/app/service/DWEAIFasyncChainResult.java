// Stand-in for the platform's EAI chain start result (the platform library is not available).
package com.drarenor.app.service;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Returned by an EAI service that starts a chain of asynchronous calls: the bus answers at once,
 * then runs the task, whose calls carry the chain parameters along the chain.
 */
public class DWEAIFasyncChainResult extends DWEAIResult {

    private final transient Runnable task;
    private final Map<String, String> chainParameter = new LinkedHashMap<>();

    public DWEAIFasyncChainResult(String code, String sqlCode, String description, Map<String, Object> parameter, Runnable task) {
        super(code, sqlCode, description, parameter);
        this.task = task;
    }

    public Runnable getTask() {
        return task;
    }

    public void setChainParameter(String key, String value) {
        chainParameter.put(key, value);
    }

    public Map<String, String> getChainParameter() {
        return chainParameter;
    }
}
