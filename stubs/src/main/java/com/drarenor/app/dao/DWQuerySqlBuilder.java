// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

import static com.drarenor.app.dao.DWSqlContext.q;

import com.drarenor.app.metadata.rdbms.DWRdbmsMetadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds MariaDB selects from query infos: values as ? parameters; the tenant filter (tenantsid = the caller's)
 * and data_disabled = 0 on every table that has those columns (the main table, joined tables, sub-queries other
 * than a joined sub-query); with joins, plain column names of the main table are qualified with it.
 */
public class DWQuerySqlBuilder {

    private static final Pattern SIMPLE = Pattern.compile("([A-Za-z_][\\w$]*)(\\s+(?i:as\\s+)?[A-Za-z_][\\w$]*)?");
    private static final Pattern FROM_TABLE = Pattern.compile("(?is)\\bfrom\\s+`?([\\w$]+)`?");
    private static final Pattern FIELD_ALIAS = Pattern.compile("(?is).*[\\w)`]\\s+(?:as\\s+)?([A-Za-z_][\\w$]*)");
    private static final Pattern WHERE = Pattern.compile("(?is)\\swhere\\s");

    private final DWSqlContext ctx;

    public DWQuerySqlBuilder(DWSqlContext ctx) {
        this.ctx = ctx;
    }

    /**
     * The select of the query info, or of the given SQL (when not null) with the query info's conditions, the
     * tenant filter of its table and its order; a page of it when paged and it is pagable; extra is ANDed.
     */
    public DWSqlInfo select(DWQueryInfo info, String sql, boolean paged, DWQueryCondition extra) {
        List<Object> params = new ArrayList<>();
        StringBuilder sb = new StringBuilder(sql == null ? selectBody(info, params, extra, true, true) : sqlBody(info, sql, params, true));
        appendLimit(sb, params, info, paged);
        return new DWSqlInfo(sb.toString(), params);
    }

    /** select count(*) over the rows of the query info (or of the given SQL when not null). */
    public DWSqlInfo count(DWQueryInfo info, String sql) {
        List<Object> params = new ArrayList<>();
        String body = sql == null ? selectBody(info, params, null, false, true) : sqlBody(info, sql, params, false);
        return new DWSqlInfo("select count(*) from (" + body + ") dw_count", params);
    }

    /** Whether the SQL has a where clause already. */
    static boolean hasWhere(CharSequence sql) {
        return WHERE.matcher(sql).find();
    }

    /** The first table named after "from" in the SQL, or null. */
    public static String tableOf(String sql) {
        Matcher m = FROM_TABLE.matcher(sql);
        return m.find() ? m.group(1) : null;
    }

    private String sqlBody(DWQueryInfo info, String sql, List<Object> params, boolean ordered) {
        String table = info.getTableName() != null ? info.getTableName() : tableOf(sql);
        List<String> parts = new ArrayList<>();
        addCondition(parts, params, info.getCondition(), null);
        addCondition(parts, params, info.getFixedCondition(), null);
        if (ctx.tenantOn(table)) {
            parts.add(DWSqlContext.TENANT_COLUMN + " = ?");
            params.add(ctx.tenantSid());
        }
        StringBuilder sb = new StringBuilder(sql.trim());
        if (!parts.isEmpty()) {
            sb.append(hasWhere(sb) ? " and " : " where ").append(String.join(" and ", parts));
        }
        if (ordered) {
            appendOrder(sb, info, null);
        }
        return sb.toString();
    }

    /** The select without limit; ordered adds the order by; filtered adds the table filters of its table. */
    private String selectBody(DWQueryInfo info, List<Object> params, DWQueryCondition extra, boolean ordered, boolean filtered) {
        DWSubQueryInfo fromSub = info.getFrom();
        String table = fromSub == null ? info.getTableName() : null;
        String mainRef = fromSub == null ? table : aliasOf(fromSub);
        String qualifier = info.getJoins().isEmpty() ? null : mainRef;

        List<String> fields = new ArrayList<>();
        boolean versionListed = false;
        for (Object f : info.getSelectFields()) {
            if (f instanceof DWSubQueryInfo) {
                DWSubQueryInfo sub = (DWSubQueryInfo) f;
                String alias = sub.getAlias() != null ? " " + q(sub.getAlias()) : innerAlias(sub);
                fields.add("(" + selectBody(sub, params, null, true, true) + ")" + alias);
            } else {
                String s = f.toString();
                versionListed |= s.trim().equalsIgnoreCase(DWSqlContext.VERSION_COLUMN);
                fields.add(qualify(qualifier, s));
            }
        }
        if (!fields.isEmpty() && !info.isSelectAll() && !versionListed && ctx.getOption().isSelectVersionFieldEnabled()
                && ctx.hasColumn(table, DWSqlContext.VERSION_COLUMN)) {
            fields.add(qualify(qualifier, DWSqlContext.VERSION_COLUMN));
        }
        if (info.isSelectAll() || fields.isEmpty()) {
            fields.add(0, "*");
        }
        for (Map.Entry<String, List<String>> e : info.getJoinTableSelectFields().entrySet()) {
            for (String f : e.getValue()) {
                fields.add(qualify(joinRef(info, e.getKey()), f));
            }
        }

        StringBuilder sb = new StringBuilder("select ");
        if (info.isDistinct()) {
            sb.append("distinct ");
        }
        sb.append(String.join(", ", fields)).append(" from ")
                .append(fromSub == null ? q(table) : "(" + selectBody(fromSub, params, null, true, true) + ") " + q(mainRef));
        for (DWQueryJoin join : info.getJoins()) {
            appendJoin(sb, params, join, mainRef);
        }

        List<String> parts = new ArrayList<>();
        addCondition(parts, params, info.getCondition(), qualifier);
        addCondition(parts, params, info.getFixedCondition(), qualifier);
        addCondition(parts, params, extra, qualifier);
        if (filtered) {
            addTableFilters(parts, params, table, mainRef);
        }
        if (!parts.isEmpty()) {
            sb.append(" where ").append(String.join(" and ", parts));
        }
        DWQueryGroupBy groupBy = info.getGroupBy();
        if (groupBy != null && !groupBy.getFields().isEmpty()) {
            sb.append(" group by ").append(String.join(", ", groupBy.getFields()));
            if (!groupBy.getHaving().isEmpty()) {
                sb.append(" having ").append(condition(groupBy.getHaving(), params, null));
            }
        }
        for (Object[] union : info.getUnions()) {
            sb.append(" ").append(((DWUnionOperator) union[1]).getSql()).append(" ")
                    .append(selectBody((DWQueryInfo) union[0], params, null, false, true));
        }
        if (ordered) {
            appendOrder(sb, info, info.getUnions().isEmpty() ? qualifier : null);
        }
        return sb.toString();
    }

    /** A sub-query column without an alias is named like its single field's alias ("avg(x) avgcount"). */
    private static String innerAlias(DWSubQueryInfo sub) {
        if (sub.getSelectFields().size() == 1) {
            Matcher m = FIELD_ALIAS.matcher(sub.getSelectFields().get(0).toString().trim());
            if (m.matches()) {
                return " " + q(m.group(1));
            }
        }
        return "";
    }

    private static String aliasOf(DWSubQueryInfo sub) {
        return sub.getAlias() != null ? sub.getAlias() : sub.getTableName();
    }

    private static String joinRef(DWQueryInfo info, String table) {
        for (DWQueryJoin j : info.getJoins()) {
            if (j.getJoinTable() != null && table.equals(j.getJoinTable().getName())) {
                return j.getJoinTable().getReference();
            }
        }
        return table;
    }

    private void appendJoin(StringBuilder sb, List<Object> params, DWQueryJoin join, String mainRef) {
        sb.append(" ").append(join.getRelation().getSql()).append(" ");
        List<String> on = new ArrayList<>();
        if (join instanceof DWSubQueryJoin) {
            DWSubQueryInfo sub = ((DWSubQueryJoin) join).getSubQuery();
            String alias = aliasOf(sub);
            sb.append("(").append(selectBody(sub, params, null, true, false)).append(") ").append(q(alias));
            addCondition(on, params, ((DWSubQueryJoin) join).getJoinCondition(), null);
        } else {
            DWQueryJoinTable jt = join.getJoinTable();
            String ref = jt.getReference();
            sb.append(q(jt.getName()));
            if (jt.getAlias() != null) {
                sb.append(" ").append(q(jt.getAlias()));
            }
            String rightRef = join.getMainTable() == null ? mainRef : join.getMainTable().getReference();
            for (DWOnColumn c : join.getOnColumns()) {
                on.add(qualify(ref, c.getJoinColumn()) + " " + c.getOperator().getSql() + " " + rightRef + "." + c.getMainColumn());
            }
            for (DWOnCondition c : join.getOnConditions()) {
                String t = c.getTableName().equals(jt.getName()) ? ref : c.getTableName();
                on.add(element(new DWQueryElement(t + "." + c.getColumnName(), c.getOperator(), c.getValue()), params, null));
            }
            addTableFilters(on, params, jt.getName(), ref);
        }
        sb.append(" on ").append(String.join(" and ", on));
    }

    /** tenantsid = ? and data_disabled = 0 for a table that has them. */
    private void addTableFilters(List<String> parts, List<Object> params, String table, String ref) {
        if (table == null) {
            return;
        }
        if (ctx.tenantOn(table)) {
            parts.add(ref + "." + DWSqlContext.TENANT_COLUMN + " = ?");
            params.add(ctx.tenantSid());
        }
        DWRdbmsMetadata m = ctx.metadata(table);
        if (m != null && m.hasField(DWSqlContext.DISABLED_COLUMN)) {
            parts.add(ref + "." + DWSqlContext.DISABLED_COLUMN + " = ?");
            params.add(0);
        }
    }

    private void appendOrder(StringBuilder sb, DWQueryInfo info, String qualifier) {
        List<String> order = new ArrayList<>();
        for (DWQueryOrderby o : info.getOrderfields()) {
            if (o.getName() != null && !o.getName().isEmpty()) {
                order.add(qualify(qualifier, o.getName()) + " " + o.getOrderby());
            }
        }
        if (!order.isEmpty()) {
            sb.append(" order by ").append(String.join(", ", order));
        }
    }

    private static void appendLimit(StringBuilder sb, List<Object> params, DWQueryInfo info, boolean paged) {
        if (paged && info instanceof DWPagableQueryInfo) {
            DWPagableQueryInfo p = (DWPagableQueryInfo) info;
            if (p.getPageSize() > 0) {
                sb.append(" limit ?, ?");
                params.add((long) Math.max(p.getPageNumber() - 1, 0) * p.getPageSize());
                params.add(p.getPageSize());
            }
        }
    }

    /** A plain column (with an optional alias) or * is qualified with the reference; anything else stays as is. */
    static String qualify(String ref, String field) {
        String f = field.trim();
        if (ref == null) {
            return f;
        }
        if (f.equals("*")) {
            return ref + ".*";
        }
        return SIMPLE.matcher(f).matches() ? ref + "." + f : f;
    }

    private void addCondition(List<String> parts, List<Object> params, DWQueryCondition c, String qualifier) {
        if (c != null && !c.isEmpty()) {
            String s = condition(c, params, qualifier);
            if (!s.isEmpty()) {
                parts.add("(" + s + ")");
            }
        }
    }

    /** The condition's items joined by its operator; nested groups in parentheses. */
    public String condition(DWQueryCondition c, List<Object> params, String qualifier) {
        List<String> items = new ArrayList<>();
        for (Object item : c.getItems()) {
            if (item instanceof DWQueryCondition) {
                DWQueryCondition g = (DWQueryCondition) item;
                String s = g.isEmpty() ? "" : condition(g, params, qualifier);
                if (!s.isEmpty()) {
                    items.add("(" + s + ")");
                }
            } else {
                items.add(element((DWQueryElement) item, params, qualifier));
            }
        }
        return String.join(" " + c.getJoinOperator().name().toLowerCase() + " ", items);
    }

    private String element(DWQueryElement e, List<Object> params, String qualifier) {
        DWQueryValueOperator op = e.getOperator();
        Object[] values = e.getValues();
        if (op == DWQueryValueOperator.Exists || op == DWQueryValueOperator.NotExists) {
            return op.getSql() + " " + value(values[0], params);
        }
        String field = qualify(qualifier, e.getField());
        if (op == DWQueryValueOperator.IsNull || op == DWQueryValueOperator.IsNotNull) {
            return field + " " + op.getSql();
        }
        if (op == DWQueryValueOperator.Between) {
            return field + " between " + value(values[0], params) + " and " + value(values[1], params);
        }
        if ((op == DWQueryValueOperator.In || op == DWQueryValueOperator.NotIn) && !(values.length == 1 && values[0] instanceof DWQueryInfo)) {
            List<String> marks = new ArrayList<>();
            for (Object v : values) {
                for (Object x : v instanceof Collection ? (Collection<?>) v : Collections.singletonList(v)) {
                    marks.add(value(x, params));
                }
            }
            if (marks.isEmpty()) {
                return op == DWQueryValueOperator.In ? "1 = 0" : "1 = 1";
            }
            return field + " " + op.getSql() + " (" + String.join(", ", marks) + ")";
        }
        return field + " " + op.getSql() + " " + value(values[0], params);
    }

    /** A value: ? (bound), a sub-query in parentheses, or plain text. */
    public String value(Object v, List<Object> params) {
        if (v instanceof DWQueryInfo) {
            return "(" + selectBody((DWQueryInfo) v, params, null, true, true) + ")";
        }
        if (v instanceof DWPlainTextConditionValue) {
            return ((DWPlainTextConditionValue) v).getText();
        }
        params.add(v);
        return "?";
    }
}
