// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

import static com.drarenor.app.dao.DWSqlContext.q;

import com.drarenor.app.container.exceptions.DWRuntimeException;
import com.drarenor.app.dao.filter.DWSQLManagementFieldFilter;
import com.drarenor.app.data.DWAutoIncrementOption;
import com.drarenor.app.data.DWDataRow;
import com.drarenor.app.data.DWDataRowState;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.data.DWDataSetBuilder;
import com.drarenor.app.data.DWDataTable;
import com.drarenor.app.data.DWDataTableStatementOption;
import com.drarenor.app.metadata.rdbms.DWRdbmsAttributes;
import com.drarenor.app.metadata.rdbms.DWRdbmsForeignKey;
import com.drarenor.app.metadata.rdbms.DWRdbmsMetadata;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.SqlTypeValue;
import org.springframework.jdbc.core.StatementCreatorUtils;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

/**
 * Writes a dataset: each row by its state (C insert, U update, D delete; others only their detail tables).
 * Inserts fill the tenant, the management fields and copied auto-increment keys and skip null values (column
 * defaults apply); updates and deletes go by the primary key (or the row's batch condition when the option allows
 * it), check the version for optimistic locking, cascade deletes through foreign keys and refuse deleting rows
 * that other rows still refer to.
 */
public class DWDataSetWriter {

    private final DWSqlContext ctx;
    private final DWQuerySqlBuilder builder;
    private final DWSQLExecutionResult result = new DWSQLExecutionResult();
    private final Map<String, DWDataRow> lastInserted = new HashMap<>();

    public DWDataSetWriter(DWSqlContext ctx) {
        this.ctx = ctx;
        this.builder = new DWQuerySqlBuilder(ctx);
    }

    public DWSQLExecutionResult execute(DWDataSet dataSet) {
        for (DWDataTable table : ordered(dataSet.getTables())) {
            writeTable(table, null);
        }
        return result;
    }

    /** The tables in their order, except that a table whose keys another table copies comes before it. */
    private List<DWDataTable> ordered(List<DWDataTable> tables) {
        List<DWDataTable> rest = new ArrayList<>(tables);
        List<DWDataTable> out = new ArrayList<>();
        while (!rest.isEmpty()) {
            DWDataTable next = rest.get(0);
            for (DWDataTable t : rest) {
                boolean waits = false;
                for (DWAutoIncrementOption.DWAutoIncrementSource s : ctx.getOption().getInsertOption().getAutoIncrementOption().getSources()) {
                    waits |= s.getTargetTable().equals(t.getName()) && rest.stream().anyMatch(o -> o != t && o.getName().equals(s.getSourceTable()));
                }
                if (!waits) {
                    next = t;
                    break;
                }
            }
            rest.remove(next);
            out.add(next);
        }
        return out;
    }

    private void writeTable(DWDataTable table, DWDataRow parent) {
        DWDataTableStatementOption so = ctx.getOption().getTableStatementOption();
        List<DWDataRow> batch = new ArrayList<>();
        for (DWDataRow row : new ArrayList<>(table.getRows())) {
            if (so.isBatchMode(table.getName()) && DWDataRowState.CREATE.equals(row.getState())) {
                batch.add(row);
            } else {
                writeRow(table.getName(), row, parent);
            }
        }
        if (!batch.isEmpty()) {
            insertBatch(table.getName(), batch, parent, so.isReturnGeneratedKeys(table.getName()));
        }
    }

