// Stand-in for the platform queue's topic receiver (the platform library is not available).
package com.drarenor.app.queue;

/** Receives the messages of one command sent to a gateway; like com.drarenor.queue.DWQueueReceiver. */
public abstract class DWQueueReceiver extends com.drarenor.queue.DWQueueReceiver {

    public DWQueueReceiver() {
    }
}
