// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

import com.drarenor.app.data.DWDataSet;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A select on one table (or a sub-query given to from()): fields, conditions, joins, group by, order by, unions.
 * <p>
 * JSON form (service parameters, see fromJson):
 * {"tableName":"t","selectFields":["a","b c"],
 *  "conditions":[{"name":"a","operator":"equal","value":1},{"name":"b","operator":"in","value":[1,2]}],
 *  "orderfields":["a",{"name":"b","orderby":"DESC"}],"pageSize":10,"pageNumber":1}
 * Operators: equal, or a DWQueryValueOperator name or its SQL text, e.g. in, between (value [from,to]), like, isnull.
 */
public class DWQueryInfo {

    private String tableName;
    private final List<Object> selectFields = new ArrayList<>();
    private boolean selectAll;
    private boolean distinct;
    private DWQueryCondition condition = new DWQueryCondition();
    private DWQueryCondition fixedCondition;
    private final List<DWQueryOrderby> orderfields = new ArrayList<>();
    private DWQueryGroupBy groupBy;
    private final List<DWQueryJoin> joins = new ArrayList<>();
    private final Map<String, List<String>> joinTableSelectFields = new LinkedHashMap<>();
    private final List<Object[]> unions = new ArrayList<>();
    private DWSubQueryInfo from;

    public DWQueryInfo() {
    }

    public DWQueryInfo(String tableName) {
        this.tableName = tableName;
    }

