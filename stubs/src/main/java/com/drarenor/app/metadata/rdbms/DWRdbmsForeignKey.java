// Stand-in for the platform's metadata container (the platform library is not available).
package com.drarenor.app.metadata.rdbms;

import java.util.ArrayList;
import java.util.List;

/** A foreign key: childTable(childColumns) references parentTable(parentColumns). */
public class DWRdbmsForeignKey {

    private final String childTable;
    private final String parentTable;
    private final List<String> childColumns = new ArrayList<>();
    private final List<String> parentColumns = new ArrayList<>();
    private boolean cascadeDelete;

    public DWRdbmsForeignKey(String childTable, String parentTable) {
        this.childTable = childTable;
        this.parentTable = parentTable;
    }

    public String getChildTable() {
        return childTable;
    }

    public String getParentTable() {
        return parentTable;
    }

    public List<String> getChildColumns() {
        return childColumns;
    }

    /** True when the database deletes (or nulls) the child rows itself. */
    public boolean isCascadeDelete() {
        return cascadeDelete;
    }

    public void setCascadeDelete(boolean cascadeDelete) {
        this.cascadeDelete = cascadeDelete;
    }

    public List<String> getParentColumns() {
        return parentColumns;
    }
}
