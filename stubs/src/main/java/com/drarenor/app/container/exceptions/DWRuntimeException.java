// Stand-in for the platform's exception (the platform library is not available).
package com.drarenor.app.container.exceptions;

public class DWRuntimeException extends RuntimeException {

    public DWRuntimeException(String message) {
        super(message);
    }

    public DWRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
