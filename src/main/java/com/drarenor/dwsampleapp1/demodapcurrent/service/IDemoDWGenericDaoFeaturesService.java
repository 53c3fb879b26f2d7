package com.drarenor.dwsampleapp1.demodapcurrent.service;

import com.drarenor.app.service.DWService;
import com.drarenor.app.service.DWServiceResult;
import com.drarenor.dwsampleapp1.demodapcurrent.service.vo.OrderVo3;

import jakarta.validation.Valid;

import java.util.Map;

import org.springframework.validation.annotation.Validated;

/**
 * @Description 　透過IDemoDWGenericService的方法來呼叫不同的IDemoDWXDaoService來操作資料。
 *
 * 應用情境為：(前提在同一張資料表做不同的CRUD時)
 * 1. 在多個IDemoDWXDaoService(可透過IDemoDWGenericDaoFeaturesV2Service來組成),都有CRUD的時候，可透過這支服務來做統一的進口，以方便呼叫端使用。
 * 2. 透過在參數中設定DATA_REQUEST_ACTION_MAPPER來設定CRUD的順序，透過這個順序，在這支服務中，就會以這個順序來做最後彙整。
 * 3. 最後這支服務會將「所有」CRUD的作業結果都放進來這支服務的DWDataSet回傳給呼叫端。
 */
@Validated
public interface IDemoDWGenericDaoFeaturesService extends DWService {
	/**
	 * <pre>
	 * <strong>注意：這個範例主要示範CRUD作業的組合，叫用結果使用同一份DWDataSet彙整所有的異動</strong>
	 * 再同一個服務中透過不同表的異動作業來完成多個作業的單一交易管理。
	 * <strong>主要目的在於跨異動不同表的時候，只取得一份DWDataSet，不需要再手動彙整每次的異動結果</strong>
	 * 這個範例存在原有DWGenericDao.putData()必須取得字串的DWDataSet(因為這個步驟是裝飾，所以不實作)。
	 * 回傳：直接以DWDataSet物件做成最後的回傳值。
	 * </pre>
	 *
	 * @param queryItems 自定義的查詢條件，DWQueryInfo物件請使用DWQueryInfo(Map<String, Object> queryItems)建構子指定條件。
	 * @param action_mapper 設定CRUD作業執行順序與作業。
	 * @return 回傳DWDataSet物件。
	 * @throws Exception 回傳例外狀況。
	 */
	DWServiceResult get(Map<String, Object> queryItems, String action_mapper) throws Exception;

	/**
	 * <pre>
	 * 同IDemoDWGenericDaoService.get()總查詢指令，並回傳一份新的DWDataSet物件到DWServiceResult的DWDataSet欄位value當中。
	 * 服務回傳等同於IDemoDWGenericDaoService.get()回傳的DWServiceResult
	 * </pre>
	 *
	 * @param queryItems 自定義的查詢條件。
	 * @param action_mapper action_mapper設計
	 * @return DWServiceResult
	 * @throws Exception 回傳例外狀況
	 */
	DWServiceResult getByQueryInfo(Map<String, Object> queryItems, String action_mapper) throws Exception;


	/**
	 * <pre>
	 * 檢核範例
	 * </pre>
	 *
	 * @param orderVo orderVo
	 * @return orderVo
	 */
	Object getValidationTest(@Valid OrderVo3 orderVo);
}