    public DWQueryInfo get() {
        return this;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public List<Object> getSelectFields() {
        return selectFields;
    }

    public void setSelectFields(String... fields) {
        selectFields.clear();
        selectFields.addAll(Arrays.asList(fields));
    }

    public void setSelectFields(List<String> fields) {
        selectFields.clear();
        selectFields.addAll(fields);
    }

    public DWQueryInfo addSelectField(String... fields) {
        selectFields.addAll(Arrays.asList(fields));
        return this;
    }

    public DWQueryInfo addSelectField(DWSubQueryInfo subQuery) {
        selectFields.add(subQuery);
        return this;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    public DWQueryCondition getCondition() {
        return condition;
    }

    public void setCondition(DWQueryCondition condition) {
        this.condition = condition == null ? new DWQueryCondition() : condition;
    }

    public DWQueryCondition getFixedCondition() {
        return fixedCondition;
    }

    /** A condition ANDed to the main condition whatever its join operator. */
    public void setFixedCondition(DWQueryCondition fixedCondition) {
        this.fixedCondition = fixedCondition;
    }

    /** Joins the main condition's items with OR. */
    public void toOR() {
        condition.ORJoin();
    }

    public DWQueryInfo addEqualInfo(String field, Object value) {
        condition.addEqualInfo(field, value);
        return this;
    }

    public DWQueryInfo addFieldInfo(String field, DWQueryValueOperator operator, Object... values) {
        condition.addFieldInfo(field, operator, values);
        return this;
    }

    public DWQueryInfo addBetweenInfo(String field, Object from, Object to) {
        condition.addBetweenInfo(field, from, to);
        return this;
    }

    public List<DWQueryOrderby> getOrderfields() {
        return orderfields;
    }

    public DWQueryInfo addOrderBy(String field) {
        return addOrderBy(field, true);
    }

    public DWQueryInfo addOrderBy(String field, boolean ascending) {
        orderfields.add(new DWQueryOrderby(field, ascending ? DWQueryOrderby.SORT_ASCENDING : DWQueryOrderby.SORT_DESCENDING));
        return this;
    }

    public DWQueryGroupBy getGroupBy() {
        return groupBy;
    }

    public DWQueryGroupBy addGroupFields(String... fields) {
        if (groupBy == null) {
            groupBy = new DWQueryGroupBy();
        }
        groupBy.getFields().addAll(Arrays.asList(fields));
        return groupBy;
    }

    public List<DWQueryJoin> getJoins() {
        return joins;
    }

    public Map<String, List<String>> getJoinTableSelectFields() {
        return joinTableSelectFields;
    }

    /** Fields of a joined table to select (qualified with that table). */
    public void addJoinTableSelectField(String joinTable, String... fields) {
        joinTableSelectFields.computeIfAbsent(joinTable, k -> new ArrayList<>()).addAll(Arrays.asList(fields));
    }

    public DWQueryInfo setJoin(DWSubQueryJoin join) {
        joins.add(join);
        return this;
    }

    public DWQueryInfo setJoinOnColumn(DWQueryJoinRelation relation, DWQueryJoinTable joinTable, DWOnColumn... columns) {
        return setJoinOnColumn(relation, joinTable, (DWQueryJoinTable) null, columns);
    }

    public DWQueryInfo setJoinOnColumn(DWQueryJoinRelation relation, DWQueryJoinTable joinTable, DWQueryJoinTable mainTable, DWOnColumn... columns) {
        DWQueryJoin join = new DWQueryJoin(relation, joinTable, mainTable);
        join.getOnColumns().addAll(Arrays.asList(columns));
        joins.add(join);
        return this;
    }

    public DWQueryInfo setJoinOnColumn(DWQueryJoinRelation relation, String joinTable, DWOnColumn... columns) {
        return setJoinOnColumn(relation, new DWQueryJoinTable(joinTable), (DWQueryJoinTable) null, columns);
    }

    public DWQueryInfo setJoinOnColumn(DWQueryJoinRelation relation, String joinTable, String mainTable, DWOnColumn... columns) {
        return setJoinOnColumn(relation, new DWQueryJoinTable(joinTable), new DWQueryJoinTable(mainTable), columns);
    }

    /** joinTable.joinColumn op main.mainColumn. */
    public DWQueryInfo setJoinOnColumn(DWQueryJoinRelation relation, String joinTable, String joinColumn, DWQueryValueOperator operator, String mainColumn) {
        return setJoinOnColumn(relation, new DWQueryJoinTable(joinTable), (DWQueryJoinTable) null, new DWOnColumn(joinColumn, operator, mainColumn));
    }

    /** Joins joinTable on "conditionTable.column op value" (the value bound as a parameter). */
    public DWQueryInfo setJoinOnColumn(DWQueryJoinRelation relation, String joinTable, String conditionTable, String column, DWQueryValueOperator operator, Object value) {
        return setJoinOnCondition(relation, joinTable, new DWOnCondition(conditionTable, column, operator, value));
    }

    public DWQueryInfo setJoinOnCondition(DWQueryJoinRelation relation, String joinTable, DWOnCondition... conditions) {
        DWQueryJoin join = new DWQueryJoin(relation, new DWQueryJoinTable(joinTable), null);
        join.getOnConditions().addAll(Arrays.asList(conditions));
        joins.add(join);
        return this;
    }

    public List<Object[]> getUnions() {
        return unions;
    }

    public void addUnion(DWQueryInfo other, DWUnionOperator operator) {
        unions.add(new Object[] {other, operator});
    }

    public DWSubQueryInfo getFrom() {
        return from;
    }

    /** Selects from the sub-query (as its alias) instead of the table. */
    public DWQueryInfo from(DWSubQueryInfo subQuery) {
        this.from = subQuery;
        return this;
    }

    /** Builds a query info from its JSON form (see the class comment). */
    public static DWQueryInfo fromJson(JsonElement json) {
        DWQueryInfo info = new DWQueryInfo();
        fill(info, json);
        return info;
    }

    static void fill(DWQueryInfo info, JsonElement json) {
        if (json == null || !json.isJsonObject()) {
            return;
        }
        JsonObject o = json.getAsJsonObject();
        if (o.has("tableName") && !o.get("tableName").isJsonNull()) {
            info.setTableName(o.get("tableName").getAsString());
        }
        if (o.has("selectFields") && o.get("selectFields").isJsonArray()) {
            for (JsonElement f : o.getAsJsonArray("selectFields")) {
                info.addSelectField(f.getAsString());
            }
        }
        if (o.has("conditions") && o.get("conditions").isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray("conditions")) {
                JsonObject c = e.getAsJsonObject();
                DWQueryValueOperator op = c.has("operator") ? DWQueryValueOperator.of(c.get("operator").getAsString()) : DWQueryValueOperator.Equals;
                List<Object> values = new ArrayList<>();
                JsonElement v = c.has("value") ? c.get("value") : JsonNull.INSTANCE;
                for (JsonElement x : v.isJsonArray() ? v.getAsJsonArray() : List.of(v)) {
                    values.add(DWDataSet.toJava(x));
                }
                info.addFieldInfo(c.get("name").getAsString(), op, values.toArray());
            }
        }
        if (o.has("orderfields") && o.get("orderfields").isJsonArray()) {
            for (JsonElement f : o.getAsJsonArray("orderfields")) {
                if (f.isJsonPrimitive()) {
                    info.addOrderBy(f.getAsString());
                } else {
                    JsonObject fo = f.getAsJsonObject();
                    info.getOrderfields().add(new DWQueryOrderby(fo.get("name").getAsString(),
                            fo.has("orderby") ? fo.get("orderby").getAsString() : DWQueryOrderby.SORT_ASCENDING));
                }
            }
        }
    }
}
