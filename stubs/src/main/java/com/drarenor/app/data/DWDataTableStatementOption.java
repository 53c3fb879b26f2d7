// Stand-in for the platform's dataset types (the platform library is not available).
package com.drarenor.app.data;

import java.util.HashSet;
import java.util.Set;

/** Tables whose inserts run as one JDBC batch (optionally reading generated keys). */
public class DWDataTableStatementOption {

    private boolean allTables;
    private final Set<String> batchTables = new HashSet<>();
    private final Set<String> generatedKeyTables = new HashSet<>();

    /** Batch mode for every table. */
    public void enableBatchMode() {
        allTables = true;
    }

    public void enableBatchMode(String tableName) {
        batchTables.add(tableName);
    }

    public void enableBatchModeAndReturnGeneratedKeys(String tableName) {
        batchTables.add(tableName);
        generatedKeyTables.add(tableName);
    }

    public boolean isBatchMode(String tableName) {
        return allTables || batchTables.contains(tableName);
    }

    public boolean isReturnGeneratedKeys(String tableName) {
        return generatedKeyTables.contains(tableName);
    }
}
