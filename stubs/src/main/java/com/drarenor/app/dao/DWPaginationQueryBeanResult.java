// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

import java.util.List;

/** One page of rows as beans, with the total row count. */
public class DWPaginationQueryBeanResult<T> extends DWPaginationResult {

    private final List<T> data;

    public DWPaginationQueryBeanResult(long rowCount, int pageSize, int pageNumber, List<T> data) {
        super(rowCount, pageSize, pageNumber);
        this.data = data;
    }
}
