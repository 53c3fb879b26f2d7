// Stand-in for the platform's exception (the platform library is not available).
package com.drarenor.app.container.exceptions;

/** A wrong argument from the caller; the host answers 400. */
public class DWArgumentException extends Exception {

    private final String argumentName;

    public DWArgumentException(String argumentName, String message) {
        super(message);
        this.argumentName = argumentName;
    }
}
