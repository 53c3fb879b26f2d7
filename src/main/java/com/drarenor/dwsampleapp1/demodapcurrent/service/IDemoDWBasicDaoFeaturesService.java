package com.drarenor.dwsampleapp1.demodapcurrent.service;

import com.drarenor.app.service.DWService;
import com.drarenor.app.service.DWServiceResult;

import java.util.Map;

/**
 * @Description 示範資料存取DWBasicDao工具類的功能。
 *
 * 這個類別主要是示範使用DWBasicDao來存取資料庫。
 * 可以看到，DWBasicDao可以使用SQL字串來訪問資料庫資料，執行新增、異動、刪除，以及單筆的查詢作業。
 */
public interface IDemoDWBasicDaoFeaturesService extends DWService {
	/**
	 * 透過自定義的SQL下達查詢指令，並在發生DWDatabaseDataNotFoundException例外狀況時，使用日誌來記錄錯誤訊息。
	 * <pre>
	 * <strong>示範功用在於示範try-catch包覆並攔截DWDatabaseDataNotFoundException進行處理。</strong>
	 * 原有的查詢單筆資料方法get沒有try-catch攔截和記錄DWDatabaseDataNotFoundException。
	 * try-catch程式好處在於攔截例外狀況，並加入custom程式來客製化的記錄或執行其他處理需求。
	 * DWServiceResult可以傳送一個DWException作為建構傳數來作為服務的回傳值。
	 * 該DWException會作為後續APP相關支援工具的輸入來回傳給呼叫端。
	 * </pre>
	 * @param queryItems 自定義的查詢條件
	 * @param sql 用來自定義壓SQL指令的字串
	 * @return DWServiceResult
	 * @throws Exception 注意，所有的例外狀況都由框架攔截處理，不用個別攔截例外狀況回傳呼叫端。
	 */
	DWServiceResult getWithException(Map<String, Object> queryItems, String sql) throws Exception;
	/**
	 * 執行update指令，並且回傳異動的記錄數。
	 * <pre>
	 * <strong>示範功用在於展現異動數的回傳，以及update指令的細項示範</strong>
	 * 以下為update指令的示範
	 * 1.透過setValue來設定為帶入[]內的變數名稱，會將變數對應到資料表中以該變數為名稱的欄位。
	 * <strong>注意在使用預鍵變數時，變數名稱傳入時不可包含符號[]</strong>!!
	 * <strong>注意setValue是以,來切割多組條件</strong>!!
	 * 2.透過updateQueryCondition來設定對應[]帶入變數內的條件欄位，會將變數對應到資料表中以該變數為名稱的欄位。
	 * <strong>注意在使用預鍵變數時，變數名稱傳入時不可包含符號[]</strong>!!
	 * <strong>注意updateQueryCondition是以"且"該項目的內容作為條件內容的比對關係</strong>!!
	 * 以下的範例即為建構了一個等同于產生以下的SQL指令
	 * update demo_customer set updater = {DA-TOKEN-USER-ID}, update_time = {sysdate}, corporation_id = {whereStringValueCustId}, status = {whereIntegerValueStatus} where corporation_id = {whereStringValueCustId} and status = {whereIntegerValueStatus}
	 * 服務回傳的DWServiceResult中，會將異動的記錄數結果加在value的欄位中。
	 * DWServiceResult中的status代表了服務執行的結果狀態(在此為OK的狀態；如果發生例外，則會由框架自動加上DWException作為回傳資料，並加入相關錯誤資訊)
	 * </pre>
	 * @param updateItems 用來下達update指令的條件(隱藏key值為FeatureUpdateSQL)
	 * @param sql 用來自定義壓SQL指令的字串
	 * @return 最後異動的記錄數
	 * @throws Exception 異動結果
	 */
	DWServiceResult update(Map<String, Object> updateItems, String sql) throws Exception;
}
