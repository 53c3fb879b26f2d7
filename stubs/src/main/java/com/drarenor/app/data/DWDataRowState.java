// Stand-in for the platform's dataset types (the platform library is not available).
package com.drarenor.app.data;

/** Row states. */
public class DWDataRowState {

    public static final String CREATE = "C";
    public static final String UPDATE = "U";
    public static final String DELETE = "D";

    private DWDataRowState() {
    }

    public static void setRowState(DWDataRow row, String state) {
        row.setState(state);
    }
}
