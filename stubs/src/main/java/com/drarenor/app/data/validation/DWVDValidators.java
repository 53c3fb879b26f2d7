// Stand-in for the platform's dataset/query validators (the platform library is not available).
package com.drarenor.app.data.validation;

import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.data.DWDataRow;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.data.DWDataTable;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Validators of the DWVD annotations. A dataset may hold only the allowed tables (detail tables inside
 * rows included), each row in one of its table's allowed states (rows without a state change nothing);
 * a query info must name one of the allowed tables. A null argument passes.
 */
public final class DWVDValidators {

    private DWVDValidators() {
    }

    public static class TableValidator implements ConstraintValidator<DWVDTable, DWDataSet> {
        private final Map<String, List<String>> allowed = new LinkedHashMap<>();

        @Override
        public void initialize(DWVDTable a) {
            allowed.put(a.name().toLowerCase(), Arrays.asList(a.operations()));
        }

        @Override
        public boolean isValid(DWDataSet value, ConstraintValidatorContext context) {
            return report(checkDataSet(value, allowed), context);
        }
    }

    public static class TablesValidator implements ConstraintValidator<DWVDTables, DWDataSet> {
        private final Map<String, List<String>> allowed = new LinkedHashMap<>();

        @Override
        public void initialize(DWVDTables a) {
            for (DWVDTable t : a.value()) {
                allowed.put(t.name().toLowerCase(), Arrays.asList(t.operations()));
            }
        }

        @Override
        public boolean isValid(DWDataSet value, ConstraintValidatorContext context) {
            return report(checkDataSet(value, allowed), context);
        }
    }

    public static class QueryInfoValidator implements ConstraintValidator<DWVDQueryInfo, DWQueryInfo> {
        private List<String> names;

        @Override
        public void initialize(DWVDQueryInfo a) {
            names = List.of(a.name());
        }

        @Override
        public boolean isValid(DWQueryInfo value, ConstraintValidatorContext context) {
            return report(checkQueryInfo(value, names), context);
        }
    }

    public static class QueryInfosValidator implements ConstraintValidator<DWVDQueryInfos, DWQueryInfo> {
        private List<String> names;

        @Override
        public void initialize(DWVDQueryInfos a) {
            names = Arrays.stream(a.value()).map(DWVDQueryInfo::name).toList();
        }

        @Override
        public boolean isValid(DWQueryInfo value, ConstraintValidatorContext context) {
            return report(checkQueryInfo(value, names), context);
        }
    }

    /** The reason the dataset is refused, or null. */
    static String checkDataSet(DWDataSet dataSet, Map<String, List<String>> allowed) {
        if (dataSet == null) {
            return null;
        }
        for (DWDataTable table : dataSet.getTables()) {
            String reason = checkTable(table, allowed);
            if (reason != null) {
                return reason;
            }
        }
        return null;
    }

    private static String checkTable(DWDataTable table, Map<String, List<String>> allowed) {
        String name = table.getName() == null ? "" : table.getName();
        List<String> operations = allowed.get(name.toLowerCase());
        if (operations == null) {
            return "table " + name + " is not allowed here (allowed tables: " + String.join(", ", allowed.keySet()) + ")";
        }
        for (DWDataRow row : table.getRows()) {
            String state = row.getState();
            if (state != null && operations.stream().noneMatch(state::equalsIgnoreCase)) {
                return "row state " + state + " is not allowed for table " + name + " (allowed: " + String.join(", ", operations) + ")";
            }
            for (Object value : row.getData().values()) {
                String reason = value instanceof DWDataTable ? checkTable((DWDataTable) value, allowed)
                        : value instanceof DWDataSet ? checkDataSet((DWDataSet) value, allowed) : null;
                if (reason != null) {
                    return reason;
                }
            }
        }
        return null;
    }

    static String checkQueryInfo(DWQueryInfo queryInfo, List<String> names) {
        if (queryInfo == null) {
            return null;
        }
        String table = queryInfo.getTableName();
        if (table == null || names.stream().noneMatch(table::equalsIgnoreCase)) {
            return "query of table " + table + " is not allowed here (allowed tables: " + String.join(", ", names) + ")";
        }
        return null;
    }

    private static boolean report(String reason, ConstraintValidatorContext context) {
        if (reason == null) {
            return true;
        }
        context.disableDefaultConstraintViolation();
        context.buildConstraintViolationWithTemplate(reason.replace("{", "\\{").replace("}", "\\}").replace("$", "\\$"))
                .addConstraintViolation();
        return false;
    }
}
