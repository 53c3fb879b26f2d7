// Stand-in for the ESP SDK's log item type (the ESP SDK is not available).
package com.drarenor.athena.esp.sdk.dap.log;

/** What a log entry records: a service request or a callback. */
public enum LogItemType {
    REQUEST, CALLBACK
}