    private void writeRow(String table, DWDataRow row, DWDataRow parent) {
        String state = row.getState();
        if (parent != null && state != null) {
            DWRdbmsForeignKey fk = ctx.foreignKey(parent.getTable().getName(), table);
            if (fk != null && fk.getChildTable().equals(table)) {
                for (int i = 0; i < fk.getChildColumns().size(); i++) {
                    if (row.get(fk.getChildColumns().get(i)) == null) {
                        row.set(fk.getChildColumns().get(i), parent.get(fk.getParentColumns().get(i)));
                    }
                }
            }
        }
        if (DWDataRowState.CREATE.equals(state)) {
            prepareInsert(table, row, parent);
            DWSqlInfo st = statement(table, row);
            result.addInsertCount(insert(table, row, st));
            lastInserted.put(table, row);
        } else if (DWDataRowState.UPDATE.equals(state)) {
            DWSqlInfo st = statement(table, row);
            int n = ctx.update(st);
            if (n == 0 && row.getCondition() == null && row.get(DWSqlContext.VERSION_COLUMN) != null
                    && ctx.hasColumn(table, DWSqlContext.VERSION_COLUMN)) {
                throw new DWRuntimeException("The row of " + table + " was changed by someone else (version "
                        + row.get(DWSqlContext.VERSION_COLUMN) + " is out of date)");
            }
            result.addUpdateCount(n);
        } else if (DWDataRowState.DELETE.equals(state)) {
            DWSqlInfo where = where(table, row, true);
            cascadeDelete(table, where);
            checkReferences(table, where);
            result.addDeleteCount(ctx.update(delete(table, where)));
            return;
        }
        for (Object v : new ArrayList<>(row.getData().values())) {
            if (v instanceof DWDataTable) {
                writeTable((DWDataTable) v, row);
            } else if (v instanceof DWDataSet) {
                for (DWDataTable t : ((DWDataSet) v).getTables()) {
                    writeTable(t, row);
                }
            }
        }
    }

    /** The statement of a row in its state (without running it). */
    public DWSqlInfo statement(String table, DWDataRow row) {
        String state = row.getState();
        if (DWDataRowState.CREATE.equals(state)) {
            return row.getInsertFrom() != null ? insertFrom(table, row) : insertStatement(table, row);
        }
        if (DWDataRowState.UPDATE.equals(state)) {
            return updateStatement(table, row);
        }
        if (DWDataRowState.DELETE.equals(state)) {
            return delete(table, where(table, row, true));
        }
        return new DWSqlInfo("", null);
    }

    private static DWSqlInfo delete(String table, DWSqlInfo where) {
        return new DWSqlInfo("delete from " + q(table) + " where " + where.getSql(), where.getParameters());
    }

    private static boolean scalar(Object v) {
        return !(v instanceof DWDataTable || v instanceof DWDataSet || v instanceof Map || v instanceof Collection);
    }

    /** A column of the row to write: a real column of the table (when its metadata is known) with a scalar or sub-query value. */
    private boolean writable(DWRdbmsMetadata m, String column, Object value) {
        return !column.startsWith("$") && scalar(value) && (m == null || m.hasField(column));
    }

    private void prepareInsert(String table, DWDataRow row, DWDataRow parent) {
        for (DWAutoIncrementOption.DWAutoIncrementSource s : ctx.getOption().getInsertOption().getAutoIncrementOption().getSources()) {
            if (!s.getTargetTable().equals(table)) {
                continue;
            }
            DWDataRow source = parent != null && s.getSourceTable().equals(parent.getTable().getName()) ? parent : lastInserted.get(s.getSourceTable());
            if (source == null) {
                continue;
            }
            row.set(s.getTargetColumn(), source.get(ctx.metadata(s.getSourceTable()).getAutoIncrementField()));
            s.getColumnMappings().forEach((from, to) -> row.set(to, source.get(from)));
        }
    }

