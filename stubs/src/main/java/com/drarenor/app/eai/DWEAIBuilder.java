// Stand-in for the platform's EAI call builder (the platform library is not available).
package com.drarenor.app.eai;

import java.util.Map;

/** Builds a call of the EAI service of an id: new DWEAIBuilder(host, serviceId, parameters)[.async(callbackId)].build(). */
public class DWEAIBuilder {

    private final String host;
    private final String serviceId;
    private final Map<String, Object> parameter;
    private String callbackId;
    private String digiDatakey;

    public DWEAIBuilder(String host, String serviceId, Map<String, Object> parameter) {
        this.host = host;
        this.serviceId = serviceId;
        this.parameter = parameter;
    }

    /** Runs the service in the background and sends its result to the @EAICallback of this id. */
    public DWEAIBuilder async(String callbackId) {
        this.callbackId = callbackId;
        return this;
    }

    /** The data key of the call; without one a broker key is generated. */
    public DWEAIBuilder setDigiDatakey(String digiDatakey) {
        this.digiDatakey = digiDatakey;
        return this;
    }

    public DWEAI build() {
        return new DWEAI(host, serviceId, parameter, callbackId, digiDatakey);
    }
}
