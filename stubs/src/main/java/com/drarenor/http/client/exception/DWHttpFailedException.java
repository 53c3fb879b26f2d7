// Stand-in for the platform HTTP client's failure (the platform library is not available).
package com.drarenor.http.client.exception;

/** An HTTP answer whose status is not 2xx: its status code and body. */
public class DWHttpFailedException extends Exception {

    private final int statusCode;
    private final String body;

    public DWHttpFailedException(int statusCode, String body) {
        super("HTTP " + statusCode + ": " + body);
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** The body as text (the code asks for String.class). */
    public <T> T getEntity(Class<T> type) {
        return type.cast(body);
    }
}
