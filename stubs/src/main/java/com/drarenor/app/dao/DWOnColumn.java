// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

/** A join column pair: joined table's column, operator, main table's column (the right side is written as is). */
public class DWOnColumn {

    private final String joinColumn;
    private final DWQueryValueOperator operator;
    private final String mainColumn;

    public DWOnColumn(String joinColumn, DWQueryValueOperator operator, String mainColumn) {
        this.joinColumn = joinColumn;
        this.operator = operator;
        this.mainColumn = mainColumn;
    }

    public String getJoinColumn() {
        return joinColumn;
    }

    public DWQueryValueOperator getOperator() {
        return operator;
    }

    public String getMainColumn() {
        return mainColumn;
    }
}
