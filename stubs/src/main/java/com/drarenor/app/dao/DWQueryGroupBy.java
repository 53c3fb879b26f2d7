// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

import java.util.ArrayList;
import java.util.List;

/** Group-by fields and the having condition. */
public class DWQueryGroupBy {

    private final List<String> fields = new ArrayList<>();
    private final DWQueryCondition having = new DWQueryCondition();

    public List<String> getFields() {
        return fields;
    }

    public DWQueryCondition getHaving() {
        return having;
    }

    public DWQueryGroupBy addHavingFieldInfo(String field, DWQueryValueOperator operator, Object... values) {
        having.addFieldInfo(field, operator, values);
        return this;
    }

    /** Joins the having items with OR. */
    public DWQueryGroupBy toOR() {
        having.ORJoin();
        return this;
    }
}
