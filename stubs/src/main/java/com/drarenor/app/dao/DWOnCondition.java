// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

/** A join condition on one table's column and a value (bound as a parameter). */
public class DWOnCondition {

    private final String tableName;
    private final String columnName;
    private final DWQueryValueOperator operator;
    private final Object value;

    public DWOnCondition(String tableName, String columnName, DWQueryValueOperator operator, Object value) {
        this.tableName = tableName;
        this.columnName = columnName;
        this.operator = operator;
        this.value = value;
    }

    public String getTableName() {
        return tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public DWQueryValueOperator getOperator() {
        return operator;
    }

    public Object getValue() {
        return value;
    }
}
