// Stand-in for the platform's EAI asynchronous result (the platform library is not available).
package com.drarenor.app.service;

import java.util.function.Supplier;

/**
 * Returned by an EAI service to answer at once; the bus runs the task afterwards and sends its
 * result to the callback.
 */
public class DWEAIFasyncResult extends DWEAIResult {

    private final transient Supplier<DWEAIFasyncTaskResult> task;

    public DWEAIFasyncResult(Supplier<DWEAIFasyncTaskResult> task) {
        super("0", "", "accepted", null);
        this.task = task;
    }

    public Supplier<DWEAIFasyncTaskResult> getTask() {
        return task;
    }
}
