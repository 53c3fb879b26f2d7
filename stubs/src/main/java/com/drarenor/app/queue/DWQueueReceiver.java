// Stand-in for the platform queue's message receiver (the platform library is not available).
package com.drarenor.app.queue;

/**
 * Receives the messages sent to a gateway. onReceive handles one message and calls onSuccess with
 * the reply, which goes back to the sender.
 */
public abstract class DWQueueReceiver {

    private String reply;

    public abstract void onReceive(String message);

    public void onSuccess(String reply) {
        this.reply = reply;
    }

    /** Hands the message to onReceive and returns the reply it gave (null when it gave none). */
    public synchronized String deliver(String message) {
        reply = null;
        onReceive(message);
        return reply;
    }
}
