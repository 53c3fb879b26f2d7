// Stand-in for the platform's dataset types (the platform library is not available).
package com.drarenor.app.data;

import com.drarenor.app.dao.DWQueryCondition;
import com.drarenor.app.dao.DWSubQueryInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of a table: column values and a state (C create, U update, D delete, null unchanged).
 * A value may be a DWSubQueryInfo (written as a sub-query) or a DWDataTable/DWDataSet (detail rows).
 */
public class DWDataRow {

    public static final String STATE_KEY = "$state";

    private final DWDataTable table;
    private final Map<String, Object> data = new LinkedHashMap<>();
    private String state;
    private DWQueryCondition condition;
    private DWSubQueryInfo insertFrom;
    private String[] insertColumns;
    private boolean loaded;

    public DWDataRow(DWDataTable table) {
        this.table = table;
    }

    public DWDataTable getTable() {
        return table;
    }

    public DWDataSet getDWDataSet() {
        return table.getDataSet();
    }

    public Object get(String name) {
        return data.get(name);
    }

    /** Sets a column value; the key "$state" sets the state. */
    public DWDataRow set(String name, Object value) {
        if (STATE_KEY.equals(name)) {
            setState(value == null ? null : value.toString());
        } else {
            data.put(name, value);
            if (loaded && state == null) {
                state = DWDataRowState.UPDATE;
            }
        }
        return this;
    }

    /** True for a row read from the database: setting a value on it marks it U. */
    boolean isLoaded() {
        return loaded;
    }

    void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state == null ? null : state.toUpperCase();
    }

    /** Marks the row for deletion. */
    public void delete() {
        state = DWDataRowState.DELETE;
    }

    public DWQueryCondition getCondition() {
        return condition;
    }

    /** The WHERE of a batch update/delete of this row (used when the option enables batch conditions). */
    public void setCondition(DWQueryCondition condition) {
        this.condition = condition;
    }

    public DWSubQueryInfo getInsertFrom() {
        return insertFrom;
    }

    void setInsertFrom(DWSubQueryInfo insertFrom, String... columns) {
        this.insertFrom = insertFrom;
        this.insertColumns = columns;
    }

    public String[] getInsertColumns() {
        return insertColumns;
    }
}
