/*
 * Serves insert, update, delete and query requests for the demo_mgmt_fields table by building a
 * DWDataSetOperationOption per call, passing it with the data or query to the injected dao, and
 * wrapping whatever the dao returns through DWServiceResultBuilder. All methods except
 * postByCustomSQL switch tenant separation off through the options. postByCustomSQL instead starts
 * its SQL with a tenant-ignore tag. The write methods control platform management fields in one of
 * three ways: an option flag, a disable tag placed before the SQL, or column and parameter tags
 * embedded inside the SQL.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service.impl;

import com.drarenor.app.dao.DWDao;
import com.drarenor.app.dao.DWPagableQueryInfo;
import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.dao.DWQueryInfoBuilder;
import com.drarenor.app.dao.DWServiceResultBuilder;
import com.drarenor.app.dao.filter.DWSQLManagementFieldFilter;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.data.DWDataSetBuilder;
import com.drarenor.app.data.DWDataSetOperationOption;
import com.drarenor.dwsampleapp1.demodapcurrent.service.IDemoMgmtFieldService;
import com.drarenor.utils.DWTenantUtils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.validation.annotation.Validated;

/**
 * 数据表demo_mgmt_fields平台管理字段的增/删/改/查范例
 *
 * Validated注解可触发
 *  @NotEmpty, @NotBlank, @Min, @Max, @Pattern...注解之service入参值验证
 */
@Validated
public class DemoMgmtFieldServiceImpl implements IDemoMgmtFieldService {

    /* 本DAO用于demo_mgmt_fields之增/改/删/查等操作 */
    @Autowired
    @Qualifier("Dao")
    private DWDao dao;

    /**
     * Overwrites any table name the caller set on queryInfo, so the paged query always targets
     * demo_mgmt_fields; the caller's object is changed as a side effect.
     */
    @Override
    public Object getList(DWPagableQueryInfo queryInfo) throws Exception {
        // 查询的资料表名称
        queryInfo.setTableName("demo_mgmt_fields");

        // 设定操作之选项
        DWDataSetOperationOption options = new DWDataSetOperationOption();
        // 关闭虚拟多租户区分
        options.setTenantEnabled(false);

        Object result = dao.selectWithPage(queryInfo, options);
        return DWServiceResultBuilder.build(result);
    }

    /**
     * The builder pairs each value in oids with the primary key column id, so the select matches
     * rows whose id is in the list.
     */
    @Override
    public Object get(List<Object> oids) throws Exception {

        // 查询oid栏位与资料表栏位之对应关系
        DWQueryInfoBuilder builder = new DWQueryInfoBuilder();
        // oid栏位名称 与 资料表栏位之对应关系
        DWQueryInfo queryInfo = builder.setOids(oids).setPrimaryKeyName("id").create();
        // 资料表名称
        queryInfo.setTableName("demo_mgmt_fields");

        // 设定操作之选项
        DWDataSetOperationOption options = new DWDataSetOperationOption();
        // 关闭虚拟多租户区分
        options.setTenantEnabled(false);

        Object result = dao.select(queryInfo, options);
        return DWServiceResultBuilder.build(result);
    }

    /**
     * Delegates with management fields enabled, so callers of the one-argument form always get the
     * platform's management field handling.
     */
    @Override
    public Object post(DWDataSet dataset) throws Exception {
        return post(dataset, true);
    }

    /**
     * The flag is passed straight to setManagementFieldEnabled. The body is identical to put's, so
     * nothing here separates an insert from an update.
     */
    @Override
    public Object post(DWDataSet dataset, boolean mgmtFieldEnabled) throws Exception {

        // 设定操作之选项
        DWDataSetOperationOption options = new DWDataSetOperationOption();
        // 关闭虚拟多租户区分
        options.setTenantEnabled(false);
        // 是否启用管理字段
        options.setManagementFieldEnabled(mgmtFieldEnabled);

        Object result = dao.execute(dataset, options);
        return DWServiceResultBuilder.build(result);
    }

    /**
     * Same delegation as post: management fields are enabled by default.
     */
    @Override
    public Object put(DWDataSet dataset) throws Exception {
        return put(dataset, true);
    }

    @Override
    public Object put(DWDataSet dataset, boolean mgmtFieldEnabled) throws Exception {
        // 设定操作之选项
        DWDataSetOperationOption options = new DWDataSetOperationOption();
        // 关闭虚拟多租户区分
        options.setTenantEnabled(false);
        // 是否启用管理字段
        options.setManagementFieldEnabled(mgmtFieldEnabled);

        Object result = dao.execute(dataset, options);
        return DWServiceResultBuilder.build(result);
    }

