// Stand-in for the platform's dataset types (the platform library is not available).
package com.drarenor.app.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Builds a dataset that deletes rows by key: oids are key values or maps of key columns (composite keys). */
public class DWDataSetBuilder {

    /** The column under which a single-key oid waits for the DAO to name the table's key. */
    public static final String OID_KEY = "$oid";

    private final DWDataSet dataSet = new DWDataSet();
    private DWDataTable current;

    public DWDataSetBuilder addTable(String name) {
        current = dataSet.newTable(name);
        return this;
    }

    /** One row in state D per oid; a plain value is marked as the key value (column "$oid") and resolved by the DAO. */
    @SuppressWarnings("unchecked")
    public DWDataSetBuilder setDeletedOids(List<Object> oids) {
        for (Object oid : oids == null ? new ArrayList<>() : oids) {
            DWDataRow row = current.newRow();
            if (oid instanceof Map) {
                ((Map<String, Object>) oid).forEach(row::set);
            } else {
                row.set(OID_KEY, oid);
            }
            row.setState(DWDataRowState.DELETE);
        }
        return this;
    }

    public DWDataSet createDataSet() {
        return dataSet;
    }
}
