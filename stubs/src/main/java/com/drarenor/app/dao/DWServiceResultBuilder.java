// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

import com.drarenor.app.service.DWServiceResult;

/** Wraps data in a successful DWServiceResult. */
public class DWServiceResultBuilder {

    private DWServiceResultBuilder() {
    }

    public static DWServiceResult build(Object data) {
        return new DWServiceResult(true, null, data);
    }

    public static DWServiceResult build(boolean success, String message, Object data) {
        return new DWServiceResult(success, message, data);
    }
}
