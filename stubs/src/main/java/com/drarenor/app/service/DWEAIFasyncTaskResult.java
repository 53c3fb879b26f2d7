// Stand-in for the platform's EAI asynchronous task result (the platform library is not available).
package com.drarenor.app.service;

import java.util.LinkedHashMap;
import java.util.Map;

/** What a deferred EAI task produces: the EAI result sent to the callback and extra headers for that call. */
public class DWEAIFasyncTaskResult extends DWEAIResult {

    private final Map<String, String> customHeader = new LinkedHashMap<>();

    /** Headers added to the callback call (e.g. digi-callback-token). */
    public Map<String, String> getCustomHeader() {
        return customHeader;
    }

    /** Sets the parameter part of std_data. */
    public void setParameterUnderStd_data(Map<String, Object> parameter) {
        setParameter(parameter);
    }
}
