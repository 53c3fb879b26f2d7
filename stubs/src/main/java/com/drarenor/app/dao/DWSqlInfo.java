// Stand-in for the platform DAO's SQL holder (the platform library is not available).
package com.drarenor.app.dao;

import java.util.ArrayList;
import java.util.List;

/** A piece of SQL with ? placeholders and the values for them, in order; toString gives the text. */
public class DWSqlInfo {

    private final String sql;
    private final List<Object> parameters;

    public DWSqlInfo(String sql, List<Object> parameters) {
        this.sql = sql;
        this.parameters = parameters == null ? new ArrayList<>() : parameters;
    }

    public String getSql() {
        return sql;
    }

    public List<Object> getParameters() {
        return parameters;
    }

    @Override
    public String toString() {
        return sql;
    }
}
