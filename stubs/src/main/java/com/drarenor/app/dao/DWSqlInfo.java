// Stand-in for the platform DAO's SQL holder (the platform library is not available).
package com.drarenor.app.dao;

import java.util.List;

/** A piece of SQL with ? placeholders and the values for them, in order (the code only passes it on). */
public class DWSqlInfo {

    private final String sql;
    private final List<Object> parameters;

    public DWSqlInfo(String sql, List<Object> parameters) {
        this.sql = sql;
        this.parameters = parameters;
    }
}
