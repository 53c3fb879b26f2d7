// Stand-in for the platform's metadata container (the platform library is not available).
package com.drarenor.app.metadata.rdbms;

/** One column of a table. */
public class DWRdbmsField {

    private final String name;
    private final boolean primaryKey;
    private final boolean autoIncrement;

    public DWRdbmsField(String name, boolean primaryKey, boolean autoIncrement) {
        this.name = name;
        this.primaryKey = primaryKey;
        this.autoIncrement = autoIncrement;
    }

    public String getName() {
        return name;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public boolean isAutoIncrement() {
        return autoIncrement;
    }
}