    /**
     * The dataset carries only deleted oids for demo_mgmt_fields, so dao.execute receives
     * deletions and nothing else. The management field option is left at its default here.
     */
    @Override
    public Object delete(List<Object> oids) throws Exception {
        // 资料集
        DWDataSetBuilder builder = new DWDataSetBuilder();
        // 设定欲删除的oid栏位值
        DWDataSet dataset = builder.addTable("demo_mgmt_fields").setDeletedOids(oids).createDataSet();

        // 操作选项设定
        DWDataSetOperationOption options = new DWDataSetOperationOption();
        // 关闭虚拟多租户区分
        options.setTenantEnabled(false);

        Object result = dao.execute(dataset, options);
        return DWServiceResultBuilder.build(result);
    }

    /**
     * Worked cases: with addTag true the statement is INSERT INTO demo_mgmt_fields (memo + column
     * tag) VALUES (? + parameter tag). With addTag false and disableInOptionsOrTag true, it is a
     * plain two-part insert and the option turns management fields off. With both false, the
     * disable tag is placed ahead of INSERT. The tenant-ignore tag is always first.
     */
    @Override
    /**
     * @param addTag : 是否在SQL中嵌入平台管理字段的栏位与参数标记
     * @param disableInOptionsOrTag : addTag为false时,true则以操作选项关闭管理字段,false则在SQL中加入关闭管理字段标记
     */
    public Object postByCustomSQL(String memo, boolean addTag, boolean disableInOptionsOrTag) throws Exception {
        StringBuilder sqlBuilder = new StringBuilder();
        // 嵌入忽略租户栏位的标记
        sqlBuilder.append(DWTenantUtils.getTenantIgnoreTagByColumnName());
        DWDataSetOperationOption options = new DWDataSetOperationOption();
        // This branch runs before the INSERT text is appended so that the disable tag ends up in
        // front of the statement, right after the tenant tag. When addTag is true,
        // disableInOptionsOrTag is ignored.
        if(!addTag) {
            if(disableInOptionsOrTag){
                // 以操作选项关闭管理字段
                options.setManagementFieldEnabled(false);
            }else{
                // 以SQL标记关闭管理字段
                sqlBuilder.append(DWSQLManagementFieldFilter.TAG_DISABLE_MGMT_FIELDS);
            }
        }
        // 拼接sql
        sqlBuilder.append("INSERT INTO ").append("demo_mgmt_fields (memo");
        // This check and the one below test the same flag, so the column tag and the parameter tag
        // are always added together or not at all.
        if(addTag) {
            // 管理字段栏位标记
            sqlBuilder.append(DWSQLManagementFieldFilter.TAG_MGMT_FIELD_INSERT_COLUMNS);
        }
        sqlBuilder.append(") ").append("VALUES (?");
        if(addTag) {
            // 管理字段参数标记
            sqlBuilder.append(DWSQLManagementFieldFilter.TAG_MGMT_FIELD_INSERT_PARAMS);
        }
        sqlBuilder.append(")");

        // The SQL has one ? placeholder of its own, so the parameter array holds memo alone.
        String sql = sqlBuilder.toString();
        // sql参数,以?设置
        Object[] sqlParameter = new Object[] {memo};

        // 执行自定义SQL
        int result = dao.update(options, sql, sqlParameter);
        // The built result wraps the affected row count returned by dao.update.
        return DWServiceResultBuilder.build(result);
    }

    /**
     * The update-column tag sits between memo=? and WHERE, so any management columns join the SET
     * list. Parameters go in placeholder order, memo then id. Unlike postByCustomSQL, this method
     * has no switch to leave management fields out.
     */
    @Override
    /** 自定义SQL执行Update */
    public Object putByCustomSQL(int id, String memo) throws Exception {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("UPDATE ").append("demo_mgmt_fields SET memo=?")
        .append(DWSQLManagementFieldFilter.TAG_MGMT_FIELD_UPDATE_COLUMNS).append(" WHERE id=?");

        String sql = sqlBuilder.toString();
        // sql参数,以?设置
        Object[] sqlParameter = new Object[] {memo, id};

        // 操作选项设定
        DWDataSetOperationOption option = new DWDataSetOperationOption();
        // 关闭虚拟多租户区分
        option.setTenantEnabled(false);

        // 执行自定义SQL
        int result = dao.update(option, sql, sqlParameter);
        // 返回Update的影响笔数
        return DWServiceResultBuilder.build(result);
    }
}
