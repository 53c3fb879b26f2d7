/*
 * Demonstrates raw-SQL calls on DWDao: a parameterized select whose statement depends on the type
 * argument, and a single update run inside a Spring transaction. Both calls switch off tenant
 * handling and pass their bound values as an Object array in placeholder order. @DWLogOperation
 * asks for the executed SQL to be logged.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service.impl;

import com.drarenor.app.dao.DWDao;
import com.drarenor.app.dao.DWServiceResultBuilder;
import com.drarenor.app.data.DWDataSetOperationOption;
import com.drarenor.app.log.operation.annotation.DWLogOperation;
import com.drarenor.app.service.DWServiceResult;
import com.drarenor.dwsampleapp1.demodapcurrent.service.IDemoDWBasicDaoFeaturesService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 *  Example: Dao API features: sql execute
 */
public class DemoDWBasicDaoFeaturesService implements IDemoDWBasicDaoFeaturesService {

    @Autowired
    @Qualifier("dw-dao")
    DWDao dao;

    /**
     * api路径： /dw/app/demo-dap-current/basic/getWithSqlException
     *
     * 示例支持：
     * type=get
     * type=throw_exception
     */
    @Override
    @DWLogOperation(logSql = true) //可以记录用来查询的sql
    public DWServiceResult getWithException(Map<String, Object> params, String type) throws Exception {
        String sql = "select xxx";
        // Only the exact string "throw_exception" keeps the statement without a placeholder. Any
        // other type, including null, uses the order query, whose one ? is bound to "s001" below.
        if ("throw_exception".equals(type))
            sql = "select xxx";
        else
            sql = "select * from dappratice1_order where salesman_id = ? ";
        DWDataSetOperationOption option = new DWDataSetOperationOption();
        option.setTenantEnabled(false);//关闭DW租户
        List<Map<String, Object>> data = this.dao.select(option,sql, new Object[]{"s001"});
        return DWServiceResultBuilder.build(data);
    }

    /**
     * 在当前service层新增method，在method上添加事务传播特性
     * 事务特性Propagation.REQUIRED: 有事务,则共用事务；没有事务,则单独开启一个事务
     * rollbackForClassName：指定异常时回滚
     *
     * 访问url：http://localhost:8080/dw/app/demo-dap-current/basic/update
     */
    @Override
    @DWLogOperation(logSql = true) //可以记录sql执行详情
    @Transactional(propagation = Propagation.REQUIRED, rollbackForClassName = "Exception")
    public DWServiceResult update(Map<String, Object> params, String type) throws Exception {
        String sql = "update dappratice1_order set org_id = ? where order_id = ?";

        DWDataSetOperationOption option = new DWDataSetOperationOption();
        option.setTenantEnabled(false);//关闭DW租户
        // The first value fills org_id and the second fills the order_id condition. The returned
        // count of affected rows becomes the result body, and an Exception here rolls back the
        // REQUIRED transaction.
        int updateRows = this.dao.update(option,sql, new Object[]{"456", "1608779663473"});
        return DWServiceResultBuilder.build(updateRows);
    }

}
