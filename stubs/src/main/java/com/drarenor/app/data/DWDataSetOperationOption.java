// Stand-in for the platform's dataset types (the platform library is not available).
package com.drarenor.app.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Options of one DAO call: tenant, management fields, version, cascades, max seq, batch conditions, statements. */
public class DWDataSetOperationOption {

    private Boolean tenantEnabled;
    private final Set<String> tenantDisabledTableNames = new HashSet<>();
    private Boolean managementFieldEnabled;
    private boolean selectVersionFieldEnabled;
    private boolean calculateMaxSeqEnabled;
    private String calculateMaxSeqFieldName = "seq";
    private final List<DWCascadeQueryInfo> cascadeQueries = new ArrayList<>();
    private final List<String[]> cascadeDeletings = new ArrayList<>();
    private final DWDataSetInsertOption insertOption = new DWDataSetInsertOption();
    private final DWDataSetBatchOption updateOption = new DWDataSetBatchOption();
    private final DWDataSetBatchOption deleteOption = new DWDataSetBatchOption();
    private DWDataTableStatementOption tableStatementOption = new DWDataTableStatementOption();

    /** Null: the application setting decides. */
    public Boolean getTenantEnabled() {
        return tenantEnabled;
    }

    public void setTenantEnabled(boolean tenantEnabled) {
        this.tenantEnabled = tenantEnabled;
    }

    public Set<String> getTenantDisabledTableNames() {
        return tenantDisabledTableNames;
    }

    public void setTenantDisabledTableNames(String... names) {
        tenantDisabledTableNames.addAll(Arrays.asList(names));
    }

    /** Null: enabled. */
    public Boolean getManagementFieldEnabled() {
        return managementFieldEnabled;
    }

    public void setManagementFieldEnabled(boolean managementFieldEnabled) {
        this.managementFieldEnabled = managementFieldEnabled;
    }

    public boolean isSelectVersionFieldEnabled() {
        return selectVersionFieldEnabled;
    }

    public void setSelectVersionFieldEnabled(boolean selectVersionFieldEnabled) {
        this.selectVersionFieldEnabled = selectVersionFieldEnabled;
    }

    public boolean isCalculateMaxSeqEnabled() {
        return calculateMaxSeqEnabled;
    }

    public void setCalculateMaxSeqEnabled(boolean calculateMaxSeqEnabled) {
        this.calculateMaxSeqEnabled = calculateMaxSeqEnabled;
    }

    public String getCalculateMaxSeqFieldName() {
        return calculateMaxSeqFieldName;
    }

    public void setCalculateMaxSeqFieldName(String calculateMaxSeqFieldName) {
        this.calculateMaxSeqFieldName = calculateMaxSeqFieldName;
    }

    public DWCascadeQueryInfo addCascadeQuery(String masterTable, String detailTable) {
        DWCascadeQueryInfo info = new DWCascadeQueryInfo(masterTable, detailTable);
        cascadeQueries.add(info);
        return info;
    }

    public List<DWCascadeQueryInfo> getCascadeQueries() {
        return cascadeQueries;
    }

    public void addCascadeDeleting(String masterTable, String detailTable) {
        cascadeDeletings.add(new String[] {masterTable, detailTable});
    }

    public List<String[]> getCascadeDeletings() {
        return cascadeDeletings;
    }

    public DWDataSetInsertOption getInsertOption() {
        return insertOption;
    }

    public DWDataSetBatchOption getUpdateOption() {
        return updateOption;
    }

    public DWDataSetBatchOption getDeleteOption() {
        return deleteOption;
    }

    public DWDataTableStatementOption getTableStatementOption() {
        return tableStatementOption;
    }

    /** Sets an option by key (DWSQLOptionsBuilder constants). */
    public void set(String key, Object value) {
        if (DWSQLOptionsBuilder.OPTION_TABLE_STATEMENT_OPTION.equals(key)) {
            tableStatementOption = (DWDataTableStatementOption) value;
        }
    }
}
