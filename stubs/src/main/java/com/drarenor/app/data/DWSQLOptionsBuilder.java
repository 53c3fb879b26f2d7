// Stand-in for the platform's dataset types (the platform library is not available).
package com.drarenor.app.data;

/** Keys of DWDataSetOperationOption.set. */
public class DWSQLOptionsBuilder {

    public static final String OPTION_TABLE_STATEMENT_OPTION = "tableStatementOption";

    private DWSQLOptionsBuilder() {
    }
}
