// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

import java.util.ArrayList;
import java.util.List;

/** A group of conditions (DWQueryElement or nested DWQueryCondition items) joined by AND or OR. */
public class DWQueryCondition {

    private DWQueryJoinOperator joinOperator = DWQueryJoinOperator.AND;
    private final List<Object> items = new ArrayList<>();

    public DWQueryCondition() {
    }

    public DWQueryCondition(DWQueryJoinOperator joinOperator) {
        this.joinOperator = joinOperator;
    }

    public void ANDJoin() {
        joinOperator = DWQueryJoinOperator.AND;
    }

    public void ORJoin() {
        joinOperator = DWQueryJoinOperator.OR;
    }

    public DWQueryJoinOperator getJoinOperator() {
        return joinOperator;
    }

    public List<Object> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /** field = value; a null value means "is null". */
    public DWQueryCondition addEqualInfo(String field, Object value) {
        items.add(value == null ? new DWQueryElement(field, DWQueryValueOperator.IsNull)
                : new DWQueryElement(field, DWQueryValueOperator.Equals, value));
        return this;
    }

    public DWQueryCondition addFieldInfo(String field, DWQueryValueOperator operator, Object... values) {
        items.add(new DWQueryElement(field, operator, values));
        return this;
    }

    public DWQueryCondition addBetweenInfo(String field, Object from, Object to) {
        items.add(new DWQueryElement(field, DWQueryValueOperator.Between, from, to));
        return this;
    }

    public DWQueryCondition addCondition(DWQueryCondition condition) {
        items.add(condition);
        return this;
    }

    public DWQueryCondition addExists(DWSubQueryInfo subQuery) {
        items.add(new DWQueryElement(null, DWQueryValueOperator.Exists, subQuery));
        return this;
    }

    public DWQueryCondition addNotExists(DWSubQueryInfo subQuery) {
        items.add(new DWQueryElement(null, DWQueryValueOperator.NotExists, subQuery));
        return this;
    }
}
