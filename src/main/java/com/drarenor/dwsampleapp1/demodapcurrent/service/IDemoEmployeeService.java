package com.drarenor.dwsampleapp1.demodapcurrent.service;

import com.drarenor.app.dao.DWPagableQueryInfo;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

/**
 * get and getList are AllowAnonymous; post, put and delete need a signed-in caller. The get parameter is named customerIds although this
 * service reads demo_employee, and a comma separates several ids.
 */
public interface IDemoEmployeeService extends DWService {
    /**
     * 將dataset中的資料新增到資料庫中。
     * @param dataset
     * @return 新增的筆數
     * @throws Exception
     */
    Object post(DWDataSet dataset) throws Exception;

    /**
     * 將dataset中的資料異動到資料庫中。
     * @param dataset
     * @return 異動的筆數
     * @throws Exception
     */
    Object put(DWDataSet dataset) throws Exception;

    /**
     * 根據dataset中的資料來刪除資料庫中的資料。
     * @param dataset
     * @return 刪除的筆數
     * @throws Exception
     */
    Object delete(DWDataSet dataset) throws Exception;

    /**
     * 根據customerIds的內容來查詢demo_employee的對應資料
     * @param customerIds customer id字串，多個id可使用","來分隔
     * @return 對應customer id的DWDataSet
     * @throws Exception
     */
    @AllowAnonymous
    Object get(String customerIds) throws Exception;

    /**
     * 依分頁條件來取得對應的demo_employee資料
     * @param queryInfo demo_employee的DWPagableQueryInfo
     * @return 符合條件的demo_employee資料
     * @throws Exception
     */
    @AllowAnonymous
    Object getList(DWPagableQueryInfo queryInfo) throws Exception;

}
