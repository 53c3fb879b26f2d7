// Stand-in for the gateway's API permission metadata (the gateway library is not available).
package com.drarenor.gateway.service.permission.metadata;

/** When the gateway deducts a call from the API quota: before the method runs, or left to the method. */
public enum DWDeductCountMode {
    BEFORE_METHOD, CUSTOM
}
