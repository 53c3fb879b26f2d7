// Stand-in for the platform's dataset types (the platform library is not available).
package com.drarenor.app.data;

import com.drarenor.app.dao.DWBatchCondition;
import com.drarenor.app.dao.DWSubQueryInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A named list of rows. */
public class DWDataTable {

    private String name;
    private DWDataSet dataSet;
    private final List<DWDataRow> rows = new ArrayList<>();
    private boolean singleRow;

    public DWDataTable() {
    }

    public DWDataTable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Renames the table (also its key in the dataset). */
    public void setName(String name) {
        if (dataSet != null) {
            dataSet.rename(this, name);
        }
        this.name = name;
    }

    public DWDataSet getDataSet() {
        return dataSet;
    }

    void setDataSet(DWDataSet dataSet) {
        this.dataSet = dataSet;
    }

    /** A single-row table (selectOne): its source form is the row's own value map, not a list. */
    public boolean isSingleRow() {
        return singleRow;
    }

    public void setSingleRow(boolean singleRow) {
        this.singleRow = singleRow;
    }

    public List<DWDataRow> getRows() {
        return rows;
    }

    public DWDataRow getRow(int index) {
        return rows.get(index);
    }

    /** The columns of its rows, in the order they first appear. */
    public List<String> getColumns() {
        Set<String> columns = new LinkedHashSet<>();
        rows.forEach(r -> columns.addAll(r.getData().keySet()));
        return new ArrayList<>(columns);
    }

    /** A new row in state C. */
    public DWDataRow newRow() {
        DWDataRow row = new DWDataRow(this);
        row.setState(DWDataRowState.CREATE);
        rows.add(row);
        return row;
    }

    /** A new row (state C unless the map has "$state") holding the map's values. */
    public DWDataRow newRow(Map<String, Object> values) {
        DWDataRow row = newRow();
        values.forEach(row::set);
        return row;
    }

    /** Adds a row read from the database (no state). */
    public DWDataRow addRow(Map<String, Object> values) {
        DWDataRow row = new DWDataRow(this);
        values.forEach(row::set);
        row.setLoaded(true);
        rows.add(row);
        return row;
    }

    /** A row inserting the sub-query's rows (into the given columns, or all). */
    public DWDataRow insert(DWSubQueryInfo subQuery, String... columns) {
        DWDataRow row = newRow();
        row.setInsertFrom(subQuery, columns);
        return row;
    }

    /** A row updating every row that matches the condition. */
    public DWDataRow update(DWBatchCondition condition) {
        DWDataRow row = newRow();
        row.setState(DWDataRowState.UPDATE);
        row.setCondition(condition);
        return row;
    }

    /** A row deleting every row that matches the condition. */
    public DWDataRow delete(DWBatchCondition condition) {
        DWDataRow row = newRow();
        row.setState(DWDataRowState.DELETE);
        row.setCondition(condition);
        return row;
    }
}
