/*
 * Declares order services: post and put name per-table operations for demo_order and
 * demo_orderdetail, and detail queries name demo_orderdetail and demo_testMultipleDetails;
 * get(ids) and both getList overloads lack @AllowAnonymous.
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
public interface IDemoOrderCustFieldService extends DWService {
    @AllowAnonymous
    Object post(@DWVDTables({@DWVDTable(name = "demo_order", operations = {"C"}),
            @DWVDTable(name = "demo_orderdetail", operations = {"C"})}) DWDataSet dataset) throws Exception;

    /**
     * Unlike post, demo_orderdetail here lists C, U and D, while demo_order lists only U.
     */
    @AllowAnonymous
    Object put(@DWVDTables({@DWVDTable(name = "demo_order", operations = {"U"}),
            @DWVDTable(name = "demo_orderdetail", operations = {"C", "U", "D"})}) DWDataSet dataset) throws Exception;

    @AllowAnonymous
    Object deleteDataset(DWDataSet dataset) throws Exception;

    @AllowAnonymous
    Object delete(List<Object> ids) throws Exception;

    Object get(List<Object> ids) throws Exception;

    /**
     * get1, get2 and get3 each take one string and differ only in the parameter name.
     */
    @AllowAnonymous
    Object get1(String customerId) throws Exception;

    @AllowAnonymous
    Object get2(String customerid) throws Exception;

    @AllowAnonymous
    Object get3(String corporation_id) throws Exception;

    Object getList(DWPagableQueryInfo queryInfo) throws Exception;

    /**
     * This overload takes the query info as a plain string instead of a DWPagableQueryInfo.
     */
    Object getList(String queryInfo) throws Exception;

    /**
     * The annotation sits on the list's element type, so it names both detail tables for each
     * DWPagableQueryInfo in queryInfos.
     */
    @AllowAnonymous
    Object get(List<Object> ids, List<@DWVDQueryInfos({
            @DWVDQueryInfo(name = "demo_orderdetail"),
            @DWVDQueryInfo(name = "demo_testMultipleDetails")
    }) DWPagableQueryInfo> queryInfos) throws Exception;

    @AllowAnonymous
    Object getDetail(Map<String, Object> queryInfos, @DWVDQueryInfos({
            @DWVDQueryInfo(name = "demo_orderdetail"),
            @DWVDQueryInfo(name = "demo_testMultipleDetails")
    }) DWPagableQueryInfo queryInfo) throws Exception;
}
