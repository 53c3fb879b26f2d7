// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

import static com.drarenor.app.dao.DWSqlContext.q;

import com.drarenor.app.dao.dialect.DWSQLStatement;
import com.drarenor.app.metadata.rdbms.DWRdbmsMetadata;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds MariaDB selects from query infos: values as ? parameters; the tenant filter (tenantsid = the caller's)
 * and data_disabled = 0 on every table that has those columns (the main table, joined tables, sub-queries);
 * with joins, plain column names of the main table are qualified with it.
 */
public class DWQuerySqlBuilder {

    private static final Pattern SIMPLE = Pattern.compile("([A-Za-z_][\\w$]*)(\\s+(?i:as\\s+)?[A-Za-z_][\\w$]*)?");
    private static final Pattern FROM_TABLE = Pattern.compile("(?is)\\bfrom\\s+`?([\\w$]+)`?");
    private static final Pattern FIELD_ALIAS = Pattern.compile("(?is).*[\\w)`]\\s+(?:as\\s+)?([A-Za-z_][\\w$]*)");
    private static final Pattern WHERE = Pattern.compile("(?is)\\swhere\\s");
    private static final Pattern TAIL = Pattern.compile("(?is)\\s(group\\s+by|order\\s+by|limit)\\s");

    private final DWSqlContext ctx;
    private int aliasCount;

    public DWSqlContext getContext() {
        return ctx;
    }

    public DWQuerySqlBuilder(DWSqlContext ctx) {
        this.ctx = ctx;
    }

    /** The select of the query info (a page of it when paged and it is pagable), with an extra condition ANDed. */
    public DWSQLStatement select(DWQueryInfo info, boolean paged, DWQueryCondition extra) {
        List<Object> params = new ArrayList<>();
        StringBuilder sb = new StringBuilder(selectBody(info, params, extra, true));
        appendLimit(sb, params, info, paged);
        return new DWSQLStatement(sb.toString(), params);
    }

    /** select count(*) over the query info's rows. */
    public DWSQLStatement count(DWQueryInfo info) {
        List<Object> params = new ArrayList<>();
        String body = selectBody(info, params, null, false);
        return new DWSQLStatement("select count(*) from (" + body + ") dw_count", params);
    }

    /** The given SQL with the query info's conditions, the tenant filter of its table, order and page. */
    public DWSQLStatement selectFromSql(DWQueryInfo info, String sql, boolean paged) {
        List<Object> params = new ArrayList<>();
        StringBuilder sb = new StringBuilder(sqlBody(info, sql, params, true));
        appendLimit(sb, params, info, paged);
        return new DWSQLStatement(sb.toString(), params);
    }

    public DWSQLStatement countFromSql(DWQueryInfo info, String sql) {
        List<Object> params = new ArrayList<>();
        return new DWSQLStatement("select count(*) from (" + sqlBody(info, sql, params, false) + ") dw_count", params);
    }

    /** The first table named after "from" in the SQL, or null. */
    public static String tableOf(String sql) {
        Matcher m = FROM_TABLE.matcher(sql);
        return m.find() ? m.group(1) : null;
    }

    private String sqlBody(DWQueryInfo info, String sql, List<Object> params, boolean ordered) {
        String table = info.getTableName() != null ? info.getTableName() : tableOf(sql);
        String base = sql.trim();
        if (base.endsWith(";")) {
            base = base.substring(0, base.length() - 1);
        }
        String tail = "";
        Matcher t = TAIL.matcher(base);
        if (t.find()) {
            tail = base.substring(t.start());
            base = base.substring(0, t.start());
        }
        List<String> parts = new ArrayList<>();
        addCondition(parts, params, info.getCondition(), null);
        addCondition(parts, params, info.getFixedCondition(), null);
        if (ctx.tenantOn(table)) {
            parts.add(DWSqlContext.TENANT_COLUMN + " = ?");
            params.add(ctx.tenantSid());
        }
        StringBuilder sb = new StringBuilder(base);
        if (!parts.isEmpty()) {
            sb.append(WHERE.matcher(base).find() ? " and " : " where ").append(String.join(" and ", parts));
        }
        sb.append(tail.isEmpty() ? "" : " " + tail.trim());
        if (ordered) {
            appendOrder(sb, info, null);
        }
        return sb.toString();
    }

    /** The select without limit; ordered adds the order by. */
    private String selectBody(DWQueryInfo info, List<Object> params, DWQueryCondition extra, boolean ordered) {
        boolean joined = !info.getJoins().isEmpty();
        String table = info.getFrom() == null ? info.getTableName() : null;
        String mainRef = table;
        String from;
        List<Object> fromParams = new ArrayList<>();
        if (info.getFrom() != null) {
            DWSubQueryInfo sub = info.getFrom();
            mainRef = aliasOf(sub);
            from = "(" + selectBody(sub, fromParams, null, true) + ") " + q(mainRef);
        } else {
            from = q(table);
        }
        String qualifier = joined ? mainRef : null;

        List<String> fields = new ArrayList<>();
        List<Object> fieldParams = new ArrayList<>();
        boolean versionListed = false;
        for (Object f : info.getSelectFields()) {
            if (f instanceof DWSubQueryInfo) {
                DWSubQueryInfo sub = (DWSubQueryInfo) f;
                String alias = sub.getAlias() != null ? " " + q(sub.getAlias()) : innerAlias(sub);
                fields.add("(" + selectBody(sub, fieldParams, null, true) + ")" + alias);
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
            fields.add(0, joined ? qualify(mainRef, "*") : "*");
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
        sb.append(String.join(", ", fields)).append(" from ").append(from);
        params.addAll(fieldParams);
        params.addAll(fromParams);
        for (DWQueryJoin join : info.getJoins()) {
            appendJoin(sb, params, join, mainRef);
        }

        List<String> parts = new ArrayList<>();
        addCondition(parts, params, info.getCondition(), qualifier);
        addCondition(parts, params, info.getFixedCondition(), qualifier);
        addCondition(parts, params, extra, qualifier);
        addTableFilters(parts, params, table, mainRef);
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
                    .append(selectBody((DWQueryInfo) union[0], params, null, false));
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

    private String aliasOf(DWSubQueryInfo sub) {
        if (sub.getAlias() != null) {
            return sub.getAlias();
        }
        return sub.getTableName() != null ? sub.getTableName() : "dw_t" + (++aliasCount);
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
            sb.append("(").append(selectBody(sub, params, null, true)).append(") ").append(q(alias));
            addCondition(on, params, ((DWSubQueryJoin) join).getJoinCondition(), null);
        } else {
            DWQueryJoinTable jt = join.getJoinTable();
            String ref = jt.getReference();
            sb.append(q(jt.getName()));
            if (jt.getAlias() != null && !jt.getAlias().isEmpty()) {
                sb.append(" ").append(q(jt.getAlias()));
            }
            String rightRef = join.getMainTable() == null ? mainRef : join.getMainTable().getReference();
            for (DWOnColumn c : join.getOnColumns()) {
                on.add(qualify(ref, c.getJoinColumn()) + " " + c.getOperator().getSql() + " " + rightRef + "." + c.getMainColumn());
            }
            for (DWOnCondition c : join.getOnConditions()) {
                String t = c.getTableName() == null ? ref : c.getTableName().equals(jt.getName()) ? ref : c.getTableName();
                on.add(element(new DWQueryElement(t + "." + c.getColumnName(), c.getOperator(), c.getValue()), params, null));
            }
            addTableFilters(on, params, jt.getName(), ref);
        }
        sb.append(" on ").append(on.isEmpty() ? "1 = 1" : String.join(" and ", on));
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
            return op.getSql() + " (" + selectBody((DWQueryInfo) values[0], params, null, true) + ")";
        }
        String field = e.getField() == null ? "" : qualify(qualifier, e.getField());
        Object first = values.length == 0 ? null : values[0];
        if (op == DWQueryValueOperator.IsNull || op == DWQueryValueOperator.IsNotNull) {
            return field + " " + op.getSql();
        }
        if (first == null && values.length <= 1 && (op == DWQueryValueOperator.Equals || op == DWQueryValueOperator.NotEquals)) {
            return field + (op == DWQueryValueOperator.Equals ? " is null" : " is not null");
        }
        if (op == DWQueryValueOperator.Between || op == DWQueryValueOperator.NotBetween) {
            List<Object> vs = flatten(values);
            return field + " " + op.getSql() + " " + value(vs.get(0), params) + " and " + value(vs.size() > 1 ? vs.get(1) : null, params);
        }
        if (op == DWQueryValueOperator.In || op == DWQueryValueOperator.NotIn) {
            if (values.length == 1 && first instanceof DWQueryInfo) {
                return field + " " + op.getSql() + " " + value(first, params);
            }
            List<Object> vs = flatten(values);
            if (vs.isEmpty()) {
                return op == DWQueryValueOperator.In ? "1 = 0" : "1 = 1";
            }
            List<String> marks = new ArrayList<>();
            for (Object v : vs) {
                marks.add(value(v, params));
            }
            return field + " " + op.getSql() + " (" + String.join(", ", marks) + ")";
        }
        return field + " " + op.getSql() + " " + value(first, params);
    }

    private static List<Object> flatten(Object[] values) {
        List<Object> out = new ArrayList<>();
        for (Object v : values) {
            if (v instanceof Collection) {
                out.addAll((Collection<?>) v);
            } else if (v != null && v.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(v); i++) {
                    out.add(Array.get(v, i));
                }
            } else {
                out.add(v);
            }
        }
        return out;
    }

    /** A value: ? (bound), a sub-query in parentheses, or plain text. */
    public String value(Object v, List<Object> params) {
        if (v instanceof DWQueryInfo) {
            return "(" + selectBody((DWQueryInfo) v, params, null, true) + ")";
        }
        if (v instanceof DWPlainTextConditionValue) {
            return ((DWPlainTextConditionValue) v).getText();
        }
        params.add(v);
        return "?";
    }
}
