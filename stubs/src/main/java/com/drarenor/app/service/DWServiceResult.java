// Stand-in for the platform's service result (the platform library is not available).
package com.drarenor.app.service;

/** A service answer: success flag, message and data. */
public class DWServiceResult {

    private boolean success = true;
    private String message;
    private Object data;

    public DWServiceResult() {
    }

    public DWServiceResult(boolean success, String message, Object data) {
        this.success = success;
        this.message = message;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
