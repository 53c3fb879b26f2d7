// Stand-in for the platform's dataset types (the platform library is not available).
package com.drarenor.app.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Named tables of rows. JSON form: {"table":[{"col":v,"$state":"C"},...],...}; a bare array is table "$unassigned";
 * a row value that is an array of objects is a detail table of that row (named by the key).
 */
public class DWDataSet {

    private static final String UNASSIGNED = "$unassigned";

    private final Map<String, DWDataTable> tables = new LinkedHashMap<>();

    public DWDataTable newTable(String name) {
        DWDataTable table = tables.get(name);
        if (table == null) {
            table = new DWDataTable(name);
            table.setDataSet(this);
            tables.put(name, table);
        }
        return table;
    }

    public DWDataTable getTable(String name) {
        return tables.get(name);
    }

    public DWDataTableCollection getTables() {
        return new DWDataTableCollection(tables.values());
    }

    void rename(DWDataTable table, String newName) {
        Map<String, DWDataTable> copy = new LinkedHashMap<>(tables);
        tables.clear();
        copy.forEach((k, v) -> tables.put(v == table ? newName : k, v));
    }

    /**
     * The tables as plain maps and lists: {table: [ {col: value, detailTable: [...]}, ... ]}; a single-row table
     * gives its row's own value map (changes to it change the row).
     */
    public Map<String, Object> getSourceMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        tables.forEach((name, table) -> map.put(name, !table.isSingleRow() ? toList(table)
                : table.getRows().isEmpty() ? null : table.getRow(0).getData()));
        return map;
    }

    static List<Object> toList(DWDataTable table) {
        List<Object> list = new ArrayList<>();
        for (DWDataRow row : table.getRows()) {
            Map<String, Object> m = new LinkedHashMap<>();
            row.getData().forEach((k, v) -> m.put(k, plain(v)));
            if (row.getState() != null && !row.isLoaded()) {
                m.put(DWDataRow.STATE_KEY, row.getState());
            }
            list.add(m);
        }
        return list;
    }

    private static Object plain(Object v) {
        if (v instanceof DWDataSet) {
            return ((DWDataSet) v).getSourceMap();
        }
        return v instanceof DWDataTable ? toList((DWDataTable) v) : v;
    }

    /** Builds a dataset from its JSON form (see the class comment). */
    public static DWDataSet fromJson(JsonElement json) {
        DWDataSet ds = new DWDataSet();
        if (json == null || json.isJsonNull()) {
            return ds;
        }
        if (json.isJsonArray()) {
            readRows(ds.newTable(UNASSIGNED), json);
        } else if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                readRows(ds.newTable(e.getKey()), e.getValue());
            }
        }
        return ds;
    }

    private static void readRows(DWDataTable table, JsonElement rows) {
        for (JsonElement item : rows.getAsJsonArray()) {
            DWDataRow row = table.newRow();
            JsonObject o = item.getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonArray() && v.getAsJsonArray().size() > 0 && v.getAsJsonArray().get(0).isJsonObject()) {
                    DWDataTable detail = new DWDataTable(e.getKey());
                    readRows(detail, v);
                    row.set(e.getKey(), detail);
                } else {
                    row.set(e.getKey(), toJava(v));
                }
            }
        }
    }

    /** A JSON value as Java: null, Boolean, Integer (Long when larger, Double with a fraction), String, or Gson's plain List/Map. */
    public static Object toJava(JsonElement v) {
        if (v.isJsonNull()) {
            return null;
        }
        if (!v.isJsonPrimitive()) {
            return new Gson().fromJson(v, Object.class);
        }
        JsonPrimitive p = v.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            String s = p.getAsString();
            if (s.contains(".") || s.contains("e") || s.contains("E")) {
                return p.getAsDouble();
            }
            long l = p.getAsLong();
            return l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE ? (Object) (int) l : (Object) l;
        }
        return p.getAsString();
    }

}
