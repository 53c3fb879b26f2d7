/*
 * Handles orders in demo_order together with their demo_orderdetail lines, using the injected dao
 * with tenant separation switched off for every call. Writes and deletes run inside Spring
 * transactions. Reads attach detail rows through cascade queries. Several reads then enrich order
 * rows with customer data. They get it by invoking the get method of IDemoCustomerService in the
 * current module through the container, and get(...) keeps a per-call map so each customer id is
 * looked up once. getList(String) runs caller-supplied SQL and returns raw rows together with the
 * tenant's custom-field metadata for demo_order.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service.impl;

import com.drarenor.app.container.DWContainerContext;
import com.drarenor.app.container.DWDefaultParameters;
import com.drarenor.app.container.exceptions.DWArgumentException;
import com.drarenor.app.dao.DWDao;
import com.drarenor.app.dao.DWPagableQueryInfo;
import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.dao.DWQueryInfoBuilder;
import com.drarenor.app.dao.DWServiceResultBuilder;
import com.drarenor.app.data.DWCascadeQueryInfo;
import com.drarenor.app.data.DWDataRow;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.data.DWDataSetBuilder;
import com.drarenor.app.data.DWDataSetOperationOption;
import com.drarenor.app.data.DWDataTable;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.app.service.DWServiceResult;
import com.drarenor.app.sql.CustomizeFieldUtil;
import com.drarenor.dwsampleapp1.demodapcurrent.service.IDemoOrderCustFieldService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 订单动态表头栏位（含明细）
 */
public class DemoOrderCustFieldService implements IDemoOrderCustFieldService {

    private static Log log =  LogFactory.getLog(DemoOrderCustFieldService.class);

    @Autowired
    @Qualifier("Dao")
    private DWDao dao;

