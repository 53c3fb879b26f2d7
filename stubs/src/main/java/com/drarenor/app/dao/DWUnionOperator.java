// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

/** Union kinds. */
public enum DWUnionOperator {
    UnionAll("union all");

    private final String sql;

    DWUnionOperator(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }
}
