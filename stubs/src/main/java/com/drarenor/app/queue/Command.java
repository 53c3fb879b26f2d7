// Stand-in for the platform queue's commands (the platform library is not available).
package com.drarenor.app.queue;

/** The commands a gateway receives. */
public enum Command {
    INVOKE_TENANT_DAP_SERVICE
}
