// Stand-in for the LMC (log center) middleware client (the middleware library is not available).
package com.drarenor.dap.middleware.lmc;

import com.drarenor.athena.esp.sdk.init.EspSdkInitialize;

/** A platform bean; there is no log center here, so it only tells where logs would go. */
public class LMCClient {

    public LMCClient() {
    }

    /** The log center address the ESP SDK was given, or null before initLmcConfig. */
    public String getLmcUrl() {
        return EspSdkInitialize.getLmcUrl();
    }
}
