// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

/** The paging numbers of a page of rows: total row count, page size, 1-based page number, page count. */
public abstract class DWPaginationResult {

    private final long rowCount;
    private final int pageSize;
    private final int pageNumber;
    private final int pageCount;

    protected DWPaginationResult(long rowCount, int pageSize, int pageNumber) {
        this.rowCount = rowCount;
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.pageCount = pageSize <= 0 ? 1 : (int) ((rowCount + pageSize - 1) / pageSize);
    }
}
