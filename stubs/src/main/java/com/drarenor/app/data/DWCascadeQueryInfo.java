// Stand-in for the platform's dataset types (the platform library is not available).
package com.drarenor.app.data;

import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.dao.DWQueryValueOperator;

/** A cascade from a master table to a detail table, with the detail's own query info (conditions, order, fields). */
public class DWCascadeQueryInfo {

    private final String masterTable;
    private final String detailTable;
    private DWQueryInfo queryInfo;

    public DWCascadeQueryInfo(String masterTable, String detailTable) {
        this.masterTable = masterTable;
        this.detailTable = detailTable;
        this.queryInfo = new DWQueryInfo(detailTable);
    }

    public String getMasterTable() {
        return masterTable;
    }

    public String getDetailTable() {
        return detailTable;
    }

    public DWQueryInfo getQueryInfo() {
        return queryInfo;
    }

    public void setQueryInfo(DWQueryInfo queryInfo) {
        this.queryInfo = queryInfo;
    }

    public DWCascadeQueryInfo addEqualInfo(String field, Object value) {
        queryInfo.addEqualInfo(field, value);
        return this;
    }

    public DWCascadeQueryInfo addFieldInfo(String field, DWQueryValueOperator operator, Object... values) {
        queryInfo.addFieldInfo(field, operator, values);
        return this;
    }
}
