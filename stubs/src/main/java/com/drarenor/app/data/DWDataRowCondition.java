// Stand-in for the platform's dataset types (the platform library is not available).
package com.drarenor.app.data;

import com.drarenor.app.dao.DWSubQueryInfo;

/** Row helpers: fill a new row's columns from a sub-query (insert ... select). */
public class DWDataRowCondition {

    private DWDataRowCondition() {
    }

    /** The row's columns are inserted from the sub-query's select fields, in order. */
    public static void setInsertFrom(DWDataRow row, DWSubQueryInfo subQuery) {
        row.setInsertFrom(subQuery, row.getData().keySet().toArray(new String[0]));
        row.setState(DWDataRowState.CREATE);
    }
}
