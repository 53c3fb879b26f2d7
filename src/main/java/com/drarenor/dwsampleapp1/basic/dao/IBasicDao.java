package com.drarenor.dwsampleapp1.basic.dao;

import java.util.List;
import java.util.Map;

/**
 * Every method takes raw SQL plus positional parameters; callers own the statement text.
 */
public interface IBasicDao {

    /**
     * 查询
     *
     * @param statement 语句
     * @param params    参数
     * @return 查询结果
     * @throws Exception 异常
     */
    List<Map<String, Object>> select(String statement, Object... params) throws Exception;

    /**
     * 增加
     *
     * @param statement 语句
     * @param params    参数
     * @return 影响行数
     * @throws Exception 异常
     */
    int insert(String statement, Object... params) throws Exception;

    /**
     * 更新
     *
     * @param statement 语句
     * @param params    参数
     * @return 影响行数
     * @throws Exception 异常
     */
    int update(String statement, Object... params) throws Exception;

    /**
     * 删除
     *
     * @param statement 语句
     * @param params    参数
     * @return 影响行数
     * @throws Exception 异常
     */
    int delete(String statement, Object... params) throws Exception;
}
