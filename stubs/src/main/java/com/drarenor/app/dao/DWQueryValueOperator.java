// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

/** Comparison operators of query conditions. */
public enum DWQueryValueOperator {
    Equals("="), NotEquals("<>"), GreaterThan(">"), GreaterThanOrEqualTo(">="), LessThan("<"),
    Between("between"), In("in"), NotIn("not in"), Like("like"),
    IsNull("is null"), IsNotNull("is not null"), Exists("exists"), NotExists("not exists");

    private final String sql;

    DWQueryValueOperator(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }

    /** The operator of a JSON name: the constant name, its SQL text or the short name equal, any case. */
    public static DWQueryValueOperator of(String name) {
        String n = name.replace("_", "").replace(" ", "").toLowerCase();
        for (DWQueryValueOperator op : values()) {
            if (op.name().toLowerCase().equals(n) || op.sql.replace(" ", "").equals(n)) {
                return op;
            }
        }
        switch (n) {
            case "equal": return Equals;
            default: throw new IllegalArgumentException("unknown operator " + name);
        }
    }
}