    private DWSqlInfo insertStatement(String table, DWDataRow row) {
        DWRdbmsMetadata m = ctx.metadata(table);
        Map<String, Object> values = new LinkedHashMap<>();
        row.getData().forEach((k, v) -> {
            if (v != null && writable(m, k, v)) {
                values.put(k, v);
            }
        });
        if (ctx.tenantOn(table) && values.get(DWSqlContext.TENANT_COLUMN) == null) {
            values.put(DWSqlContext.TENANT_COLUMN, ctx.tenantSid());
        }
        if (ctx.managementFieldsOn() && m != null && m.hasField(DWSQLManagementFieldFilter.CREATE_BY)) {
            values.putIfAbsent(DWSQLManagementFieldFilter.CREATE_BY, ctx.user());
            values.putIfAbsent(DWSQLManagementFieldFilter.CREATE_TIME, new Date());
        }
        List<Object> params = new ArrayList<>();
        List<String> cols = new ArrayList<>();
        List<String> marks = new ArrayList<>();
        values.forEach((k, v) -> {
            cols.add(q(k));
            marks.add(builder.value(v, params));
        });
        return new DWSqlInfo("insert into " + q(table) + " (" + String.join(", ", cols) + ") values (" + String.join(", ", marks) + ")", params);
    }

    private DWSqlInfo insertFrom(String table, DWDataRow row) {
        List<Object> params = new ArrayList<>();
        String cols = "";
        if (row.getInsertColumns() != null && row.getInsertColumns().length > 0) {
            List<String> c = new ArrayList<>();
            for (String s : row.getInsertColumns()) {
                c.add(q(s));
            }
            cols = " (" + String.join(", ", c) + ")";
        }
        DWSqlInfo sub = builder.select(row.getInsertFrom(), null, false, null);
        params.addAll(sub.getParameters());
        return new DWSqlInfo("insert into " + q(table) + cols + " select * from (" + sub.getSql() + ") " + q(table + "_insertSubQuery"), params);
    }

    private DWSqlInfo updateStatement(String table, DWDataRow row) {
        DWRdbmsMetadata m = ctx.metadata(table);
        boolean byCondition = row.getCondition() != null && ctx.getOption().getUpdateOption().isEnableBatchCondition();
        List<String> keys = byCondition || m == null ? new ArrayList<>() : m.getPrimaryKeys();
        boolean versioned = m != null && m.hasField(DWSqlContext.VERSION_COLUMN);
        List<Object> params = new ArrayList<>();
        List<String> sets = new ArrayList<>();
        row.getData().forEach((k, v) -> {
            if (writable(m, k, v) && !keys.contains(k) && !(versioned && k.equalsIgnoreCase(DWSqlContext.VERSION_COLUMN))) {
                sets.add(q(k) + " = " + builder.value(v, params));
            }
        });
        if (ctx.managementFieldsOn() && m != null && m.hasField(DWSQLManagementFieldFilter.MODIFY_BY)) {
            if (!row.getData().containsKey(DWSQLManagementFieldFilter.MODIFY_BY)) {
                sets.add(q(DWSQLManagementFieldFilter.MODIFY_BY) + " = ?");
                params.add(ctx.user());
            }
            if (!row.getData().containsKey(DWSQLManagementFieldFilter.MODIFY_TIME)) {
                sets.add(q(DWSQLManagementFieldFilter.MODIFY_TIME) + " = ?");
                params.add(new Date());
            }
        }
        if (versioned) {
            sets.add(q(DWSqlContext.VERSION_COLUMN) + " = " + q(DWSqlContext.VERSION_COLUMN) + " + 1");
        }
        DWSqlInfo where = where(table, row, false);
        params.addAll(where.getParameters());
        return new DWSqlInfo("update " + q(table) + " set " + String.join(", ", sets) + " where " + where.getSql(), params);
    }

