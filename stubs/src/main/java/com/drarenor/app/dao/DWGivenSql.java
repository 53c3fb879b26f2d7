// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

import com.drarenor.app.dao.filter.DWSQLManagementFieldFilter;
import com.drarenor.utils.DWTenantUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Expands the tags of given SQL: ${tenantsid} becomes "and/where tenantsid = ?" with the caller's tenant (or
 * nothing when the tenant is off or the SQL carries the ignore tag -${tenantsid}); the management-field tags
 * become their columns and ? parameters (or nothing when switched off by option or TAG_DISABLE_MGMT_FIELDS).
 * The extra values are inserted among the given parameters where their ? stand.
 */
public class DWGivenSql {

    private static final String[] TAGS = {DWTenantUtils.TENANT_TAG, DWSQLManagementFieldFilter.TAG_MGMT_FIELD_INSERT_COLUMNS,
        DWSQLManagementFieldFilter.TAG_MGMT_FIELD_INSERT_PARAMS, DWSQLManagementFieldFilter.TAG_MGMT_FIELD_UPDATE_COLUMNS};

    private DWGivenSql() {
    }

    public static DWSqlInfo expand(DWSqlContext ctx, String sql, Object... params) {
        List<Object> given = params == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(params));
        String ignoreTag = DWTenantUtils.getTenantIgnoreTagByColumnName();
        boolean tenant = !sql.contains(ignoreTag) && ctx.tenantOnForSql();
        boolean mgmt = ctx.managementFieldsOn() && !sql.contains(DWSQLManagementFieldFilter.TAG_DISABLE_MGMT_FIELDS);
        String rest = sql.replace(ignoreTag, "").replace(DWSQLManagementFieldFilter.TAG_DISABLE_MGMT_FIELDS, "");
        StringBuilder out = new StringBuilder();
        List<Object> outParams = new ArrayList<>();
        int used = 0;
        while (true) {
            int at = -1;
            String tag = null;
            for (String t : TAGS) {
                int i = rest.indexOf(t);
                if (i >= 0 && (at < 0 || i < at)) {
                    at = i;
                    tag = t;
                }
            }
            String segment = at < 0 ? rest : rest.substring(0, at);
            out.append(segment);
            int marks = (int) segment.chars().filter(c -> c == '?').count();
            for (int i = 0; i < marks && used < given.size(); i++) {
                outParams.add(given.get(used++));
            }
            if (at < 0) {
                break;
            }
            rest = rest.substring(at + tag.length());
            Date now = new Date();
            if (tag.equals(DWTenantUtils.TENANT_TAG)) {
                if (tenant) {
                    out.append(DWQuerySqlBuilder.hasWhere(out) ? " and " : " where ").append(DWSqlContext.TENANT_COLUMN).append(" = ? ");
                    outParams.add(ctx.tenantSid());
                }
            } else if (tag.equals(DWSQLManagementFieldFilter.TAG_MGMT_FIELD_INSERT_COLUMNS)) {
                if (mgmt) {
                    out.append(", ").append(DWSQLManagementFieldFilter.CREATE_BY).append(", ").append(DWSQLManagementFieldFilter.CREATE_TIME);
                }
            } else if (tag.equals(DWSQLManagementFieldFilter.TAG_MGMT_FIELD_INSERT_PARAMS)) {
                if (mgmt) {
                    out.append(", ?, ?");
                    outParams.add(ctx.user());
                    outParams.add(now);
                }
            } else {
                if (mgmt) {
                    out.append(", ").append(DWSQLManagementFieldFilter.MODIFY_BY).append(" = ?, ")
                            .append(DWSQLManagementFieldFilter.MODIFY_TIME).append(" = ?");
                    outParams.add(ctx.user());
                    outParams.add(now);
                }
                out.append(" ");
            }
        }
        while (used < given.size()) {
            outParams.add(given.get(used++));
        }
        return new DWSqlInfo(out.toString().trim(), outParams);
    }
}
