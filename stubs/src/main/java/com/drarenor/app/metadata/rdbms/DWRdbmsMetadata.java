// Stand-in for the platform's metadata container (the platform library is not available).
package com.drarenor.app.metadata.rdbms;

import com.drarenor.app.metadata.DWAttribute;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DataSourceUtils;

/** A table's columns, primary key, foreign keys (both ways) and attributes. */
public class DWRdbmsMetadata {

    private final String name;
    private final Map<String, DWRdbmsField> fields = new LinkedHashMap<>();
    private final List<DWRdbmsForeignKey> importedKeys = new ArrayList<>();
    private final List<DWRdbmsForeignKey> exportedKeys = new ArrayList<>();
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    public DWRdbmsMetadata(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Collection<DWRdbmsField> getFields() {
        return fields.values();
    }

    public void addField(DWRdbmsField field) {
        fields.put(field.getName(), field);
    }

    public boolean hasField(String column) {
        for (String f : fields.keySet()) {
            if (f.equalsIgnoreCase(column)) {
                return true;
            }
        }
        return false;
    }

    public List<String> getPrimaryKeys() {
        List<String> keys = new ArrayList<>();
        fields.values().stream().filter(DWRdbmsField::isPrimaryKey).forEach(f -> keys.add(f.getName()));
        return keys;
    }

    public String getAutoIncrementField() {
        return fields.values().stream().filter(DWRdbmsField::isAutoIncrement).map(DWRdbmsField::getName).findFirst().orElse(null);
    }

    /** Foreign keys of this table (this table is the child). */
    public List<DWRdbmsForeignKey> getImportedKeys() {
        return importedKeys;
    }

    /** Foreign keys of other tables that refer to this one. */
    public List<DWRdbmsForeignKey> getExportedKeys() {
        return exportedKeys;
    }

    public void addAttribute(DWAttribute... attrs) {
        for (DWAttribute a : attrs) {
            attributes.put(a.getName(), a.getValue());
        }
    }

    public Object getAttribute(String attributeName) {
        return attributes.get(attributeName);
    }

    /** Reads a table's metadata from the database; null when the table does not exist. */
    public static DWRdbmsMetadata read(DataSource dataSource, String table) {
        Connection con = DataSourceUtils.getConnection(dataSource);
        try {
            DatabaseMetaData md = con.getMetaData();
            String catalog = con.getCatalog();
            DWRdbmsMetadata m = new DWRdbmsMetadata(table);
            List<String> pk = new ArrayList<>();
            try (ResultSet rs = md.getPrimaryKeys(catalog, null, table)) {
                while (rs.next()) {
                    pk.add(rs.getString("COLUMN_NAME"));
                }
            }
            try (ResultSet rs = md.getColumns(catalog, null, table, "%")) {
                while (rs.next()) {
                    if (!table.equals(rs.getString("TABLE_NAME"))) {
                        continue;
                    }
                    String col = rs.getString("COLUMN_NAME");
                    m.addField(new DWRdbmsField(col, pk.contains(col), "YES".equals(rs.getString("IS_AUTOINCREMENT"))));
                }
            }
            if (m.fields.isEmpty()) {
                return null;
            }
            try (ResultSet rs = md.getImportedKeys(catalog, null, table)) {
                readKeys(rs, m.importedKeys);
            }
            try (ResultSet rs = md.getExportedKeys(catalog, null, table)) {
                readKeys(rs, m.exportedKeys);
            }
            return m;
        } catch (SQLException e) {
            throw new IllegalStateException("cannot read metadata of " + table, e);
        } finally {
            DataSourceUtils.releaseConnection(con, dataSource);
        }
    }

    private static void readKeys(ResultSet rs, List<DWRdbmsForeignKey> target) throws SQLException {
        Map<String, DWRdbmsForeignKey> byName = new LinkedHashMap<>();
        while (rs.next()) {
            String key = rs.getString("FK_NAME") + "/" + rs.getString("FKTABLE_NAME");
            DWRdbmsForeignKey fk = byName.get(key);
            if (fk == null) {
                fk = new DWRdbmsForeignKey(rs.getString("FKTABLE_NAME"), rs.getString("PKTABLE_NAME"));
                byName.put(key, fk);
            }
            int rule = rs.getInt("DELETE_RULE");
            fk.setCascadeDelete(rule == DatabaseMetaData.importedKeyCascade || rule == DatabaseMetaData.importedKeySetNull);
            fk.getChildColumns().add(rs.getString("FKCOLUMN_NAME"));
            fk.getParentColumns().add(rs.getString("PKCOLUMN_NAME"));
        }
        target.addAll(byName.values());
    }
}
