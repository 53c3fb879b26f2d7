package com.drarenor.dwsampleapp1.basic.entity;

/**
 * Paging input of a restful request: page number and page size.
 */
public class Paging {

    /**
     * Both fields default to 0 and are stored as given; nothing here rejects zero or negative
     * values.
     */
    private int pageNumber;
    private int pageSize;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
