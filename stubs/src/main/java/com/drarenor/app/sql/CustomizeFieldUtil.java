// Stand-in for the platform's custom-field metadata lookup (the platform library is not available).
package com.drarenor.app.sql;

import com.drarenor.app.service.DWServiceContext;
import com.drarenor.host.DWHost;
import com.google.gson.Gson;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Custom (tenant-defined) fields of a table, read from the settings file {@code config/custom-fields.json}:
 * tenant sid → table name → that table's custom-field description.
 */
public class CustomizeFieldUtil {

    public static final String FILE = "config/custom-fields.json";

    /** The custom-field description of the table for the caller's tenant; an empty map when it has none. */
    @SuppressWarnings("unchecked")
    public static Object getMetadataByTenantAndTablename(String tableName) {
        Object tenantSid = DWServiceContext.getContext().getProfile().get("tenantSid");
        File file = new File(DWHost.get().appDir(), FILE);
        if (tenantSid == null || !file.isFile()) {
            return new HashMap<String, Object>();
        }
        Map<String, Object> all;
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            all = new Gson().fromJson(reader, Map.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + file + ": " + e.getMessage(), e);
        }
        Map<String, Object> tables = (Map<String, Object>) all.get(String.valueOf(tenantSid));
        Object table = tables == null ? null : tables.get(tableName);
        return table == null ? new HashMap<String, Object>() : new HashMap<>((Map<String, Object>) table);
    }
}
