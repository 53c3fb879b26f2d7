// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

import com.drarenor.app.dao.dialect.DWSQLStatement;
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

    public static final String MAX_SEQ_KEY = "$maxSeq";

    private final DWSqlContext ctx;
    private final DWQuerySqlBuilder builder;

    public DWDataSetReader(DWSqlContext ctx) {
        this.ctx = ctx;
        this.builder = new DWQuerySqlBuilder(ctx);
    }

    public DWQuerySqlBuilder getBuilder() {
        return builder;
    }

    /** The statement's rows as table tableName; version dropped when stripVersion; cascades run. */
    public DWDataSet read(DWSQLStatement st, String tableName, boolean stripVersion) {
        DWDataSet ds = new DWDataSet();
        DWDataTable table = ds.newTable(tableName);
        fill(table, st, stripVersion);
        cascade(table);
        return ds;
    }

    private void fill(DWDataTable table, DWSQLStatement st, boolean stripVersion) {
        boolean strip = stripVersion && !ctx.getOption().isSelectVersionFieldEnabled();
        for (Map<String, Object> m : ctx.queryMaps(st)) {
            if (strip) {
                m.remove(DWSqlContext.VERSION_COLUMN);
            }
            table.addRow(m);
        }
    }

    /** Whether a query info's result drops the version column (it selects every column). */
    public static boolean selectsAll(DWQueryInfo info) {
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
                    fill(dt, builder.select(dq, false, c), selectsAll(dq));
                    cascade(dt);
                }
                row.getData().put(detail, dt);
                String seq = ctx.getOption().getCalculateMaxSeqFieldName();
                if (ctx.getOption().isCalculateMaxSeqEnabled() && complete && ctx.hasColumn(detail, seq)) {
                    List<Object> params = new ArrayList<>();
                    String where = builder.condition(c, params, null);
                    List<Map<String, Object>> max = ctx.queryMaps(new DWSQLStatement("select max(" + DWSqlContext.q(seq) + ") max_seq from "
                            + DWSqlContext.q(detail) + " where " + where, params));
                    Object value = max.isEmpty() || max.get(0).get("max_seq") == null ? 0 : max.get(0).get("max_seq");
                    @SuppressWarnings("unchecked")
                    Map<String, Object> seqs = (Map<String, Object>) row.getData().computeIfAbsent(MAX_SEQ_KEY, k -> new LinkedHashMap<String, Object>());
                    seqs.put(detail, value);
                }
            }
        }
    }

    /**
     * Detail column to master column: by the foreign key between the tables (either way), else the master's key
     * columns that the detail has, else the detail's key columns that the master has.
     */
    private Map<String, String> link(String master, String detail) {
        Map<String, String> link = new LinkedHashMap<>();
        DWRdbmsMetadata d = ctx.metadata(detail);
        DWRdbmsMetadata m = ctx.metadata(master);
        if (d == null || m == null) {
            return link;
        }
        for (DWRdbmsForeignKey fk : d.getImportedKeys()) {
            if (fk.getParentTable().equals(master)) {
                for (int i = 0; i < fk.getChildColumns().size(); i++) {
                    link.put(fk.getChildColumns().get(i), fk.getParentColumns().get(i));
                }
                return link;
            }
        }
        for (DWRdbmsForeignKey fk : m.getImportedKeys()) {
            if (fk.getParentTable().equals(detail)) {
                for (int i = 0; i < fk.getChildColumns().size(); i++) {
                    link.put(fk.getParentColumns().get(i), fk.getChildColumns().get(i));
                }
                return link;
            }
        }
        for (String k : m.getPrimaryKeys()) {
            if (d.hasField(k) && !k.equals(DWSqlContext.TENANT_COLUMN)) {
                link.put(k, k);
            }
        }
        if (link.isEmpty()) {
            for (String k : d.getPrimaryKeys()) {
                if (m.hasField(k) && !k.equals(DWSqlContext.TENANT_COLUMN)) {
                    link.put(k, k);
                }
            }
        }
        return link;
    }
}
