// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

/** A table taking part in a join, with an optional alias. */
public class DWQueryJoinTable {

    private final String name;
    private final String alias;

    public DWQueryJoinTable(String name) {
        this(name, null);
    }

    public DWQueryJoinTable(String name, String alias) {
        this.name = name;
        this.alias = alias;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    /** The alias when there is one, else the table name. */
    public String getReference() {
        return alias == null ? name : alias;
    }
}
