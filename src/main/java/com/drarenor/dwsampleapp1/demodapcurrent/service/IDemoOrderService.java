/*
 * Declares the same order operations as the cust-field variant, minus getList(String), and marks
 * every method here @AllowAnonymous.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service;

import com.drarenor.app.dao.DWPagableQueryInfo;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.data.validation.DWVDQueryInfo;
import com.drarenor.app.data.validation.DWVDQueryInfos;
import com.drarenor.app.data.validation.DWVDTable;
import com.drarenor.app.data.validation.DWVDTables;
import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

import java.util.List;
import java.util.Map;

import org.springframework.validation.annotation.Validated;

@Validated
public interface IDemoOrderService extends DWService {

    /**
     * post declares C for both demo_order and demo_orderdetail.
     */
    @AllowAnonymous
    Object post(@DWVDTables({@DWVDTable(name = "demo_order", operations = {"C"}),
            @DWVDTable(name = "demo_orderdetail", operations = {"C"})}) DWDataSet dataset) throws Exception;

    /**
     * put declares only U for demo_order but C, U and D for demo_orderdetail.
     */
    @AllowAnonymous
    Object put(@DWVDTables({@DWVDTable(name = "demo_order", operations = {"U"}),
            @DWVDTable(name = "demo_orderdetail", operations = {"C", "U", "D"})}) DWDataSet dataset) throws Exception;

    /**
     * deleteDataset takes a whole dataset with no table annotation, while delete takes only a list
     * of ids.
     */
    @AllowAnonymous
    Object deleteDataset(DWDataSet dataset) throws Exception;

    @AllowAnonymous
    Object delete(List<Object> ids) throws Exception;

    @AllowAnonymous
    Object get(List<Object> ids) throws Exception;

    /**
     * get1, get2 and get3 differ only in their parameter name.
     */
    @AllowAnonymous
    Object get1(String customerId) throws Exception;

    @AllowAnonymous
    Object get2(String customerid) throws Exception;

    @AllowAnonymous
    Object get3(String corporation_id) throws Exception;

    @AllowAnonymous
    Object getList(DWPagableQueryInfo queryInfo) throws Exception;

    /**
     * The DWVDQueryInfos annotation applies to each element of queryInfos and names
     * demo_orderdetail and demo_testMultipleDetails.
     */
    @AllowAnonymous
    Object get(List<Object> ids, List<@DWVDQueryInfos({
            @DWVDQueryInfo(name = "demo_orderdetail"),
            @DWVDQueryInfo(name = "demo_testMultipleDetails")
    }) DWPagableQueryInfo> queryInfos) throws Exception;

    /**
     * getDetail pairs a map of query infos with one annotated DWPagableQueryInfo.
     */
    @AllowAnonymous
    Object getDetail(Map<String, Object> queryInfos, @DWVDQueryInfos({
            @DWVDQueryInfo(name = "demo_orderdetail"),
            @DWVDQueryInfo(name = "demo_testMultipleDetails")
    }) DWPagableQueryInfo queryInfo) throws Exception;
}
