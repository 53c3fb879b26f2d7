// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

/** A join on a sub-query: (select ...) alias on the join condition. */
public class DWSubQueryJoin extends DWQueryJoin {

    private final DWSubQueryInfo subQuery;
    private final DWQueryCondition joinCondition = new DWQueryCondition();

    public DWSubQueryJoin(DWQueryJoinRelation relation, DWSubQueryInfo subQuery) {
        super(relation, null, null);
        this.subQuery = subQuery;
    }

    public DWSubQueryInfo getSubQuery() {
        return subQuery;
    }

    public DWQueryCondition getJoinCondition() {
        return joinCondition;
    }
}
