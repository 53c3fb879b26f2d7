// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

/** One condition item: field, operator and values (a DWSubQueryInfo or DWPlainTextConditionValue value is written into the SQL). */
public class DWQueryElement {

    private final String field;
    private final DWQueryValueOperator operator;
    private final Object[] values;

    public DWQueryElement(String field, DWQueryValueOperator operator, Object... values) {
        this.field = field;
        this.operator = operator;
        this.values = values;
    }

    public String getField() {
        return field;
    }

    public DWQueryValueOperator getOperator() {
        return operator;
    }

    public Object[] getValues() {
        return values;
    }
}
