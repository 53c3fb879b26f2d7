// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.data.DWDataSetOperationOption;

import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.RowProcessor;

/** Data access: query objects or given SQL (values always as parameters) into datasets, maps or beans; dataset writes. */
public interface DWDao {

    DWSQLExecutionResult execute(DWDataSet dataSet);

    DWSQLExecutionResult execute(DWDataSet dataSet, DWDataSetOperationOption option);

    DWDataSet select(DWQueryInfo queryInfo);

    DWDataSet select(DWQueryInfo queryInfo, DWDataSetOperationOption option);

    /** The given SQL (its table name names the result table) with the query info's conditions appended. */
    DWDataSet select(DWQueryInfo queryInfo, String sql);

    DWDataSet select(DWQueryInfo queryInfo, String sql, DWDataSetOperationOption option);

    List<Map<String, Object>> select(String sql, Object... params);

    List<Map<String, Object>> select(DWDataSetOperationOption option, String sql, Object... params);

    <T> List<T> select(DWDataSetOperationOption option, Class<T> type, String sql, Object... params);

    <T> List<T> select(DWDataSetOperationOption option, Class<T> type, RowProcessor processor, String sql, Object... params);

    <T> List<T> select(Class<T> type, DWQueryInfo queryInfo, DWDataSetOperationOption option);

    /** The first row (a map) or null. */
    Object selectOne(DWQueryInfo queryInfo, String sql);

    <T> T selectOne(Class<T> type, DWQueryInfo queryInfo, DWDataSetOperationOption option);

    DWPaginationQueryResult selectWithPage(DWPagableQueryInfo queryInfo);

    DWPaginationQueryResult selectWithPage(DWPagableQueryInfo queryInfo, DWDataSetOperationOption option);

    DWPaginationQueryResult selectWithPage(DWPagableQueryInfo queryInfo, String sql);

    DWPaginationQueryResult selectWithPage(DWPagableQueryInfo queryInfo, String sql, DWDataSetOperationOption option);

    <T> DWPaginationQueryBeanResult<T> selectWithPage(Class<T> type, DWPagableQueryInfo queryInfo, DWDataSetOperationOption option);

    int update(String sql, Object... params);

    int update(DWDataSetOperationOption option, String sql, Object... params);
}
