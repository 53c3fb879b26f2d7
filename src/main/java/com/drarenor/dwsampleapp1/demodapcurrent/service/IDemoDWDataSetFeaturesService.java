package com.drarenor.dwsampleapp1.demodapcurrent.service;

import com.drarenor.app.dao.DWPagableQueryInfo;
import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.service.DWService;
import com.drarenor.app.service.DWServiceResult;

import java.util.Map;

/**
 * @Description 示範資料存取DWDataSetDao工具類的功能。
 *
 * 這個類別主要是示範使用DWDataSetDao來存取資料庫。
 * 可以看到，DWDataSetDao可以提供更多的方法來存取資料，包含：批次的查詢、新增或異動的作業。
 */
public interface IDemoDWDataSetFeaturesService extends DWService {
	/**
	 * 透過DWDataSet的API來建立一個DWDataSet，並且新增資料進來，最後回傳該DWDataSet給呼叫端。
	 * 這個範例的目的是用來熟悉DWDataSet的API功能，注意在設值順序上是不可以任意顛倒的。
	 */
	DWServiceResult getWithDWDataSet(Map<String, Object> queryItems);

	/**
	 * <pre>
	 *     根據分頁資訊來實現分頁(Paging)功能。
	 *     例如：在設定起始筆數跟每頁筆數為1,3 (也就是設置page跟size為1,3) 後，相當於在mysql資料庫中下達以下SQL 指令：
	 *     SELECT * from demo_customer where [...] LIMIT 1,3;
	 * </pre>
	 *
	 * @param pageQueryInfo 設定分頁的條件資訊
	 *                      pageQueryInfo內容格式可參閱 {@link DWPagableQueryInfo#DWPagableQueryInfo(boolean, Map, int, int)}
	 * @return 查詢結果
	 * @see DWPagableQueryInfo#DWPagableQueryInfo(boolean, Map, int, int)
	 */
	DWServiceResult getWithPage(DWPagableQueryInfo pageQueryInfo);

	/**
	 * <pre>
	 * 	DWQueryInfo物件任意查詢圖例:
	 *  SELECT [...] FROM demo_customer AS GROUP1;
	 * </pre>
	 * @param queryInfos 所有的查詢條件，DWQueryInfo物件請使用預設的建構子
	 *                   queryInfos內容格式可參閱 {@link DWQueryInfo#DWQueryInfo()}
	 * @return 查詢後的dataset
	 */
	DWServiceResult getWithColumns(DWQueryInfo queryInfos, String sql_code);

	/**
	 * <pre>
	 * 	DWQueryInfo物件任意查詢圖例:
	 *   SELECT [...] FROM demo_customer AS GROUP1;
	 * </pre>
	 * @param queryInfos 所有的查詢條件，DWQueryInfo物件請使用預設的建構子
	 *                   queryInfos內容格式可參閱 {@link DWQueryInfo#DWQueryInfo()}
	 * @return 查詢後的dataset
	 */
	DWServiceResult getWithFrom(DWQueryInfo queryInfos, String sql_code);

	/**
	 * <pre>
	 * 	DWQueryInfo物件任意查詢圖例:
	 * SELECT [...] FROM demo_customer AS GROUP1 WHERE IFNULL(GROUP1.status, 0) = 1;
	 *
	 * </pre>
	 *
	 * @param queryInfos    所有的查詢條件，DWQueryInfo物件請使用預設的建構子
	 *                      queryInfos內容格式可參閱 {@link DWQueryInfo#DWQueryInfo()}
	 * @param custom_parameter 這邊使用了預鍵的變數(如:[whereCorporationId])來多出兩個欄位，As Key，以及As Type。<br/>
	 *                       As Key是用來定義這個變數名稱(e.g. [whereCorporationId])，As Type則是代表這個value的資料型態(e.g. Integer)。<br/>
	 *                       注意，AS Key若是非字串資料，應以String進行設置，再透過AS Type來告知轉型的資料型態類別，如回傳給呼叫端的欄位(e.g. status)
	 *                       注意，若是SQL指令中有設置空的條件，則這筆資料會整筆自動忽略(在這筆中是[whereCustomColumnValue])
	 * @return 查詢後的dataset
	 */
	DWServiceResult getWithCondition(DWQueryInfo queryInfos, String sql_code, String custom_parameter);

	/**
	 * @return dataset
	 */
	DWServiceResult getWithGroupByAndHaving(DWQueryInfo queryInfos, String sql_code);

	/**
	 * @param queryInfos 所有的查詢條件，DWQueryInfo物件請使用預設的建構子
	 *                   queryInfos內容格式可參閱 {@link DWQueryInfo#DWQueryInfo()}
	 * @return dataset
	 */
	DWServiceResult getWithOrderBy(DWQueryInfo queryInfos, String sql_code);

	/**
	 * @return dataset
	 */
	DWServiceResult getWithUnion(DWQueryInfo queryInfos, String sql_code);

	/**
	 * @return dataset
	 */
	DWServiceResult getWithJoinOnColumn(DWQueryInfo queryInfos, String action_mapper);

	/**
	 * @return dataset
	 */
	DWServiceResult getWithJoinOnCondition(DWQueryInfo queryInfos, String action_mapper);

	/**
	 * @return dataset
	 */
	DWServiceResult getWithJoinOnSubQuery(DWQueryInfo queryInfos, String action_mapper);


}
