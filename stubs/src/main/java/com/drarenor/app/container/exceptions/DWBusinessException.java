// Stand-in for the platform's exception (the platform library is not available).
package com.drarenor.app.container.exceptions;

/** A business rule refused the call. */
public class DWBusinessException extends Exception {

    public DWBusinessException(String message) {
        super(message);
    }
}
