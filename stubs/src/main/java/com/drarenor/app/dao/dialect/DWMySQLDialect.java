// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao.dialect;

import com.drarenor.app.dao.DWDaoImpl;
import com.drarenor.app.dao.DWDataSetWriter;
import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.dao.DWQuerySqlBuilder;
import com.drarenor.app.dao.DWSqlInfo;
import com.drarenor.app.data.DWDataRow;
import com.drarenor.app.data.DWDataSetOperationOption;

import java.util.List;

/** The MariaDB/MySQL dialect of a DAO: the statements that DAO runs. */
public class DWMySQLDialect implements DWSQLDialect {

    private final DWDaoImpl dao;

    public DWMySQLDialect(DWDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public DWSqlInfo parse(DWDataSetOperationOption option, DWQueryInfo queryInfo, List<Object> params) {
        return collect(new DWQuerySqlBuilder(dao.context(option)).select(queryInfo, null, true, null), params);
    }

    @Override
    public DWSqlInfo parseCount(DWDataSetOperationOption option, DWQueryInfo queryInfo, List<Object> params) {
        return collect(new DWQuerySqlBuilder(dao.context(option)).count(queryInfo, null), params);
    }

    @Override
    public DWSqlInfo parse(DWDataSetOperationOption option, DWDataRow row) {
        return new DWDataSetWriter(dao.context(option)).statement(row.getTable().getName(), row);
    }

    private static DWSqlInfo collect(DWSqlInfo st, List<Object> params) {
        if (params != null) {
            params.addAll(st.getParameters());
        }
        return st;
    }
}
