// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

import com.drarenor.app.data.DWDataSet;

/** One page of rows as a dataset, with the total row count. */
public class DWPaginationQueryResult {

    private long rowCount;
    private int pageSize;
    private int pageNumber;
    private int pageCount;
    private DWDataSet dataSet;

    public DWPaginationQueryResult(long rowCount, int pageSize, int pageNumber, DWDataSet dataSet) {
        this.rowCount = rowCount;
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.pageCount = pageSize <= 0 ? 1 : (int) ((rowCount + pageSize - 1) / pageSize);
        this.dataSet = dataSet;
    }

    public long getRowCount() {
        return rowCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageCount() {
        return pageCount;
    }

    public DWDataSet getDataSet() {
        return dataSet;
    }
}
