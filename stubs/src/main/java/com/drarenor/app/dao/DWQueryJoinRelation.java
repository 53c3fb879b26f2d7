// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

/** Kinds of table joins. */
public enum DWQueryJoinRelation {
    Join("join"), InnerJoin("inner join"), LeftJoin("left join");

    private final String sql;

    DWQueryJoinRelation(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }
}
