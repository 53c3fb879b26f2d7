// Stand-in for the platform's dataset types (the platform library is not available).
package com.drarenor.app.data;

/** Insert options. */
public class DWDataSetInsertOption {

    private final DWAutoIncrementOption autoIncrementOption = new DWAutoIncrementOption();

    public DWAutoIncrementOption getAutoIncrementOption() {
        return autoIncrementOption;
    }
}
