// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

/** Counts of rows a dataset execution inserted, updated and deleted. */
public class DWSQLExecutionResult {

    private int insertCount;
    private int updateCount;
    private int deleteCount;

    public int getInsertCount() {
        return insertCount;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void addInsertCount(int n) {
        insertCount += n;
    }

    public void addUpdateCount(int n) {
        updateCount += n;
    }

    public void addDeleteCount(int n) {
        deleteCount += n;
    }
}
