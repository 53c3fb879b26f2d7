// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

/** A query used inside another: as a value, a select field, a from source, an exists test or a join. */
public class DWSubQueryInfo extends DWQueryInfo {

    private String alias;

    public DWSubQueryInfo(String tableName) {
        super(tableName);
    }

    public DWSubQueryInfo(String tableName, String alias) {
        super(tableName);
        this.alias = alias;
    }

    /** Selects from the inner sub-query, named alias. */
    public DWSubQueryInfo(String alias, DWSubQueryInfo from) {
        this.alias = alias;
        from(from);
    }

    public String getAlias() {
        return alias;
    }

    public void alias(String alias) {
        this.alias = alias;
    }

    @Override
    public DWSubQueryInfo get() {
        return this;
    }

    @Override
    public DWSubQueryInfo addSelectField(String... fields) {
        super.addSelectField(fields);
        return this;
    }

    @Override
    public DWSubQueryInfo addEqualInfo(String field, Object value) {
        super.addEqualInfo(field, value);
        return this;
    }

    @Override
    public DWSubQueryInfo addFieldInfo(String field, DWQueryValueOperator operator, Object... values) {
        super.addFieldInfo(field, operator, values);
        return this;
    }

    @Override
    public DWSubQueryInfo from(DWSubQueryInfo subQuery) {
        super.from(subQuery);
        return this;
    }
}