    /**
     * The WHERE of an update or delete row: its batch condition when the option enables it, else its key columns
     * (an oid of DWDataSetBuilder names the single key), plus the version and the tenant.
     */
    private DWSqlInfo where(String table, DWDataRow row, boolean delete) {
        DWRdbmsMetadata m = ctx.metadata(table);
        List<Object> params = new ArrayList<>();
        List<String> parts = new ArrayList<>();
        boolean batch = delete ? ctx.getOption().getDeleteOption().isEnableBatchCondition() : ctx.getOption().getUpdateOption().isEnableBatchCondition();
        boolean tenantGiven = false;
        if (row.getCondition() != null && batch) {
            parts.add("(" + builder.condition(row.getCondition(), params, null) + ")");
        } else {
            List<String> keys = m == null ? new ArrayList<>() : m.getPrimaryKeys();
            Map<String, Object> keyValues = new LinkedHashMap<>();
            if (row.getData().containsKey(DWDataSetBuilder.OID_KEY)) {
                keys.remove(DWSqlContext.TENANT_COLUMN);
                if (keys.size() != 1) {
                    throw new DWRuntimeException("Table " + table + " has no single key column for the oid " + row.get(DWDataSetBuilder.OID_KEY));
                }
                keyValues.put(keys.get(0), row.get(DWDataSetBuilder.OID_KEY));
            } else {
                for (String k : keys) {
                    Object v = row.get(k);
                    if (v == null && !(k.equals(DWSqlContext.TENANT_COLUMN) && ctx.tenantOn(table))) {
                        throw new DWRuntimeException("The row of " + table + " has no value for its key column " + k);
                    }
                    if (v != null) {
                        keyValues.put(k, v);
                    }
                }
            }
            if (keyValues.isEmpty()) {
                throw new DWRuntimeException("The row of " + table + " names no row to " + (delete ? "delete" : "update"));
            }
            keyValues.forEach((k, v) -> {
                parts.add(q(k) + " = ?");
                params.add(v);
            });
            tenantGiven = keyValues.containsKey(DWSqlContext.TENANT_COLUMN);
            if (!delete && m != null && m.hasField(DWSqlContext.VERSION_COLUMN) && row.get(DWSqlContext.VERSION_COLUMN) != null) {
                parts.add(q(DWSqlContext.VERSION_COLUMN) + " = ?");
                params.add(row.get(DWSqlContext.VERSION_COLUMN));
            }
        }
        if (!tenantGiven && ctx.tenantOn(table)) {
            parts.add(q(DWSqlContext.TENANT_COLUMN) + " = ?");
            params.add(ctx.tenantSid());
        }
        return new DWSqlInfo(String.join(" and ", parts), params);
    }

    /** "(child columns) in (select parent columns from table where ...)": the child rows of the rows the where selects. */
    private static DWSqlInfo childWhere(DWRdbmsForeignKey fk, String table, DWSqlInfo where) {
        List<String> c = new ArrayList<>();
        List<String> p = new ArrayList<>();
        fk.getChildColumns().forEach(x -> c.add(q(x)));
        fk.getParentColumns().forEach(x -> p.add(q(x)));
        return new DWSqlInfo("(" + String.join(", ", c) + ") in (select " + String.join(", ", p) + " from " + q(table)
                + " where " + where.getSql() + ")", where.getParameters());
    }

    private void cascadeDelete(String table, DWSqlInfo where) {
        for (String[] pair : ctx.getOption().getCascadeDeletings()) {
            if (!pair[0].equals(table)) {
                continue;
            }
            DWRdbmsForeignKey fk = ctx.foreignKey(table, pair[1]);
            if (fk == null || !fk.getChildTable().equals(pair[1])) {
                throw new DWRuntimeException("No foreign key from " + pair[1] + " to " + table + " for the cascade delete");
            }
            DWSqlInfo childWhere = childWhere(fk, table, where);
            cascadeDelete(pair[1], childWhere);
            result.addDeleteCount(ctx.update(delete(pair[1], childWhere)));
        }
    }

