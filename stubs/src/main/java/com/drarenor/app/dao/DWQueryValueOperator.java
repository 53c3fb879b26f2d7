// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

/** Comparison operators of query conditions. */
public enum DWQueryValueOperator {
    Equals("="), NotEquals("<>"), GreaterThan(">"), GreaterThanOrEqualTo(">="), LessThan("<"), LessThanOrEqualTo("<="),
    Between("between"), In("in"), NotIn("not in"), Like("like"), NotLike("not like"),
    IsNull("is null"), IsNotNull("is not null"), Exists("exists"), NotExists("not exists");

    private final String sql;

    DWQueryValueOperator(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }

    /** The operator of a JSON name: the constant name, its SQL text or a short name (equal, notequal, gte, lte, null, notnull), any case. */
    public static DWQueryValueOperator of(String name) {
        String n = name.replace("_", "").replace(" ", "").toLowerCase();
        for (DWQueryValueOperator op : values()) {
            if (op.name().toLowerCase().equals(n) || op.sql.replace(" ", "").equals(n)) {
                return op;
            }
        }
        switch (n) {
            case "equal": return Equals;
            case "notequal": return NotEquals;
            case "gte": return GreaterThanOrEqualTo;
            case "lte": return LessThanOrEqualTo;
            case "null": return IsNull;
            case "notnull": return IsNotNull;
            default: throw new IllegalArgumentException("unknown operator " + name);
        }
    }
}
