// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

/** Comparison operators of query conditions. */
public enum DWQueryValueOperator {
    Equals("="), NotEquals("<>"), GreaterThan(">"), GreaterThanOrEqualTo(">="), LessThan("<"), LessThanOrEqualTo("<="),
    Between("between"), NotBetween("not between"), In("in"), NotIn("not in"), Like("like"), NotLike("not like"),
    IsNull("is null"), IsNotNull("is not null"), Exists("exists"), NotExists("not exists");

    private final String sql;

    DWQueryValueOperator(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }

    /** The operator of a JSON name: the constant name or its SQL text, any case ("equal", "in", "notequal", "gte"...). */
    public static DWQueryValueOperator of(String name) {
        String n = name.replace("_", "").replace(" ", "").toLowerCase();
        for (DWQueryValueOperator op : values()) {
            if (op.name().toLowerCase().equals(n) || op.sql.replace(" ", "").equals(n)) {
                return op;
            }
        }
        switch (n) {
            case "equal": case "eq": return Equals;
            case "notequal": case "ne": case "!=": return NotEquals;
            case "gt": return GreaterThan;
            case "gte": case "ge": return GreaterThanOrEqualTo;
            case "lt": return LessThan;
            case "lte": case "le": return LessThanOrEqualTo;
            case "null": return IsNull;
            case "notnull": return IsNotNull;
            default: throw new IllegalArgumentException("unknown operator " + name);
        }
    }
}
