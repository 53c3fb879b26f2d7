package com.drarenor.dwsampleapp1.demodapcurrent.service;

import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.service.DWService;
import com.drarenor.app.service.DWServiceResult;

/**
 * @Description 示範資料存取DWDataSetDao工具類的功能。
 *
 * 這個類別主要是示範使用DWDataSetDao來存取資料庫。
 * 可以看到，DWDataSetDao可以提供更多的方法來存取資料，包含：批次的查詢、新增或異動的作業。
 */
public interface IDemoDWDataSetDaoFeaturesService extends DWService {
	/**
	 * 另一種是透過自定義的SQL下達查詢指令，並使用DWMetadata來查詢對應資料表的metadata資料。
	 * 這個範例的目的是用來查詢某張特定表(table name)的所有欄位(column name)的metadata 欄位。
	 * @param queryInfos 多個undeDETAIL項目(至少有一個項目執行查詢)
	 * @return DWDataSet
	 */
	DWServiceResult getWithCascadeQuery(DWQueryInfo queryInfos, String sql);

	/**
	 * <pre>
	 *     直接新增單筆的DWDataSet到資料表中。
	 *     例如：下列範例執行的結果相當於:
	 *     INSERT INTO demo_order(corporation_id, status, order_date, order_id ,order_no, customer_name, update_time, updater)
	 *     VALUES ("computer","1","sysdate(),"order_id_1111","Order_NO_1","Customer_1","sysdate()","system")
	 * </pre>
	 *
	 * @param dataSets      所有需要新增的資料，請先自行建構並填充DWDataSet
	 * @param action_mapper action_mapper內容格式可參閱 {@link DWRequestActionMapper#addAction(DWRequestActionMapper)}
	 * @return 異動後產生的影響筆數
	 * @see DWRequestActionMapper#addAction(DWRequestActionMapper)
	 */
	DWServiceResult post(DWDataSet dataSets, String action_mapper);
}
