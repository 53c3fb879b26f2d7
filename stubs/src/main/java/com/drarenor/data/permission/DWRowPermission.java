// Stand-in for the data permission library's row rule (the library is not available).
package com.drarenor.data.permission;

import com.drarenor.app.dao.DWSqlInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * A row rule: either one condition (field, operator, value or values) or a group of rules joined
 * by logic AND/OR. An empty rule lets every row through.
 */
public class DWRowPermission {

    private static final Set<String> OPERATORS = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

    static {
        OPERATORS.addAll(Arrays.asList("=", "<>", "!=", ">", ">=", "<", "<=", "LIKE", "NOT LIKE", "IN", "NOT IN"));
    }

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
            if (conditions == null || conditions.isEmpty()) {
                return "1=1";
            }
            List<String> parts = new ArrayList<>();
            for (DWRowPermission c : conditions) {
                parts.add(c.build(alias, parameters));
            }
            String joiner = "OR".equalsIgnoreCase(logic) ? " OR " : " AND ";
            return "(" + String.join(joiner, parts) + ")";
        }
        if (!OPERATORS.contains(operator) || !field.matches("\\w+")) {
            throw new IllegalArgumentException("bad data permission condition: " + field + " " + operator);
        }
        String column = (alias == null ? "" : alias + ".") + field;
        String op = operator.toUpperCase();
        if (op.endsWith("IN")) {
            List<Object> list = values != null ? values : Collections.singletonList(value);
            List<String> marks = new ArrayList<>();
            for (Object v : list) {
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
        if (v == null) {
            return "NULL";
        }
        return v instanceof Number || v instanceof Boolean ? v.toString() : "'" + v.toString().replace("'", "''") + "'";
    }
}
