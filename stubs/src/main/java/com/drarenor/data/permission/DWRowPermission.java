// Stand-in for the data permission library's row rule (the library is not available).
package com.drarenor.data.permission;

import com.drarenor.app.dao.DWSqlInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A row rule: either one condition (field, operator, and value, or values for IN) or a group of
 * rules joined by logic AND/OR.
 */
public class DWRowPermission {

    private String logic;
    private List<DWRowPermission> conditions;
    private String field;
    private String operator;
    private Object value;
    private List<Object> values;

    /** The rule as SQL with ? placeholders and its values; tableAlias (may be null) prefixes the fields. */
    public DWSqlInfo getSQL(String tableAlias) {
        List<Object> parameters = new ArrayList<>();
        return new DWSqlInfo(build(tableAlias, parameters), parameters);
    }

    /** The rule as SQL with the values written in. */
    public String getSQLContainValues(String tableAlias) {
        return build(tableAlias, null);
    }

    private String build(String alias, List<Object> parameters) {
        if (field == null) {
            List<String> parts = new ArrayList<>();
            for (DWRowPermission c : conditions) {
                parts.add(c.build(alias, parameters));
            }
            String joiner = "OR".equalsIgnoreCase(logic) ? " OR " : " AND ";
            return "(" + String.join(joiner, parts) + ")";
        }
        String column = (alias == null ? "" : alias + ".") + field;
        String op = operator.toUpperCase();
        if (op.endsWith("IN")) {
            List<String> marks = new ArrayList<>();
            for (Object v : values) {
                marks.add(place(v, parameters));
            }
            return column + " " + op + " (" + String.join(",", marks) + ")";
        }
        return column + " " + op + " " + place(value, parameters);
    }

    /** "?" with the value added to the parameters, or the value as an SQL literal when there are none. */
    private static String place(Object v, List<Object> parameters) {
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
            v = ((Double) v).longValue();
        }
        if (parameters != null) {
            parameters.add(v);
            return "?";
        }
        return v instanceof Number ? v.toString() : "'" + v.toString().replace("'", "''") + "'";
    }
}
