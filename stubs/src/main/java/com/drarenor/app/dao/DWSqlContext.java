// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

import com.drarenor.app.data.DWDataSetOperationOption;
import com.drarenor.app.log.operation.annotation.DWLogOperation;
import com.drarenor.app.metadata.DWMetadataContainer;
import com.drarenor.app.metadata.rdbms.DWRdbmsForeignKey;
import com.drarenor.app.metadata.rdbms.DWRdbmsMetadata;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.utils.DWTenantUtils;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.JdbcUtils;

/** What one DAO call needs: the database, the option, table metadata, the tenant and management-field rules, SQL logging. */
public class DWSqlContext {

    private static final Logger LOG = Logger.getLogger(DWSqlContext.class.getName());

    public static final String TENANT_COLUMN = "tenantsid";
    public static final String VERSION_COLUMN = "version";
    public static final String DISABLED_COLUMN = "data_disabled";

    private final DataSource dataSource;
    private final JdbcTemplate jdbc;
    private final DWDataSetOperationOption option;

    public DWSqlContext(DataSource dataSource, JdbcTemplate jdbc, DWDataSetOperationOption option) {
        this.dataSource = dataSource;
        this.jdbc = jdbc;
        this.option = option == null ? new DWDataSetOperationOption() : option;
    }

    public DWDataSetOperationOption getOption() {
        return option;
    }

    public JdbcTemplate getJdbc() {
        return jdbc;
    }

    /** The table's metadata, or null (no table name, or no such table). */
    public DWRdbmsMetadata metadata(String table) {
        return table == null ? null : DWMetadataContainer.find(dataSource, table);
    }

    public boolean hasColumn(String table, String column) {
        DWRdbmsMetadata m = metadata(table);
        return m != null && m.hasField(column);
    }

    /** The caller's tenantsid, or null. */
    public Object tenantSid() {
        return DWTenantUtils.getTenantSid();
    }

    /** Tenant filter/fill for this table: on globally, in the option, for the table, the caller has a tenant, the table has the column. */
    public boolean tenantOn(String table) {
        return tenantOnForSql() && !option.getTenantDisabledTableNames().contains(table) && hasColumn(table, TENANT_COLUMN);
    }

    /** Tenant expansion of given SQL (no table check). */
    public boolean tenantOnForSql() {
        return tenantSid() != null && DWTenantUtils.isTenantenabled() && !Boolean.FALSE.equals(option.getTenantEnabled());
    }

    /** The foreign key between two tables (either way), or null. */
    public DWRdbmsForeignKey foreignKey(String master, String detail) {
        for (String[] childParent : new String[][] {{detail, master}, {master, detail}}) {
            DWRdbmsMetadata child = metadata(childParent[0]);
            if (child != null) {
                for (DWRdbmsForeignKey fk : child.getImportedKeys()) {
                    if (fk.getParentTable().equals(childParent[1])) {
                        return fk;
                    }
                }
            }
        }
        return null;
    }

    public boolean managementFieldsOn() {
        return !Boolean.FALSE.equals(option.getManagementFieldEnabled());
    }

    /** Who changes data: the profile's userId. */
    public Object user() {
        return DWServiceContext.getContext().getProfile().get("userId");
    }

    private static boolean logSql() {
        Method m = DWServiceContext.getContext().getMethod();
        DWLogOperation a = m == null ? null : m.getAnnotation(DWLogOperation.class);
        return a != null && a.logSql();
    }

    public void log(DWSqlInfo st) {
        if (logSql()) {
            LOG.info("SQL: " + st.getSql() + " parameters: " + st.getParameters());
        }
    }

    public List<Map<String, Object>> queryMaps(DWSqlInfo st) {
        log(st);
        return jdbc.query(st.getSql(), MAP_MAPPER, st.getParameters().toArray());
    }

    public int update(DWSqlInfo st) {
        log(st);
        return jdbc.update(st.getSql(), st.getParameters().toArray());
    }

    /** The number the statement selects (0 for null). */
    public long number(DWSqlInfo st) {
        log(st);
        Number n = jdbc.queryForObject(st.getSql(), Number.class, st.getParameters().toArray());
        return n == null ? 0 : n.longValue();
    }

    /** A row as column label to value; dates as java.util.Date. */
    private static final RowMapper<Map<String, Object>> MAP_MAPPER = (ResultSet rs, int n) -> {
        Map<String, Object> row = new LinkedHashMap<>();
        ResultSetMetaData md = rs.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            row.put(JdbcUtils.lookupColumnName(md, i), plain(JdbcUtils.getResultSetValue(rs, i)));
        }
        return row;
    };

    private static Object plain(Object v) {
        return v instanceof Date && v.getClass() != Date.class ? new Date(((Date) v).getTime()) : v;
    }

    /** Backtick-quoted identifier. */
    public static String q(String name) {
        return "`" + name + "`";
    }
}
