// Stand-in for the platform's dataset types (the platform library is not available).
package com.drarenor.app.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Which generated keys to copy from parent rows into child rows after insert. */
public class DWAutoIncrementOption {

    /** A parent table whose generated key goes into a child table's column (plus other column copies). */
    public static class DWAutoIncrementSource {

        private final String sourceTable;
        private final String targetTable;
        private final String targetColumn;
        private final Map<String, String> columnMappings = new LinkedHashMap<>();

        public DWAutoIncrementSource(String sourceTable, String targetTable, String targetColumn) {
            this.sourceTable = sourceTable;
            this.targetTable = targetTable;
            this.targetColumn = targetColumn;
        }

        /** Also copies the parent's sourceColumn into the child's targetColumn. */
        public void addColumnMapping(String sourceColumn, String targetColumn) {
            columnMappings.put(sourceColumn, targetColumn);
        }

        public String getSourceTable() {
            return sourceTable;
        }

        public String getTargetTable() {
            return targetTable;
        }

        public String getTargetColumn() {
            return targetColumn;
        }

        public Map<String, String> getColumnMappings() {
            return columnMappings;
        }
    }

    private final List<DWAutoIncrementSource> sources = new ArrayList<>();

    public DWAutoIncrementSource addSource(String sourceTable, String targetTable, String targetColumn) {
        DWAutoIncrementSource source = new DWAutoIncrementSource(sourceTable, targetTable, targetColumn);
        sources.add(source);
        return source;
    }

    public List<DWAutoIncrementSource> getSources() {
        return sources;
    }
}
