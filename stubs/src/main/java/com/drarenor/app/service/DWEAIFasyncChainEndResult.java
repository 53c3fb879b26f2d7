// Stand-in for the platform's EAI chain end result (the platform library is not available).
package com.drarenor.app.service;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Returned by the last callback of a chain: the bus sends the total result to the callback of the
 * call that started the chain, then runs the task with that call's headers and message body.
 */
public class DWEAIFasyncChainEndResult extends DWEAIResult {

    private final transient BiConsumer<Map<String, String>, Map<String, Object>> task;
    private final DWEAIChainTotalResult totalResult;

    public DWEAIFasyncChainEndResult(String code, String sqlCode, String description, Map<String, Object> parameter,
                                     BiConsumer<Map<String, String>, Map<String, Object>> task, DWEAIChainTotalResult totalResult) {
        super(code, sqlCode, description, parameter);
        this.task = task;
        this.totalResult = totalResult;
    }

    public BiConsumer<Map<String, String>, Map<String, Object>> getTask() {
        return task;
    }

    public DWEAIChainTotalResult getTotalResult() {
        return totalResult;
    }
}
