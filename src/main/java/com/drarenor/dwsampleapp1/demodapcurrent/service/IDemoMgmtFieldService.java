package com.drarenor.dwsampleapp1.demodapcurrent.service;

import com.drarenor.app.dao.DWPagableQueryInfo;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.data.validation.DWVDTable;
import com.drarenor.app.service.DWService;

import java.util.List;

import org.springframework.validation.annotation.Validated;

/**
 * Validated lets the DWVDTable annotations below run before the method body. A dataset that fails
 * the table or operation check never reaches the implementation.
 */
@Validated
public interface IDemoMgmtFieldService extends DWService {

    /**
     * 根據ids的列表來查詢demo_tgt_ord_lines的對應資料。
     *
     * @param queryInfo id列表字串輸入
     * @return ids對應的資料
     * @throws Exception 查詢之後的dataset
     */
    Object getList(DWPagableQueryInfo queryInfo) throws Exception;

    /**
     * 根據ids的列表來查詢demo_tgt_ord_lines的對應資料。
     *
     * @param ids id列表字串輸入
     * @return ids對應的資料
     * @throws Exception 查詢之後的dataset
     */
    Object get(List<Object> ids) throws Exception;

    /**
     * 將dataset中的資料新增到資料庫中。
     *
     * @param dataset 輸入標準dataset
     * @return 標準dataset
     * @throws Exception 更新異動成功之後的新dataset
     */
    Object post(@DWVDTable(name = "demo_mgmt_fields", operations = "C")DWDataSet dataset) throws Exception;

    /**
     * 將dataset中的資料新增到資料庫中。
     *
     * @param dataset 輸入標準dataset
     * @param boolTest bool
     * @return 標準dataset
     * @throws Exception 更新異動成功之後的新dataset
     */
    Object post(@DWVDTable(name = "demo_mgmt_fields", operations = "C")DWDataSet dataset,
                boolean boolTest) throws Exception;

    /**
     * 將dataset中的資料異動到資料庫中。
     *
     * @param dataset 輸入標準dataset
     * @return 標準dataset
     * @throws Exception 更新異動成功之後的新dataset
     */
    Object put(@DWVDTable(name = "demo_mgmt_fields", operations = "U")DWDataSet dataset) throws Exception;

    /**
     * 將dataset中的資料異動到資料庫中。
     *
     * @param dataset 輸入標準dataset
     * @return 標準dataset
     * @throws Exception 更新異動成功之後的新dataset
     */
    Object put(@DWVDTable(name = "demo_mgmt_fields", operations = "U")DWDataSet dataset, boolean boolTest) throws Exception;

    /**
     * 將customSQL中的SQL命令新增到資料庫中。
     *
     * @param sql sql
     * @param bool1 bool1
     * @param bool2 bool2
     * @return 標準dataset
     * @throws Exception 更新異動成功之後的新dataset
     */
    Object postByCustomSQL(String sql, boolean bool1, boolean bool2) throws Exception;

    /**
     * 將sql中的SQL命令異動到資料庫中。(PUT請走RESTFul)
     *
     * @param id id
     * @param customSQL SQL
     * @return 標準dataset
     * @throws Exception 更新異動成功之後的新dataset
     */
    Object putByCustomSQL(int id, String customSQL) throws Exception;

    /**
     * 根據ids來刪除資料庫中的資料。
     *
     * @param ids
     * @return 刪除的筆數
     * @throws Exception
     */
    Object delete(List<Object> ids) throws Exception;

}
