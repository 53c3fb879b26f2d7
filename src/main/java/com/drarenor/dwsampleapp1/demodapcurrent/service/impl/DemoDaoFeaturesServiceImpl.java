/*
 * Runs a fixed series of DAO feature demos and collects, for each one, the generated SQL and
 * either the result or the exception text. The demos cover subqueries in the select list, WHERE,
 * FROM and JOIN positions, insert-from-subquery, and batch updates with custom conditions. Read
 * demos go through generateSubResult, which runs a paged select and renders both the select SQL
 * and the count SQL through the dialect. Write demos build a single DWDataRow and go through
 * execute, which runs the row's data set and then re-parses that row into SQL. Demos that write to
 * the clone table first call registerCloneTableMetadata, which copies demo_order's metadata under
 * the clone name and empties or creates the physical table.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service.impl;

import com.drarenor.app.dao.DWBatchCondition;
import com.drarenor.app.dao.DWDao;
import com.drarenor.app.dao.DWDaoImpl;
import com.drarenor.app.dao.DWOnColumn;
import com.drarenor.app.dao.DWPagableQueryInfo;
import com.drarenor.app.dao.DWPlainTextConditionValue;
import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.dao.DWQueryJoinRelation;
import com.drarenor.app.dao.DWQueryJoinTable;
import com.drarenor.app.dao.DWQueryValueOperator;
import com.drarenor.app.dao.DWServiceResultBuilder;
import com.drarenor.app.dao.DWSubQueryInfo;
import com.drarenor.app.dao.DWSubQueryJoin;
import com.drarenor.app.dao.dialect.DWSQLDialect;
import com.drarenor.app.data.DWDataRow;
import com.drarenor.app.data.DWDataRowState;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.data.DWDataSetOperationOption;
import com.drarenor.app.data.DWDataTable;
import com.drarenor.app.metadata.DWAttribute;
import com.drarenor.app.metadata.DWMetadataContainer;
import com.drarenor.app.metadata.DWValueAttribute;
import com.drarenor.app.metadata.rdbms.DWRdbmsAttributes;
import com.drarenor.app.metadata.rdbms.DWRdbmsMetadata;
import com.drarenor.dwsampleapp1.demodapcurrent.service.IDemoDaoFeaturesService;
import com.drarenor.utils.DWTenantUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class DemoDaoFeaturesServiceImpl implements IDemoDaoFeaturesService {

    @Autowired
    @Qualifier("dw-dao")
    private DWDao dao;

    /**
     * Used as both the metadata key and the physical table name by the 3.1.x and 3.2.2 demos.
     * Because registerCloneTableMetadata truncates this table on every call, rows written by one
     * of those demos are gone before the next one starts.
     */
    private String cloneTableName = "demo_order_forTest";

    /**
     * Outer map keys keep insertion order: "1", "2", then each demo's keys. Keys within one demo
     * come from a HashMap, so their order is not fixed. Failures inside execute or
     * generateSubResult are stored as an "exception" entry and the run continues. Exceptions from
     * registerCloneTableMetadata, or from the raw insert in updateSetSubQueryValue_3_2_2, are not
     * caught and end the whole call.
     */
    public Object executeAllExamples(){
        Map<String,Object> result = new LinkedHashMap<>();

        // 1.0. 创建1个子查询
        DWPagableQueryInfo queryInfo = new DWPagableQueryInfo();
        // Caps the returned page at five rows.
        queryInfo.setPageSize(5);
        // Subquery on demo_order aliased "o", limited to orderid test005 or test006, used below as
        // the FROM source of the outer paged query.
        DWSubQueryInfo demoOrderSubQuery = new DWSubQueryInfo("demo_order", "o").
                addFieldInfo("orderid", DWQueryValueOperator.In, "test005", "test006").get();
        queryInfo.from(demoOrderSubQuery);
        result.put("1",generateSubResult(queryInfo));

        // 2.0 查询全表
        queryInfo = new DWPagableQueryInfo();
        // No condition and no page size are set here, so this reads the whole demo_customer table
        // using DWPagableQueryInfo's own default page size.
        queryInfo.from(new DWSubQueryInfo("demo_customer", "c"));
        result.put("2",generateSubResult(queryInfo));

        // 3.1 增加 (Insert)
        // 3.1.1 子查询"插入"方式
        result.putAll(insertFromSubQuery_3_1_1());
        // 3.1.2 单独设置子查询值
        result.putAll(insertSetSubQueryValue_3_1_2());

        // 3.2 批量修改
        // 3.2.1 使用自定义条件修改
        result.putAll(updateWithCustomCondition_3_2_1());
        // 3.2.2 单独设置子查询值
        result.putAll(updateSetSubQueryValue_3_2_2());

        // 3.4 子查询 (SUB-QUERY)
        // 3.4.1 子查询条件: 1)相等 2)包含于 3)存在于
        // 1)相等
        result.putAll(getSubQuery_3_4_1_1_EqualsConditionValue());
        // 2)包含于
        result.putAll(getSubQuery_3_4_1_2_InConditionValue());
        // 3)存在于
        result.putAll(getSubQuery3_4_1_3_ExistsConditionValue());
        // 3.4.2 子查询用以选择字段
        result.putAll(getSubQuery3_4_2_SeletField());
        // 3.4.3 子查询用以构建结果集
        result.putAll(getSubQuery3_4_3_SelectFromSubQuery());
        // 3.4.4 子查询连接其它表集
        result.putAll(getSubQuery3_4_4_JoinSubQuery());
        // 3.4.4.1 普通连接 分页示例
        result.putAll(getJoinExample1());
        // 3.4.4.2 连接, 分组, having
        result.putAll(getJoinExample2());
        return DWServiceResultBuilder.build(result);
    }

    /**
        3.2.1 批量修改(使用自定义条件修改)
        update demo_order set status='F',orderdate=? where (orderid in ('1','2'));
     */
    public Map<String, Object> updateWithCustomCondition_3_2_1() {
        DWDataSet dataSet = new DWDataSet();
        // 3.2.1.1 创建批量修改的自定义条件
        DWBatchCondition batchCondition = new DWBatchCondition();
        // In with two values produces the clause "orderid in ('1','2')" shown above. Rows with
        // other ids are untouched.
        batchCondition.addFieldInfo("orderid", DWQueryValueOperator.In, "1","2");
        // 3.2.1.2 创建修改行
        DWDataRow row = dataSet.newTable("demo_order").update(batchCondition).set("status", "F").set("orderdate", new Date());
        // 3.2.1.3 开始修改
        DWDataSetOperationOption option = new DWDataSetOperationOption();
        // Switches on the batch condition for updates, so the update row's DWBatchCondition is the
        // condition used, as in the SQL shown above.
        option.getUpdateOption().setEnableBatchCondition(true);
        // 3.2.1.4 生成文档
        Map<String, Object> result = new HashMap<>();
        // This key differs from the 3.2.2 method's key, "3.2.2 Update Set SubQuery Value", so both
        // entries survive the putAll in executeAllExamples.
        result.put("3.2.2 Update Set With Custom Condition", execute(row, option));
        return result;
    }

    /**
        3.2.2 批量修改(子查询取值)
        update demo_order_forTest set status='F',orderdate=?,totalcount=(select sum(totalcount) from demo_order where orderid like 'test00%') where (orderid in ('test006','test007'));
     */
    public Map<String, Object> updateSetSubQueryValue_3_2_2() {
        // 3.2.2.1 创建表并添加到元数据
        registerCloneTableMetadata();
        // 3.2.2.2 插入2条数据
        dao.update(getDisabledTenantOption(), String.format("insert into %s(orderid) values(\"test006\"), (\"test007\")", cloneTableName));
        // 3.2.2.3 创建表数据集
        DWDataSet dataSet = new DWDataSet();
        // 3.2.2.4 创建批量修改的自定义条件
        DWBatchCondition batchCondition = new DWBatchCondition();
        // Matches exactly the two rows inserted into the freshly truncated clone table just above.
        batchCondition.addFieldInfo("orderid", DWQueryValueOperator.In, "test006","test007");

        // 3.2.2.5 创建修改行,并设置子查询
        DWDataRow row = dataSet.newTable(cloneTableName).update(batchCondition).
                set("status", "F").
                set("orderdate", new Date()).
                set("totalcount", new DWSubQueryInfo("demo_order").
                        addSelectField("sum(totalcount)").
                        addFieldInfo("orderid", DWQueryValueOperator.Like, "test00%"));
        // 3.2.2.6 开始修改
        DWDataSetOperationOption option = new DWDataSetOperationOption();
        // Without batch conditions enabled, the In condition on orderid would not be applied as in
        // the SQL shown above.
        option.getUpdateOption().setEnableBatchCondition(true);
        // 3.2.2.7 生成文档
        Map<String, Object> result = new HashMap<>();
        result.put("3.2.2 Update Set SubQuery Value", execute(row, option));
        return result;
    }

    /**
        3.1.1 子查询"插入"方式(Insert from Sub Query)
        1) insert into demo_order_forTest ( select * from (SELECT * FROM demo_order WHERE customerid = 'c01') demo_order_forTest_insertSubQuery );
        2) insert into demo_order_forTest (orderid,customerid,status)( select orderid, employeeid, `status` from (SELECT orderid, employeeid, `status` FROM demo_order WHERE customerid = 'c02') demo_order_forTest_insertSubQuery );
     */
    public Map<String, Object> insertFromSubQuery_3_1_1() {
        // 1. 创建表并添加到元数据
        registerCloneTableMetadata();
        // 2. 关闭租户
        Map<String, Object> result = new HashMap<>();
        // One tenant-disabled option object is shared by both inserts in this method.
        DWDataSetOperationOption option = new DWDataSetOperationOption();
        option.setTenantEnabled(false);

        /*
           3.1.1 A.Insert From SubQuery - No Select Fields (insert into demo_order_forTest ( select * from (SELECT * FROM demo_order WHERE customerid = 'c01') demo_order_forTest_insertSubQuery );)
        */
        // 3.1.1.1 创建表数据集
        DWDataSet dataSet = new DWDataSet();
        // 3.1.1.2 创建批量插入的数据
        DWDataRow row = dataSet.newTable(cloneTableName).insert(new DWSubQueryInfo("demo_order").addEqualInfo("customerid", "c01").get());
        result.put("3.1.1 A.Insert From SubQuery - No Select Fields", execute(row, option));

        /*
            3.1.1 B.Insert From SubQuery - With Select Fields (insert into demo_order_forTest (orderid,customerid,status) ( select orderid, employeeid, `status` from (SELECT orderid, employeeid, `status` FROM demo_order WHERE customerid = 'c02') demo_order_forTest_insertSubQuery ))
         */
        // 3.1.1.1 创建表数据集
        DWDataTable demoOrder2 = new DWDataSet().newTable(cloneTableName);
        // 3.1.1.2 创建批量插入的数据与子查询的映射字段
        row = demoOrder2.insert(new DWSubQueryInfo("demo_order").
                addSelectField("orderid", "employeeid", "status").
                addEqualInfo("customerid", "c02").get(), "orderid", "customerid", "status");
        // Select fields map to target columns by position, as the SQL above shows:
        // orderid→orderid, employeeid→customerid, status→status.
        result.put("3.1.1 B.Insert From SubQuery - With Select Fields", execute(row, option));
        return result;
    }

    /**
        3.1.2 单独设置子查询值
        "INSERT INTO `demo_order_forTest` (`orderid`, `totalcount`) VALUES ('test0312case', (select sum(totalcount) from demo_order where orderid like "test00%"));"
     */
    public Map<String, Object> insertSetSubQueryValue_3_1_2() {
        // 创建表并添加到元数据
        registerCloneTableMetadata();

        // 1. 创建表数据集
        DWDataSet dataSet = new DWDataSet();
        // 2. 创建”先删除的“表(找一个能确保表中没有的值作为orderid)
        DWBatchCondition batchCondition = new DWBatchCondition();
        batchCondition.addFieldInfo("orderid", DWQueryValueOperator.In, "1","2");
        // This id is deleted first so the insert below starts with no row holding it.
        String id = "test0312case";
        DWDataRow insertRow = dataSet.newTable(cloneTableName).newRow().set("orderid", id);
        // Marking the row deleted and running the data set straight through dao.execute removes
        // any existing row with this orderid. This step is not recorded in the result.
        insertRow.delete();
        dao.execute(dataSet);

        // 3. 创建”插入“值行(orderid)并用子查询设置totalcount的值
        insertRow = dataSet.getTables().getPrimaryTable().newRow().set("orderid", id).set("totalcount", new DWSubQueryInfo("demo_order").
                addSelectField("sum(totalcount)").
                addFieldInfo("orderid", DWQueryValueOperator.Like, "test00%"));
        Map<String, Object> result = new HashMap<>();
        // A null option makes execute fall back to a default DWDataSetOperationOption.
        result.put("3.1.2 Insert Set SubQuery Value", execute(insertRow, null));
        return result;
    }

    /**
        3.4.1.1 子查询条件-子查询取值 (select * from demo_order where orderid = (select max(orderid) from demo_order where orderid in ('test001','test002','test003')))
        获得订单号最大值的订单
     */
    public Map<String, Object> getSubQuery_3_4_1_1_EqualsConditionValue() {
        Map<String, Object> result = new HashMap<>();
        // 1.1 创建分页查询
        DWPagableQueryInfo queryInfo = new DWPagableQueryInfo("demo_order");
        // With Equals, the subquery must yield one value; max(orderid) returns a single row.
        queryInfo.setPageSize(10);
        // 1.2 条件1: orderid = 子查询结果 - select max(orderid) from demo_order where orderid in ('test001','test002','test003')
        queryInfo.addFieldInfo("orderid", DWQueryValueOperator.Equals,
                // 子查询/创建 获得最大订单ID的子查询
                new DWSubQueryInfo("demo_order").
                        addSelectField("max(orderid)").
                        addFieldInfo("orderid", DWQueryValueOperator.In, "test001","test002","test003"));
        // Produces the "=" form shown in the Javadoc; the map key text does not change the query.
        result.put("3.4.1.1 SELECT * FROM 表名 WHERE 字段名 IN {子查詢}", generateSubResult(queryInfo));
        return result;
    }

    /**
        3.4.1.2 子查询条件-包含(select * from demo_order where orderid in (select orderid from demo_order where orderid in ('test001','test005')))
        获得订单号在子查询中(订单号为test001或test005)的所有订单(展开子查询)
     */
    public Map<String, Object> getSubQuery_3_4_1_2_InConditionValue() {
        Map<String, Object> result = new HashMap<>();

        // 1.1. 创建分页查询
        DWPagableQueryInfo queryInfo = new DWPagableQueryInfo("demo_order");
        queryInfo.setPageSize(10);
        // 1.2. 条件1: orderid 包含于
        queryInfo.addFieldInfo("orderid", DWQueryValueOperator.In,
                // 1.3. 创建子查询: select orderid from demo_order where orderid in ('test001','test005')
                new DWSubQueryInfo("demo_order").
                        from(new DWSubQueryInfo("demo_order", "o").
                                addSelectField("orderid").
                                addFieldInfo("orderid", DWQueryValueOperator.In, "test001","test005").get()));
        result.put("3.4.1.2 SELECT * FROM 表名 WHERE 字段名 IN {子查詢}", generateSubResult(queryInfo));
        return result;
    }

    /**
        3.4.1.3 子查询条件-存在(select * from demo_order where exists(select orderid from demo_order where orderid in ('test001','test005')))
     */
    public Map<String, Object> getSubQuery3_4_1_3_ExistsConditionValue() {
        Map<String, Object> result = new HashMap<>();
        DWPagableQueryInfo queryInfo = new DWPagableQueryInfo("demo_order");
        queryInfo.setPageSize(10);
        // 1.1. 创建"存在"子查询
        queryInfo.getCondition().addExists(new DWSubQueryInfo("demo_order").
                // 1.2. 指定子查询内容
                from(new DWSubQueryInfo("demo_order", "o").
                        addSelectField("orderid").
                        addFieldInfo("orderid", DWQueryValueOperator.In, "test001","test005").get()).get());
        result.put("3.4.1.3 SELECT * FROM 表名 WHERE EXISTS {子查詢}", generateSubResult(queryInfo));
        return result;
    }

    /**
        3.4.2 子查询用以选择字段(SELECT 字段名, {子查询} FROM 表名 WHERE totalcount >= 100;)
        请注意：只有总订单量超过100的才能获得所有订单的平均总量
        select orderid, totalcount, select avg(totalcount) avgcount from demo_order, employeeid, customerid from demo_order where totalcount >= 100
     */
    public Map<String, Object> getSubQuery3_4_2_SeletField() {
        Map<String, Object> result = new HashMap<>();
        DWPagableQueryInfo queryInfo = new DWPagableQueryInfo("demo_order");
        queryInfo.setPageSize(10);
        // Column order in the output follows call order: orderid, totalcount, the avgcount
        // subquery, employeeid, customerid. The totalcount >= 100 filter applies only to the outer
        // rows. The avg subquery has no condition, so it averages every demo_order row.
        queryInfo.addSelectField("orderid", "totalcount").
                addSelectField(
                        new DWSubQueryInfo("demo_order").addSelectField("avg(totalcount) avgcount").get()
                ).
                addSelectField("employeeid", "customerid").
                addFieldInfo("totalcount", DWQueryValueOperator.GreaterThanOrEqualTo, 100);
        result.put("3.4.2 SELECT 字段名, {子查詢} FROM 表名 WHERE 條件", generateSubResult(queryInfo));
        return result;
    }

    /**
        3.4.3 子查询用以做表集(SELECT * FROM {子查询};)
        实际操作: Select * from (select orderid, totalcount, concat(employeeid, '-', customerid) source from demo_order a) b where b.source like "e%01%" limit 0, 10;
     */
    public Map<String, Object> getSubQuery3_4_3_SelectFromSubQuery() {
        Map<String, Object> result = new HashMap<>();
        DWPagableQueryInfo queryInfo = new DWPagableQueryInfo();
        queryInfo.setPageSize(10);
        // Inner subquery "a" selects orderid, totalcount and a "source" column built by
        // concatenation. The outer subquery "b" filters on that alias with Like "e%01%", and the
        // paged query reads from "b".
        queryInfo.from(new DWSubQueryInfo("b", new DWSubQueryInfo("demo_order", "a").
                        addSelectField("orderid", "totalcount", "concat(employeeid, '-', customerid) source").get()).
                addFieldInfo("source", DWQueryValueOperator.Like, "e%01%").get());

        result.put("3.4.3 SELECT * FROM {子查詢}", generateSubResult(queryInfo));
        return result;
    }

    /**
        3.4.4 A.子查询连接其它表集
        示例1. select c.customername, demo_employee.name ename, demo_order.* from demo_order left join (demo_customer) c on demo_order.customerid = c.customerid left join demo_employee on demo_employee.id = demo_order.employeeid limit 0, 10;
        示例2. select c.customername, demo_order.* from demo_order left join demo_customer c on demo_order.customerid = c.customerid limit 0,10;
     */
    public Map<String, Object> getSubQuery3_4_4_JoinSubQuery() {
        // 1. 创建一个子查询连接
        DWSubQueryJoin join = new DWSubQueryJoin(DWQueryJoinRelation.LeftJoin, new DWSubQueryInfo("demo_customer", "c"));
        // 1.1 设置连接外部表的条件
        join.getJoinCondition().addEqualInfo("demo_order.customerid", DWPlainTextConditionValue.create("c.customerid"));
        // select c.customername, demo_employee.name ename, demo_order.* from demo_order left join (demo_customer) c on demo_order.customerid = c.customerid left join demo_employee on demo_employee.id = demo_order.employeeid
        DWQueryInfo queryInfo = new DWPagableQueryInfo("demo_order").
                addSelectField("c.customername", "demo_employee.name ename", "demo_order.*").
                setJoin(join).
                setJoinOnColumn(DWQueryJoinRelation.LeftJoin, "demo_employee", "id", DWQueryValueOperator.Equals, "employeeid");
        // The fluent chain is typed as DWQueryInfo, so it is cast back to DWPagableQueryInfo for
        // generateSubResult.
        Map<String, Object> result = new HashMap<>();
        result.put("3.4.4 A.SELECT * FROM 表名 JOIN {子查詢}", generateSubResult((DWPagableQueryInfo) queryInfo));

        // 2. 普通连接查询示例（left join demo_customer c on demo_order.customerid = c.customerid）
        queryInfo = new DWPagableQueryInfo("demo_order").addSelectField("c.customername", "demo_order.*").
                setJoinOnColumn(DWQueryJoinRelation.LeftJoin, new DWQueryJoinTable("demo_customer", "c"),
                new DWOnColumn("customerid", DWQueryValueOperator.Equals, "customerid"));
        result.put("3.4.4 B.Join SubQuery", generateSubResult((DWPagableQueryInfo) queryInfo));
        return result;
    }

    /**
     * Same join as example B of getSubQuery3_4_4_JoinSubQuery, but the chain ends in get() before
     * the cast and is stored under its own key.
     */
    public Map<String, Object> getJoinExample1() {
        Map<String, Object> result = new HashMap<>();
        DWPagableQueryInfo queryInfo = (DWPagableQueryInfo) new DWPagableQueryInfo("demo_order").addSelectField("c.customername", "demo_order.*").
                setJoinOnColumn(DWQueryJoinRelation.LeftJoin, new DWQueryJoinTable("demo_customer", "c"),
                        new DWOnColumn("customerid", DWQueryValueOperator.Equals, "customerid")).get();
        result.put("Join Example 1", generateSubResult(queryInfo));

        return result;
    }

    public Map<String, Object> getJoinExample2() {
        /*
            // 3.4.4.2 创建一个工作单查询连表并分组
            SELECT
                work_order.orderid
            FROM
                work_order
                INNER JOIN work_order_remark ON work_order_remark.orderid = work_order.orderid
            WHERE
                work_order.orderid IN ( select orderid from work_order o where orderid IN ( 4, 5, 12 ) )
            GROUP BY
                orderTypeId
            HAVING
                orderTypeId > 1
                OR orderTypeId < 15
         */
        // 1. 创建工作单查询
        DWPagableQueryInfo queryInfo = new DWPagableQueryInfo("work_order");
        // Select, condition, join, grouping and having are all set on the same paged query. The In
        // condition wraps a subquery limited to orderid 4, 5 or 12.
        queryInfo.addSelectField("work_order.orderid").
                // work_order.orderid IN ( 4, 5, 12 )
                addFieldInfo("orderid", DWQueryValueOperator.In,
                        new DWSubQueryInfo("work_order").from(
                                new DWSubQueryInfo("work_order", "o").
                                        addSelectField("orderid").
                                        addFieldInfo("orderid",DWQueryValueOperator.In, 4, 5, 12).get())).
                //INNER JOIN work_order_remark ON work_order_remark.orderid = work_order.orderid
                setJoinOnColumn(DWQueryJoinRelation.InnerJoin, "work_order_remark",
                        new DWOnColumn("orderid", DWQueryValueOperator.Equals, "orderid")).
                // GROUP BY orderTypeId
                addGroupFields("orderTypeId").
                // HAVING orderTypeId > 1
                addHavingFieldInfo("orderTypeId", DWQueryValueOperator.GreaterThan, 1).
                // OR
                toOR().
                addHavingFieldInfo("orderTypeId", DWQueryValueOperator.LessThan, 15);
        DWDataSetOperationOption option = new DWDataSetOperationOption();
        // 不对该表进行租户过滤
        option.setTenantDisabledTableNames("work_order_remark");
        Map<String, Object> result = new HashMap<>();
        result.put("Join Example 2", generateSubResult(queryInfo, option));
        return result;
    }

    /**
        通过queryInfo生成带异常捕捉块的查询返回体
     */
    private Map<String,Object> generateSubResult(DWPagableQueryInfo queryInfo){
        // The three demo tables are exempted from tenant filtering only while tenancy is globally
        // off; otherwise the default option is used unchanged.
        DWDataSetOperationOption option = new DWDataSetOperationOption();
        if(!DWTenantUtils.isTenantenabled()){
            option.setTenantDisabledTableNames("demo_order", "demo_customer", "demo_employee");
        }
        return generateSubResult(queryInfo, option);
    }

    /**
        通过租户管理执行(增加,单独取值修改)，并记录下SQL的返回体
     */
    private Map<String,Object> execute(DWDataRow row, DWDataSetOperationOption option){
        // 1. 创建SQL方言(用于构建SQL语句)
        DWSQLDialect dialect = ((DWDaoImpl) dao).getDialect();

        // Fills "sql" and "result" on success, or only "exception" when any step in the try block
        // throws.
        Map<String,Object> subResult = new HashMap<>();
        // The option is replaced with a default before execution, so the same object is used for
        // both the run and the SQL parse below.
        try {
            // 2. 验证参数
            // 2.1 如果没有指定参数, 则使用默认选项
            option = option == null ? new DWDataSetOperationOption() : option;
            // 3. 记录当前行状态(执行后行状态会被改变)
            String currentState = row.getState();
            // 4. 租户管理执行
            Object result = dao.execute(row.getDWDataSet(), option);

            // 5. 重置回先前行状态
            DWDataRowState.setRowState(row, currentState);

            // 6. 获得SQL语句
            subResult.put("sql", dialect.parse(option, row).toString());

            // 7. 返回结果
            subResult.put("result", result);
        }catch (Exception e){
            // -1 asks getStackTrace for the full printed trace.
            subResult.put("exception",this.getStackTrace(e,-1));
        }
        return subResult;
    }

    /**
        通过queryInfo生成带异常捕捉块的查询返回体，一并捕捉查询语句供文档生成
     */
    private Map<String,Object> generateSubResult(DWPagableQueryInfo queryInfo, DWDataSetOperationOption option){
        // 1. 创建SQL方言(用于构建SQL语句)
        DWSQLDialect dialect = ((DWDaoImpl) dao).getDialect();

        // selectWithPage runs before either SQL string is parsed, so a failing query leaves only
        // the "exception" entry. Select and count SQL are recorded only on success.
        Map<String,Object> subResult = new HashMap<>();
        try {
            // 2. 查询
            Object result = dao.selectWithPage(queryInfo, option);
            // 获得查询SQL
            subResult.put("sql", dialect.parse(option, queryInfo, null).toString());
            // 获得统计SQL
            subResult.put("count", dialect.parseCount(option, queryInfo, null).toString());
            subResult.put("result", result);
        }catch (Exception e){
            subResult.put("exception",this.getStackTrace(e,-1));
        }
        return subResult;
    }

    /**
     * 获取异常堆栈内容
     * @param e exception
     * @param count 打印前 count 条堆栈代码，-1 表示全部，0 表示不打印堆栈，仅返回异常名称与信息
     */
    private String getStackTrace(Throwable e, int count) {
        // The stack trace is formatted in one of two ways depending on count.
        String trace;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // -1 prints the full trace, including causes, through printStackTrace. Any other value
        // gives "ClassName: message" plus at most count frames.
        if (count == -1) {
            e.printStackTrace(pw);
            trace = sw.toString();
        } else {
            StackTraceElement[] stackTraceElements = e.getStackTrace();
            // Math.min keeps the loop within the stack depth. For example, count 3 with a 10-frame
            // stack adds 3 frames, and count 20 with 10 frames adds 10. A count of 0 or a negative
            // value other than -1 gives a loop bound of 0 or less, so only the header line
            // remains.
            int maxLines = Math.min(count, stackTraceElements.length);
            StringBuilder stackTraceBuilder = new StringBuilder();
            stackTraceBuilder.append(e.getClass().getName()).append(": ").append(e.getMessage());
            for (int i = 0; i < maxLines; i++) {
                stackTraceBuilder.append(System.lineSeparator());
                stackTraceBuilder.append(e.getStackTrace()[i].toString());
            }
            trace = stackTraceBuilder.toString();
        }
        return trace;
    }

    /**
        1. 创建表并添加到元数据
     */
    private synchronized void registerCloneTableMetadata() {
        // 1. 添加表的元数据信息
        boolean exist = true;
        // The container lookup is used as an existence test: any exception from it is taken to
        // mean the clone's metadata is not registered.
        try {
            DWMetadataContainer.get(cloneTableName, DWRdbmsMetadata.class);
        } catch (Exception ex) {
            exist = false;
        }
        if (!exist) {
            // 1.1 拿到demo_order并添加到元数据仓库
            DWRdbmsMetadata sourceMetadata = (DWRdbmsMetadata) DWMetadataContainer.get("demo_order", DWRdbmsMetadata.class);
            DWRdbmsMetadata demoOrder2Metadata = new DWRdbmsMetadata(cloneTableName);
            // The clone gets every field definition from demo_order, so its columns match the
            // source table used by the insert and update subqueries.
            sourceMetadata.getFields().forEach(demoOrder2Metadata::addField);
            // Sets RDBMS_DELETECONSTRAINT to "N" on the clone's metadata.
            demoOrder2Metadata.addAttribute(new DWAttribute[]{DWValueAttribute.create("N", DWRdbmsAttributes.RDBMS_DELETECONSTRAINT)});
            DWMetadataContainer.getMetadataRepository().doAdd(demoOrder2Metadata.getName(), demoOrder2Metadata);
        }

        exist = true;
        // The truncate also acts as an existence test for the physical table. If it fails for any
        // reason, the table is created below.
        try {
            // 2. 清空数据表
            dao.update(this.getDisabledTenantOption(), "truncate table " + cloneTableName);
        } catch (Exception e) {
            exist = false;
        }
        if (!exist) {
            // demo_order_forTest表若不存在会清空报错并强制创建
            dao.update(this.getDisabledTenantOption(), String.format("CREATE TABLE %s AS (SELECT * FROM demo_order WHERE 1=2);", cloneTableName));
        }
    }

    /**
     * Builds a fresh option with tenant handling off, used for the raw SQL sent through
     * dao.update.
     */
    private DWDataSetOperationOption getDisabledTenantOption(){
        DWDataSetOperationOption option = new DWDataSetOperationOption();
        option.setTenantEnabled(false);
        return option;
    }
}