    /* 新增/修改/删除方法开启事务,发生Exception时回滚 */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackForClassName = "Exception")
    public Object post(DWDataSet dataset) throws Exception {
        // 设定操作之选项
        DWDataSetOperationOption option = new DWDataSetOperationOption();
        // 关闭虚拟多租户区分
        option.setTenantEnabled(false);
        // 执行新增方法
        Object result = dao.execute(dataset, option);
        // Through the Spring proxy, the REQUIRED transaction joins any caller transaction or opens
        // a new one. An exception whose class name contains Exception rolls back the write.
        return DWServiceResultBuilder.build(result);
    }

    /**
     * The body is the same as post. Any difference between inserting and updating lies in the
     * dataset passed in, not in the options.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackForClassName = "Exception")
    public Object put(DWDataSet dataset) throws Exception {
        // 设定操作之选项
        DWDataSetOperationOption option = new DWDataSetOperationOption();
        // 关闭虚拟多租户区分
        option.setTenantEnabled(false);

        // 执行修改方法
        Object result = dao.execute(dataset, option);
        return DWServiceResultBuilder.build(result);
    }

    /**
     * Only order oids are given. The cascade-deleting option makes the same execute remove the
     * matching demo_orderdetail rows, and the transaction keeps both deletions together.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackForClassName = "Exception")
    public Object delete(List<Object> oids) throws Exception {
        // 资料集
        DWDataSetBuilder builder = new DWDataSetBuilder();
        // 设定欲删除的主表oid栏位值
        DWDataSet dataset = builder.addTable("demo_order").setDeletedOids(oids).createDataSet();

        // 操作选项设定
        DWDataSetOperationOption option = new DWDataSetOperationOption();
        // 一并删除子表数据
        option.addCascadeDeleting("demo_order", "demo_orderdetail");
        // 关闭虚拟多租户区分
        option.setTenantEnabled(false);
        // 执行删除方法
        Object result = dao.execute(dataset, option);
        return DWServiceResultBuilder.build(result);
    }

    /**
     * Unlike delete, no cascade-deleting option is registered, so detail rows are affected only as
     * far as the supplied dataset itself lists them.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackForClassName = "Exception")
    public Object deleteDataset(DWDataSet dataset) throws Exception {
        // 操作选项设定
        DWDataSetOperationOption option = new DWDataSetOperationOption();
        // 关闭虚拟多租户区分
        option.setTenantEnabled(false);

        // 执行删除方法
        Object result = dao.execute(dataset, option);
        return DWServiceResultBuilder.build(result);
    }


    /** 订单主表与明细的查询,oid可为多个,明细依项次排序 */
    @Override
    public Object get(List<Object> oids) throws Exception {

        // 查询oid栏位与资料表主键之对应关系
        DWQueryInfoBuilder queryInfoBuilder = new DWQueryInfoBuilder();
        // 组合oid与对应之主键栏位名称
        DWQueryInfo queryInfo = queryInfoBuilder.setOids(oids).setPrimaryKeyName("orderid").create();
        // 主作业表格名称
        queryInfo.setTableName("demo_order");

        // 操作选项设定
        DWDataSetOperationOption option = new DWDataSetOperationOption();

        // 选出子表并设定排序
        option.addCascadeQuery("demo_order", "demo_orderdetail").getQueryInfo().addOrderBy("seq");

        // 关闭虚拟多租户区分
        option.setTenantEnabled(false);

        // 查询版本栏位
        option.setSelectVersionFieldEnabled(true);

        // 计算明细最大项次
        option.setCalculateMaxSeqEnabled(true);

        // 指定栏位名称
        option.setCalculateMaxSeqFieldName("seq");

        // 查询
        DWDataSet dataset = dao.select(queryInfo, option);

        /** 比对订单客户栏位注入客户名称 */
        DWDataTable demoOrderTable = dataset.getTables().getPrimaryTable();

        /** 定义变数记录已查询过的名字 */
        Map<String, String> customerNameList = new HashMap<>();

        /** 将customer id 找出并标注新栏位-customername的名称 */
        for (DWDataRow orderRow : demoOrderTable.getRows()) {
            // The cast assumes customerid holds a String. A null value is passed on and gives a
            // null name.
            String customerId = (String) orderRow.get("customerid");

            // The map lives only for this call. For example, orders with customers A, A, B cause
            // two service invocations, not three.
            String customerName = getCustomerName(customerId, customerNameList);

            orderRow.set("customername", customerName);
        }
        return DWServiceResultBuilder.build(dataset);
    }

    /**
     * Reads one order by orderid, with its details, but without the version field, the max-seq
     * calculation or detail ordering that get adds. A null or empty id throws DWArgumentException
     * before any query runs.
     */
    @Override
    public Object get1(String id) throws Exception {
        if(id == null || id.isEmpty()) throw new DWArgumentException("id", "id is null or empty!");
        /* 查询条件对象 */
        DWQueryInfo queryInfo =  new DWQueryInfo("demo_order");

        /* 设定查询条件 */
        queryInfo.addEqualInfo("orderid", id);
        /** 实例化操作相依性之选项参数 */
        DWDataSetOperationOption option = new DWDataSetOperationOption();

        /** 添加取得资料定义,关联表为与demo_order为所定义之父子关系 */
        option.addCascadeQuery("demo_order", "demo_orderdetail");
        option.setTenantEnabled(false);
        /** 执行查询操作 */
        DWDataSet dataset = dao.select(queryInfo, option);

        /** 比对订单客户栏位注入客户名称 */
        DWDataTable demoOrderTable = dataset.getTables().getPrimaryTable();

        /** 客户名称来自另一服务，将customer id 找出并标注新栏位-customername的名称 */
        if (demoOrderTable.getRows().size() > 0) {
            // Only the first matched row is enriched, and the service is called directly with no
            // name cache.
            DWDataRow orderRow = demoOrderTable.getRows().get(0);
            DWServiceResult customerServiceResult = invokeCustomerService((String)orderRow.get("customerid"));
            DWDataSet customerDataset = (DWDataSet)customerServiceResult.getData();
            String customerName = null;
            // If the customer service returns no rows, customername is still set, to null.
            if (customerDataset.getTables().getPrimaryTable().getRows().size() > 0) {
                customerName = (String)customerDataset.getTables().getPrimaryTable().getRow(0).get("customername");
            }
            orderRow.set("customername", customerName);
        }
        return DWServiceResultBuilder.build(dataset);
    }

    /**
     * A null id returns null without calling the service or caching. Because the lookup uses
     * containsKey, a cached null (customer not found) also prevents a repeat call.
     */
    private String getCustomerName(String customerId, Map<String, String> customerNameCaches) throws Exception {
        /** 若customerId 为null return为Null */
        if(customerId == null)
            return null;
        /** 已查询过,则从变数取值 */
        if(customerNameCaches.containsKey(customerId)){
            return customerNameCaches.get(customerId);
        }
        /** 声明customerName值,默认为null */
        String customerName = null;
        /** 从另一模组动态调用 */
        DWServiceResult customerServiceResult = invokeCustomerService(customerId);
        DWDataSet customerDataset = (DWDataSet)customerServiceResult.getData();
        /** 若有查询到资料,则取第一笔customername名称值 */
        if(customerDataset.getTables().getPrimaryTable().getRows().size() > 0) {
            customerName = (String)customerDataset.getTables().getPrimaryTable().getRow(0).get("customername");
        }
        /** 将查询结果置入变数,可为null */
        customerNameCaches.put(customerId,customerName);
        return customerName;
    }

    /**
     * Resolves the module from the current service context and calls get on IDemoCustomerService
     * there. The id goes in as parameter "id" and the caller's profile is forwarded. The result is
     * cast to DWServiceResult.
     */
    private DWServiceResult invokeCustomerService(String customerId) throws Exception {
        /** 取得目前Service上下文 */
        DWServiceContext serviceContext = DWServiceContext.getContext();
        String moduleName = serviceContext.getModuleName();
        String serviceName = "IDemoCustomerService";
        String methodName = "get";
        /** 声明服务方法参数对象，使用已实作之DWDefaultParameters */
        DWDefaultParameters params = new DWDefaultParameters();
        params.put("id", customerId);

        /** 取得Container容器(context),直接调用特定模块的作业 */
        return (DWServiceResult) DWContainerContext.getInstance()
            .invoke(moduleName, serviceName, methodName, params, serviceContext.getProfile());
    }

    /**
     * Like get1, but instead of a name it stores the customer service's entire dataset in the
     * first order row's customer column.
     */
    @Override
    public Object get2(String id) throws Exception {
        if(id == null || id.isEmpty()) throw new DWArgumentException("id", "id is null or empty!");
        /* 查询条件对象 */
        DWQueryInfo queryInfo =  new DWQueryInfo("demo_order");

        /* 设定查询条件 */
        queryInfo.addEqualInfo("orderid", id);

        /** 实例化操作相依性之选项参数 */
        DWDataSetOperationOption option = new DWDataSetOperationOption();

        /** 添加取得资料定义 */
        option.addCascadeQuery("demo_order", "demo_orderdetail");
        option.setTenantEnabled(false);

        /** 执行查询操作 */
        DWDataSet dataset = dao.select(queryInfo, option);

        /** 将客户资料集置入订单 */
        DWDataTable demoOrderTable = dataset.getTables().getPrimaryTable();

        /** 客户资料来自另一服务 */
        if (demoOrderTable.getRows().size() > 0) {
            DWDataRow orderRow = demoOrderTable.getRows().get(0);
            DWServiceResult customerServiceResult = invokeCustomerService((String)orderRow.get("customerid"));
            DWDataSet customerDataset = (DWDataSet)customerServiceResult.getData();
            orderRow.set("customer", customerDataset);
        }
        return DWServiceResultBuilder.build(dataset);
    }

    /**
     * Makes no service call. The customer comes from a second cascade query that treats
     * demo_customer as a child of demo_order. The table name is set on the unnamed DWQueryInfo
     * before the select runs.
     */
    @Override
    public Object get3(String id) throws Exception {
        if(id == null || id.isEmpty()) throw new DWArgumentException("id", "id is null or empty!");
        /* 查询条件对象 */
        DWQueryInfo queryInfo =  new DWQueryInfo();

        /* 设定查询条件 */
        queryInfo.addEqualInfo("orderid", id);
        /** 实例化操作相依性之选项参数 */
        DWDataSetOperationOption option = new DWDataSetOperationOption();

        /** 添加取得资料定义 */
        option.addCascadeQuery("demo_order", "demo_orderdetail");
        option.addCascadeQuery("demo_order", "demo_customer");
        option.setTenantEnabled(false);
        queryInfo.setTableName("demo_order");
        /** 执行查询操作 */
        DWDataSet dataset = dao.select(queryInfo, option);

        return DWServiceResultBuilder.build(dataset);
    }

    /**
     * As in getList of the management field service, this replaces the caller's table name, so
     * paging always runs on demo_order.
     */
    @Override
    public Object getList(DWPagableQueryInfo queryInfo) throws Exception {
        // 设定操作之选项
        DWDataSetOperationOption option = new DWDataSetOperationOption();
        // 关闭虚拟多租户区分
        option.setTenantEnabled(false);
        queryInfo.setTableName("demo_order");
        Object result = dao.selectWithPage(queryInfo, option);
        return DWServiceResultBuilder.build(result);
    }

    /**
     * Returns a plain map rather than a DWServiceResultBuilder result. "data" holds the SQL rows
     * and "$custFieldsConfig" holds a copy of the demo_order custom-field metadata. The read-only
     * transaction covers both steps.
     */
    @Transactional(readOnly = true)
    @Override
    public Object getList(String sql) throws Exception {
        /* 回传结果 */
        Map<String, Object> result = new HashMap<>();
        // 设定操作之选项
        DWDataSetOperationOption option = new DWDataSetOperationOption();
        // 关闭虚拟多租户区分
        option.setTenantEnabled(false);
        /* 执行查询作业,此处只认sql参数 */
        List<Map<String, Object>> dbset = dao.select(option, sql);

        result.put("data", dbset);

        // Unchecked cast: the metadata is expected to be a map keyed by String.
        Map<String, Object> tablesCustField = (Map<String, Object>)CustomizeFieldUtil.getMetadataByTenantAndTablename("demo_order");

        /* 传回自订栏位描述 元数据*/
        Map<String, Object> fieldData = new HashMap<> ();
        fieldData.putAll(tablesCustField);

        result.put("$custFieldsConfig", fieldData);

        return result;
    }

    /** 订单主表与明细的查询,oid可为多个,明细可依传入的查询条件过滤,并依项次排序 */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackForClassName = "Exception")
    public Object get(List<Object> oids, List<DWPagableQueryInfo> detailQueryInfos) throws Exception {

        // 查询oid栏位与资料表栏位之对应关系
        DWQueryInfoBuilder queryInfoBuilder = new DWQueryInfoBuilder();
        // oid 与 资料表主键：orderid之对应关系
        DWQueryInfo queryInfo = queryInfoBuilder.setOids(oids).setPrimaryKeyName("orderid").create();
        // 要查询的资料表名称
        queryInfo.setTableName("demo_order");

        // 操作依存项选项
        DWDataSetOperationOption option = new DWDataSetOperationOption();
        // 不使用多租户模式
        option.setTenantEnabled(false);

        // 查询版本栏位
        option.setSelectVersionFieldEnabled(true);

        // 计算明细最大项次
        option.setCalculateMaxSeqEnabled(true);

        // 须指定栏位名称
        option.setCalculateMaxSeqFieldName("seq");

        // 取出明细表的查询条件
        DWQueryInfo mappingQueryInfo = detailQueryInfos == null ? null : detailQueryInfos.stream()
                .filter(item -> "demo_orderdetail".equalsIgnoreCase(item.getTableName())).
                findFirst().orElse(null);
        // 多层级表查询定义
        DWCascadeQueryInfo cascadeQueryInfo = option.addCascadeQuery("demo_order", "demo_orderdetail");
        // The first entry whose table name equals demo_orderdetail, ignoring case, is used and any
        // later entries are ignored. A null list, or one with no match, keeps the cascade's
        // default query info.
        if(mappingQueryInfo != null){
            // The caller's query info replaces the default. The seq ordering added next is applied
            // to that replacement object.
            cascadeQueryInfo.setQueryInfo(mappingQueryInfo);
        }
        // 限制明细排序
        cascadeQueryInfo.getQueryInfo().addOrderBy("seq");
        // 于select中查询资料
        DWDataSet dataset = dao.select(queryInfo, option);

        // 主作业表
        DWDataTable demoOrderTable = dataset.getTables().getPrimaryTable();

        // 已经查询过的客户名称，以减少服务调用次数
        Map<String, String> customerNameList = new HashMap<>();
        // Same per-call caching loop as get(oids): repeated customer ids reuse the first lookup's
        // name, null included.
        for (DWDataRow orderRow : demoOrderTable.getRows()) {
            // 取出当前订单的customerid
            String customerId = (String) orderRow.get("customerid");
            // 透过invokeCustomerService取得客户名称
            String customerName = getCustomerName(customerId, customerNameList);
            // 将客户名称置入对应的订单列
            orderRow.set("customername", customerName);
        }
        return DWServiceResultBuilder.build(dataset);
    }

    /** 取明细查询结果 */
    @Override
    public Object getDetail(Map<String, Object> oid, DWPagableQueryInfo detailQueryInfo) throws Exception {
        // 将oid置入明细查询的fixed condition
        DWQueryInfoBuilder queryInfoBuilder = new DWQueryInfoBuilder();
        // The oid map is written into detailQueryInfo's fixed condition, changing the caller's
        // object. The table queried is whatever detailQueryInfo already names, since none is set
        // here.
        queryInfoBuilder.setOid(oid).buildInFixedCondition(detailQueryInfo);

        // 操作依存项选项
        DWDataSetOperationOption option = new DWDataSetOperationOption();
        // 不使用多租户模式
        option.setTenantEnabled(false);
        Object result = dao.selectWithPage(detailQueryInfo, option);
        return DWServiceResultBuilder.build(result);
    }

}
