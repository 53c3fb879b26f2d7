/*
 * Employee service that passes data sets straight to the DAO for post, put and delete. It reads
 * employees by id or by page over a fixed "select * from demo_employee" base query. Every call
 * turns tenant handling off and wraps the DAO result with DWServiceResultBuilder. post, put and
 * delete have identical bodies, so the method called does not pick the operation; the data set is
 * executed as given.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service.impl;

import com.drarenor.app.container.exceptions.DWArgumentException;
import com.drarenor.app.dao.DWDao;
import com.drarenor.app.dao.DWPagableQueryInfo;
import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.dao.DWServiceResultBuilder;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.data.DWDataSetOperationOption;
import com.drarenor.dwsampleapp1.demodapcurrent.service.IDemoEmployeeService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * 员工服务实作类
 */
public class DemoEmployeeServiceImpl implements IDemoEmployeeService {

    @Autowired
    @Qualifier("Dao")
    private DWDao dao;

    @Override
    public Object post(DWDataSet dataset) throws Exception {

        DWDataSetOperationOption option = new DWDataSetOperationOption();
        option.setTenantEnabled(false);
        // The data set passed in goes to the DAO unchanged; only the tenant setting is added.
        Object result = dao.execute(dataset, option);

        return DWServiceResultBuilder.build(result);
    }

    @Override
    public Object put(DWDataSet dataset) throws Exception {

        DWDataSetOperationOption option = new DWDataSetOperationOption();
        option.setTenantEnabled(false);

        Object result = dao.execute(dataset, option);

        return DWServiceResultBuilder.build(result);
    }

    @Override
    public Object delete(DWDataSet dataset) throws Exception {

        DWDataSetOperationOption option = new DWDataSetOperationOption();
        option.setTenantEnabled(false);

        Object result = dao.execute(dataset, option);

        return DWServiceResultBuilder.build(result);
    }

    @Override
    public Object get(String id) throws Exception {

        // 報錯
        if (id == null || id.isEmpty()) {
            // A null or empty id is rejected before any option or query is built.
            throw new DWArgumentException("id", "id is null or empty!");
        }

        // select * from demo_employee where employeeid = ?
        DWQueryInfo queryInfo = new DWQueryInfo();
        // The equality condition on employeeid is applied over the fixed base SQL given to
        // dao.select below.
        queryInfo.addEqualInfo("employeeid", id);

        // 不启用租户
        DWDataSetOperationOption option = new DWDataSetOperationOption();
        option.setTenantEnabled(false);

        Object result = dao.select(queryInfo, "select * from demo_employee", option);
        return DWServiceResultBuilder.build(result);
    }

    @Override
    public Object getList(DWPagableQueryInfo queryInfo) throws Exception {

        // 不启用租户
        DWDataSetOperationOption option = new DWDataSetOperationOption();
        option.setTenantEnabled(false);

        // The caller's conditions and paging from queryInfo are applied over the fixed
        // demo_employee base query.
        Object result = dao.selectWithPage(queryInfo, "select * from demo_employee", option);

        return DWServiceResultBuilder.build(result);
    }

}
