// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao.dialect;

import java.util.ArrayList;
import java.util.List;

/** An SQL text with its parameters; toString gives the text. */
public class DWSQLStatement {

    private final String sql;
    private final List<Object> parameters;

    public DWSQLStatement(String sql, List<Object> parameters) {
        this.sql = sql;
        this.parameters = parameters == null ? new ArrayList<>() : parameters;
    }

    public String getSql() {
        return sql;
    }

    public List<Object> getParameters() {
        return parameters;
    }

    @Override
    public String toString() {
        return sql;
    }
}
