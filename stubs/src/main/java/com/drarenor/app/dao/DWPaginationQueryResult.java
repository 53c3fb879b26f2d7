// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

import com.drarenor.app.data.DWDataSet;

/** One page of rows as a dataset, with the total row count. */
public class DWPaginationQueryResult extends DWPaginationResult {

    private final DWDataSet dataSet;

    public DWPaginationQueryResult(long rowCount, int pageSize, int pageNumber, DWDataSet dataSet) {
        super(rowCount, pageSize, pageNumber);
        this.dataSet = dataSet;
    }
}
