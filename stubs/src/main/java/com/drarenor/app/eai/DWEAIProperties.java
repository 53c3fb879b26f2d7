// Stand-in for the platform's EAI settings bean (the platform library is not available).
package com.drarenor.app.eai;

import com.drarenor.host.DWHost;

/** The EAI host identity of this application, from the settings eai.hostId and eai.hostProd. */
public class DWEAIProperties {

    public String getHostId() {
        return DWHost.get().setting("eai.hostId");
    }

    public String getHostProd() {
        return DWHost.get().setting("eai.hostProd");
    }
}
