// Stand-in for the platform HTTP client's request option (the platform library is not available).
package com.drarenor.http.client;

/** Options of one DWHttpClient call: whether failed sends and 502/503 answers are retried. */
public class DWRequestOption {

    private final boolean retry;

    public DWRequestOption(boolean retry) {
        this.retry = retry;
    }

    public boolean isRetry() {
        return retry;
    }
}