    /** Refuses the delete when rows of another table refer to the rows (unless the table's metadata says "N" or the database cascades). */
    private void checkReferences(String table, DWSqlInfo where) {
        DWRdbmsMetadata m = ctx.metadata(table);
        if (m == null || "N".equals(m.getAttribute(DWRdbmsAttributes.RDBMS_DELETECONSTRAINT))) {
            return;
        }
        for (DWRdbmsForeignKey fk : m.getExportedKeys()) {
            if (fk.isCascadeDelete()) {
                continue;
            }
            DWSqlInfo childWhere = childWhere(fk, table, where);
            long n = ctx.number(new DWSqlInfo("select count(*) from " + q(fk.getChildTable()) + " where " + childWhere.getSql(), childWhere.getParameters()));
            if (n > 0) {
                throw new DWRuntimeException("The data of " + table + " cannot be deleted: " + n + " row(s) of " + fk.getChildTable() + " refer to it");
            }
        }
    }

    /** Runs an insert, reading the generated key into the row when the table has an auto-increment column. */
    private int insert(String table, DWDataRow row, DWSqlInfo st) {
        DWRdbmsMetadata m = ctx.metadata(table);
        String auto = m == null ? null : m.getAutoIncrementField();
        if (auto == null || row.get(auto) != null) {
            return ctx.update(st);
        }
        ctx.log(st);
        KeyHolder keys = new GeneratedKeyHolder();
        int n = ctx.getJdbc().update(con -> {
            PreparedStatement ps = con.prepareStatement(st.getSql(), Statement.RETURN_GENERATED_KEYS);
            bind(ps, st.getParameters());
            return ps;
        }, keys);
        if (!keys.getKeyList().isEmpty()) {
            Object key = keys.getKeyList().get(0).values().iterator().next();
            row.set(auto, key instanceof Number ? (Object) ((Number) key).longValue() : key);
        }
        return n;
    }

    private static void bind(PreparedStatement ps, List<Object> params) throws java.sql.SQLException {
        for (int i = 0; i < params.size(); i++) {
            StatementCreatorUtils.setParameterValue(ps, i + 1, SqlTypeValue.TYPE_UNKNOWN, params.get(i));
        }
    }

    /** Inserts rows as JDBC batches (one per statement text), reading generated keys when asked. */
    private void insertBatch(String table, List<DWDataRow> rows, DWDataRow parent, boolean returnKeys) {
        Map<String, List<DWDataRow>> bySql = new LinkedHashMap<>();
        Map<DWDataRow, DWSqlInfo> statements = new HashMap<>();
        for (DWDataRow row : rows) {
            prepareInsert(table, row, parent);
            DWSqlInfo st = statement(table, row);
            statements.put(row, st);
            bySql.computeIfAbsent(st.getSql(), k -> new ArrayList<>()).add(row);
        }
        DWRdbmsMetadata m = ctx.metadata(table);
        String auto = m == null ? null : m.getAutoIncrementField();
        for (Map.Entry<String, List<DWDataRow>> e : bySql.entrySet()) {
            int n = ctx.getJdbc().execute((java.sql.Connection con) -> {
                try (PreparedStatement ps = returnKeys ? con.prepareStatement(e.getKey(), Statement.RETURN_GENERATED_KEYS) : con.prepareStatement(e.getKey())) {
                    for (DWDataRow row : e.getValue()) {
                        ctx.log(statements.get(row));
                        bind(ps, statements.get(row).getParameters());
                        ps.addBatch();
                    }
                    int count = 0;
                    for (int c : ps.executeBatch()) {
                        count += c == Statement.SUCCESS_NO_INFO ? 1 : Math.max(c, 0);
                    }
                    if (returnKeys && auto != null) {
                        try (ResultSet rs = ps.getGeneratedKeys()) {
                            for (DWDataRow row : e.getValue()) {
                                if (rs.next() && row.get(auto) == null) {
                                    row.set(auto, rs.getLong(1));
                                }
                            }
                        }
                    }
                    return count;
                }
            });
            result.addInsertCount(n);
            for (DWDataRow row : e.getValue()) {
                lastInserted.put(table, row);
            }
        }
    }
}
