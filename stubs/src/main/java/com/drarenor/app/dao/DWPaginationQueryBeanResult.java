// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

import java.util.List;

/** One page of rows as beans, with the total row count. */
public class DWPaginationQueryBeanResult<T> {

    private long rowCount;
    private int pageSize;
    private int pageNumber;
    private int pageCount;
    private List<T> data;

    public DWPaginationQueryBeanResult(long rowCount, int pageSize, int pageNumber, List<T> data) {
        this.rowCount = rowCount;
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.pageCount = pageSize <= 0 ? 1 : (int) ((rowCount + pageSize - 1) / pageSize);
        this.data = data;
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

    public List<T> getData() {
        return data;
    }
}
