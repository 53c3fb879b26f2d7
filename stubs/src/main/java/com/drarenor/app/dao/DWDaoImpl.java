// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

import com.drarenor.app.dao.dialect.DWMySQLDialect;
import com.drarenor.app.dao.dialect.DWSQLDialect;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.data.DWDataSetOperationOption;
import com.drarenor.app.metadata.DWMetadataContainer;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.dbutils.BasicRowProcessor;
import org.apache.commons.dbutils.BeanProcessor;
import org.apache.commons.dbutils.GenerousBeanProcessor;
import org.apache.commons.dbutils.RowProcessor;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The DAO over Spring's JdbcTemplate on one DataSource (so @Transactional joins). Query SQL comes from
 * DWQuerySqlBuilder, results through DWDataSetReader, dataset writes through DWDataSetWriter, given SQL through
 * DWGivenSql (its tags expanded).
 */
public class DWDaoImpl implements DWDao {

    private final DataSource dataSource;
    private final JdbcTemplate jdbc;
    private boolean mapUnderscoreToCamelCase = true;

    public DWDaoImpl(DataSource dataSource) {
        this.dataSource = dataSource;
        this.jdbc = new JdbcTemplate(dataSource);
        DWMetadataContainer.registerDataSource(dataSource);
    }

    /** The context of one call with this option. */
    public DWSqlContext context(DWDataSetOperationOption option) {
        return new DWSqlContext(dataSource, jdbc, option);
    }

    public DWSQLDialect getDialect() {
        return new DWMySQLDialect(this);
    }

    /** Bean mapping: true maps order_id to property orderId, false only to a property named like the column. */
    public void setMapUnderscoreToCamelCase(boolean mapUnderscoreToCamelCase) {
        this.mapUnderscoreToCamelCase = mapUnderscoreToCamelCase;
    }

    private RowProcessor rowProcessor() {
        return new BasicRowProcessor(mapUnderscoreToCamelCase ? new GenerousBeanProcessor() : new BeanProcessor());
    }

    @Override
    public DWSQLExecutionResult execute(DWDataSet dataSet) {
        return execute(dataSet, null);
    }

    @Override
    public DWSQLExecutionResult execute(DWDataSet dataSet, DWDataSetOperationOption option) {
        return new DWDataSetWriter(context(option)).execute(dataSet);
    }

    @Override
    public DWDataSet select(DWQueryInfo queryInfo) {
        return select(queryInfo, (DWDataSetOperationOption) null);
    }

    @Override
    public DWDataSet select(DWQueryInfo queryInfo, DWDataSetOperationOption option) {
        return new DWDataSetReader(context(option)).read(queryInfo, null, false);
    }

    @Override
    public DWDataSet select(DWQueryInfo queryInfo, String sql) {
        return select(queryInfo, sql, null);
    }

    @Override
    public DWDataSet select(DWQueryInfo queryInfo, String sql, DWDataSetOperationOption option) {
        return new DWDataSetReader(context(option)).read(queryInfo, sql, false);
    }

    @Override
    public List<Map<String, Object>> select(String sql, Object... params) {
        return select((DWDataSetOperationOption) null, sql, params);
    }

    @Override
    public List<Map<String, Object>> select(DWDataSetOperationOption option, String sql, Object... params) {
        DWSqlContext ctx = context(option);
        return ctx.queryMaps(DWGivenSql.expand(ctx, sql, params));
    }

    @Override
    public <T> List<T> select(DWDataSetOperationOption option, Class<T> type, String sql, Object... params) {
        return select(option, type, rowProcessor(), sql, params);
    }

    @Override
    public <T> List<T> select(DWDataSetOperationOption option, Class<T> type, RowProcessor processor, String sql, Object... params) {
        DWSqlContext ctx = context(option);
        return beans(ctx, DWGivenSql.expand(ctx, sql, params), type, processor);
    }

    private <T> List<T> beans(DWSqlContext ctx, DWSqlInfo st, Class<T> type, RowProcessor processor) {
        ctx.log(st);
        return jdbc.query(st.getSql(), rs -> {
            return processor.toBeanList(rs, type);
        }, st.getParameters().toArray());
    }

    @Override
    public <T> List<T> select(Class<T> type, DWQueryInfo queryInfo, DWDataSetOperationOption option) {
        DWSqlContext ctx = context(option);
        return beans(ctx, new DWQuerySqlBuilder(ctx).select(queryInfo, null, false, null), type, rowProcessor());
    }

    @Override
    public Object selectOne(DWQueryInfo queryInfo, String sql) {
        DWDataSet ds = select(queryInfo, sql);
        ds.getTables().getPrimaryTable().setSingleRow(true);
        return ds;
    }

    @Override
    public <T> T selectOne(Class<T> type, DWQueryInfo queryInfo, DWDataSetOperationOption option) {
        List<T> list = select(type, queryInfo, option);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public DWPaginationQueryResult selectWithPage(DWPagableQueryInfo queryInfo) {
        return selectWithPage(queryInfo, (DWDataSetOperationOption) null);
    }

    @Override
    public DWPaginationQueryResult selectWithPage(DWPagableQueryInfo queryInfo, DWDataSetOperationOption option) {
        return selectWithPage(queryInfo, null, option);
    }

    @Override
    public DWPaginationQueryResult selectWithPage(DWPagableQueryInfo queryInfo, String sql) {
        return selectWithPage(queryInfo, sql, null);
    }

    /** A page of the query info's rows (or of the given SQL's when not null) with the count of all of them. */
    @Override
    public DWPaginationQueryResult selectWithPage(DWPagableQueryInfo queryInfo, String sql, DWDataSetOperationOption option) {
        DWDataSetReader reader = new DWDataSetReader(context(option));
        long count = reader.count(queryInfo, sql);
        return new DWPaginationQueryResult(count, queryInfo.getPageSize(), queryInfo.getPageNumber(), reader.read(queryInfo, sql, true));
    }

    @Override
    public <T> DWPaginationQueryBeanResult<T> selectWithPage(Class<T> type, DWPagableQueryInfo queryInfo, DWDataSetOperationOption option) {
        DWSqlContext ctx = context(option);
        DWQuerySqlBuilder builder = new DWQuerySqlBuilder(ctx);
        long count = ctx.number(builder.count(queryInfo, null));
        List<T> data = beans(ctx, builder.select(queryInfo, null, true, null), type, rowProcessor());
        return new DWPaginationQueryBeanResult<>(count, queryInfo.getPageSize(), queryInfo.getPageNumber(), data);
    }

    @Override
    public int update(String sql, Object... params) {
        return update(null, sql, params);
    }

    @Override
    public int update(DWDataSetOperationOption option, String sql, Object... params) {
        DWSqlContext ctx = context(option);
        return ctx.update(DWGivenSql.expand(ctx, sql, params));
    }
}
