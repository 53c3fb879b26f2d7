package com.drarenor.dwsampleapp1.basic.dao;

import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.MapListHandler;

/**
 * Thin wrapper over a DbUtils QueryRunner; every call binds params to the statement's ?
 * placeholders in order, so the number and order of params must match the SQL.
 */
public class BasicDao implements IBasicDao {
    QueryRunner queryRunner;

    /**
     * The runner is taken as given; each call uses it as configured by the caller.
     */
    public BasicDao(QueryRunner queryRunner) {
        this.queryRunner = queryRunner;
    }

    /**
     * 查询
     *
     * @param statement 语句
     * @param params    参数
     * @return 查询结果
     * @throws Exception 异常
     */
    @Override
    public List<Map<String, Object>> select(String statement, Object... params) throws Exception {
        // MapListHandler gives one map per row, keyed by column label; no matching rows yields an
        // empty list.
        return queryRunner.query(statement, new MapListHandler(), params);
    }

    /**
     * 增加
     *
     * @param statement 语句
     * @param params    参数
     * @return 影响行数
     * @throws Exception 异常
     */
    @Override
    public int insert(String statement, Object... params) throws Exception {
        // insert, update and delete all run the same QueryRunner.update, so the statement text
        // alone decides what happens.
        return queryRunner.update(statement, params);
    }

    /**
     * 更新
     *
     * @param statement 语句
     * @param params    参数
     * @return 影响行数
     * @throws Exception 异常
     */
    @Override
    public int update(String statement, Object... params) throws Exception {
        return queryRunner.update(statement, params);
    }

    /**
     * 删除
     *
     * @param statement 语句
     * @param params    参数
     * @return 影响行数
     * @throws Exception 异常
     */
    @Override
    public int delete(String statement, Object... params) throws Exception {
        return queryRunner.update(statement, params);
    }
}
