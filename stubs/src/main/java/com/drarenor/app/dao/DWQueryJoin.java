// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

import java.util.ArrayList;
import java.util.List;

/** One join of a query: a table (or a sub-query for DWSubQueryJoin) with its ON columns and conditions. */
public class DWQueryJoin {

    private final DWQueryJoinRelation relation;
    private final DWQueryJoinTable joinTable;
    private final DWQueryJoinTable mainTable;
    private final List<DWOnColumn> onColumns = new ArrayList<>();
    private final List<DWOnCondition> onConditions = new ArrayList<>();

    public DWQueryJoin(DWQueryJoinRelation relation, DWQueryJoinTable joinTable, DWQueryJoinTable mainTable) {
        this.relation = relation;
        this.joinTable = joinTable;
        this.mainTable = mainTable;
    }

    public DWQueryJoinRelation getRelation() {
        return relation;
    }

    public DWQueryJoinTable getJoinTable() {
        return joinTable;
    }

    /** The table the ON columns refer to on the right side; null means the query's main table. */
    public DWQueryJoinTable getMainTable() {
        return mainTable;
    }

    public List<DWOnColumn> getOnColumns() {
        return onColumns;
    }

    public List<DWOnCondition> getOnConditions() {
        return onConditions;
    }
}
