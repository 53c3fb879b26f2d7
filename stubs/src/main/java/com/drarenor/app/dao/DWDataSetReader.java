// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

import com.drarenor.app.data.DWCascadeQueryInfo;
import com.drarenor.app.data.DWDataRow;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.data.DWDataTable;
import com.drarenor.app.metadata.rdbms.DWRdbmsForeignKey;
import com.drarenor.app.metadata.rdbms.DWRdbmsMetadata;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads query results into datasets: drops the version column of "select *" results unless the option asks for
 * it, and runs the option's cascade queries for each row (detail rows under the detail table's name, linked by
 * the foreign key between the tables), with the detail's max seq under "$maxSeq" when asked.
 */
public class DWDataSetReader {

    private static final String MAX_SEQ_KEY = "$maxSeq";

    private final DWSqlContext ctx;
    private final DWQuerySqlBuilder builder;

    public DWDataSetReader(DWSqlContext ctx) {
        this.ctx = ctx;
        this.builder = new DWQuerySqlBuilder(ctx);
    }

    /**
     * The rows of the query info, or of the given SQL (when not null) with the query info's conditions, as one
     * table named after the query's table (a page of them when paged); cascades run.
     */
    public DWDataSet read(DWQueryInfo info, String sql, boolean paged) {
        DWDataSet ds = new DWDataSet();
        DWDataTable table = ds.newTable(tableOf(info, sql));
        fill(table, builder.select(info, sql, paged, null), sql == null && selectsAll(info));
        cascade(table);
        return ds;
    }

    /** The number of rows read would give unpaged. */
    public long count(DWQueryInfo info, String sql) {
        return ctx.number(builder.count(info, sql));
    }

    private static String tableOf(DWQueryInfo info, String sql) {
        if (info.getTableName() != null) {
            return info.getTableName();
        }
        if (sql != null) {
            return DWQuerySqlBuilder.tableOf(sql);
        }
        DWSubQueryInfo from = info.getFrom();
        return from.getTableName() != null ? from.getTableName() : from.getAlias();
    }

    private void fill(DWDataTable table, DWSqlInfo st, boolean stripVersion) {
        boolean strip = stripVersion && !ctx.getOption().isSelectVersionFieldEnabled();
        for (Map<String, Object> m : ctx.queryMaps(st)) {
            if (strip) {
                m.remove(DWSqlContext.VERSION_COLUMN);
            }
            table.addRow(m);
        }
    }

    /** Whether a query info's result drops the version column (it selects every column). */
    private static boolean selectsAll(DWQueryInfo info) {
        return info.isSelectAll() || info.getSelectFields().isEmpty();
    }

    private void cascade(DWDataTable table) {
        String master = table.getName();
        for (DWCascadeQueryInfo ci : ctx.getOption().getCascadeQueries()) {
            if (!ci.getMasterTable().equals(master)) {
                continue;
            }
            String detail = ci.getDetailTable();
            DWQueryInfo dq = ci.getQueryInfo();
            if (dq.getTableName() == null) {
                dq.setTableName(detail);
            }
            Map<String, String> link = link(master, detail);
            for (DWDataRow row : table.getRows()) {
                DWQueryCondition c = new DWQueryCondition();
                boolean complete = !link.isEmpty();
                for (Map.Entry<String, String> e : link.entrySet()) {
                    Object v = row.get(e.getValue());
                    complete &= v != null;
                    c.addEqualInfo(e.getKey(), v);
                }
                DWDataTable dt = new DWDataTable(detail);
                if (complete) {
                    fill(dt, builder.select(dq, null, false, c), selectsAll(dq));
                    cascade(dt);
                }
                row.getData().put(detail, dt);
                if (ctx.getOption().isCalculateMaxSeqEnabled() && complete) {
                    List<Object> params = new ArrayList<>();
                    String where = builder.condition(c, params, null);
                    long value = ctx.number(new DWSqlInfo("select max(" + DWSqlContext.q(ctx.getOption().getCalculateMaxSeqFieldName())
                            + ") from " + DWSqlContext.q(detail) + " where " + where, params));
                    @SuppressWarnings("unchecked")
                    Map<String, Object> seqs = (Map<String, Object>) row.getData().computeIfAbsent(MAX_SEQ_KEY, k -> new LinkedHashMap<String, Object>());
                    seqs.put(detail, value);
                }
            }
        }
    }

    /** Detail column to master column: by the foreign key between the tables (either way), else the key columns both have. */
    private Map<String, String> link(String master, String detail) {
        Map<String, String> link = new LinkedHashMap<>();
        DWRdbmsMetadata d = ctx.metadata(detail);
        DWRdbmsMetadata m = ctx.metadata(master);
        if (d == null || m == null) {
            return link;
        }
        DWRdbmsForeignKey fk = ctx.foreignKey(master, detail);
        if (fk != null) {
            boolean down = fk.getChildTable().equals(detail);
            for (int i = 0; i < fk.getChildColumns().size(); i++) {
                String child = fk.getChildColumns().get(i);
                String parent = fk.getParentColumns().get(i);
                link.put(down ? child : parent, down ? parent : child);
            }
            return link;
        }
        List<String> keys = new ArrayList<>(m.getPrimaryKeys());
        keys.addAll(d.getPrimaryKeys());
        for (String k : keys) {
            if (m.hasField(k) && d.hasField(k) && !k.equals(DWSqlContext.TENANT_COLUMN)) {
                link.put(k, k);
            }
        }
        return link;
    }
}
