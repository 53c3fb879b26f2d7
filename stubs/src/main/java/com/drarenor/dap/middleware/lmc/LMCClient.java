// Stand-in for the LMC (log center) middleware client (the middleware library is not available).
package com.drarenor.dap.middleware.lmc;

/** A platform bean the code injects but never calls; there is no log center here. */
public class LMCClient {
}
