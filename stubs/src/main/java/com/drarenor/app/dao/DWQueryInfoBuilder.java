// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Builds a query info selecting rows by their keys (oids). */
public class DWQueryInfoBuilder {

    private List<Object> oids = new ArrayList<>();
    private Map<String, Object> oid;
    private String primaryKeyName;

    public DWQueryInfoBuilder setOids(List<Object> oids) {
        this.oids = oids == null ? new ArrayList<>() : oids;
        return this;
    }

    /** One composite key: column name to value. */
    public DWQueryInfoBuilder setOid(Map<String, Object> oid) {
        this.oid = oid;
        return this;
    }

    public DWQueryInfoBuilder setPrimaryKeyName(String primaryKeyName) {
        this.primaryKeyName = primaryKeyName;
        return this;
    }

    /** A query info whose condition is "key in (oids)" (or the composite oid's equalities). */
    public DWQueryInfo create() {
        DWQueryInfo info = new DWQueryInfo();
        info.getCondition().addCondition(buildCondition());
        return info;
    }

    /** Adds the key condition to the query info's fixed condition. */
    public void buildInFixedCondition(DWQueryInfo queryInfo) {
        DWQueryCondition fixed = queryInfo.getFixedCondition();
        if (fixed == null) {
            fixed = new DWQueryCondition();
            queryInfo.setFixedCondition(fixed);
        }
        fixed.addCondition(buildCondition());
    }

    private DWQueryCondition buildCondition() {
        DWQueryCondition c = new DWQueryCondition();
        if (oid != null) {
            oid.forEach(c::addEqualInfo);
        }
        if (primaryKeyName != null) {
            c.addFieldInfo(primaryKeyName, DWQueryValueOperator.In, oids.toArray());
        }
        return c;
    }
}
