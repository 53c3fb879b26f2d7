/*
 * Reads and writes orders: headers in demo_order with their lines in demo_orderdetail. Writes hand
 * the caller's data set, or one built from order oids, to the injected DWDao and wrap the result
 * with DWServiceResultBuilder. Reads query the header table with a cascade query for the detail
 * table. Most reads then add each order's customer name by calling the get method of
 * IDemoCustomerService through DWContainerContext, using the current call's module and profile.
 * Header and detail select lists come from RDBMS metadata, minus cust_field, and are kept in
 * static arrays built on first use.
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
import com.drarenor.app.metadata.DWMetadataContainer;
import com.drarenor.app.metadata.rdbms.DWRdbmsMetadata;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.app.service.DWServiceResult;
import com.drarenor.dwsampleapp1.demodapcurrent.service.IDemoOrderService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class DemoOrderServiceImpl implements IDemoOrderService {

  /**
   * Every DAO call in the class goes through this single injected instance, chosen by the
   * qualifier "Dao".
   */
  @Autowired
  @Qualifier("Dao")
  private DWDao dao;

  private static String mainTableName = "demo_order";
  private static String detailTableName = "demo_orderdetail";
  /**
   * Null until getMainFieldDisplay or getDetailFieldDisplay first runs; after that the same arrays
   * are shared by every instance and every later call.
   */
  private static String[] mainFieldNames;
  private static String[] detailFieldNames;

  /**
   * post, put and deleteDataset run identical code, so the DAO gets the same call from each and
   * the work done depends only on the data set passed in. rollbackForClassName "Exception" matches
   * any exception class whose name contains that text, so checked exceptions also roll the
   * transaction back.
   */
  @Override
  @Transactional(propagation= Propagation.REQUIRED ,rollbackForClassName="Exception")
  public Object post(DWDataSet dataset) throws Exception {
    //執行新增工作
    DWDataSetOperationOption option = new DWDataSetOperationOption();
    // Turns the tenant option off; every DAO call in this class does the same.
    option.setTenantEnabled(false);
    Object result = this.dao.execute(dataset, option);

    //封裝成服務回傳結構
    return DWServiceResultBuilder.build(result);
  }

  @Override
  @Transactional(propagation= Propagation.REQUIRED ,rollbackForClassName="Exception")
  public Object put(DWDataSet dataset) throws Exception {
    //執行修改工作
    DWDataSetOperationOption option = new DWDataSetOperationOption();
    option.setTenantEnabled(false);
    Object result = this.dao.execute(dataset, option);

    //封裝成服務回傳結構
    return DWServiceResultBuilder.build(result);
  }

  /**
   * The caller sends only order oids, with no row data. The data set marks those oids as deleted
   * in demo_order, and the cascade-deleting option extends the delete to demo_orderdetail in the
   * same DAO call and transaction.
   */
  @Override
  @Transactional(propagation= Propagation.REQUIRED ,rollbackForClassName="Exception")
  public Object delete(List<Object> oids) throws Exception {
    //DataSet Builder
    //手動組裝DataSet，由於不需要主檔與明細檔資料，僅需要透過主檔的OID，加上CascadeDeleting即可刪除
    DWDataSetBuilder builder = new DWDataSetBuilder();
    DWDataSet dataset = builder.addTable(mainTableName)
                               .setDeletedOids(oids)
                               .createDataSet();

    DWDataSetOperationOption option = new DWDataSetOperationOption();
    option.addCascadeDeleting(mainTableName, detailTableName);
    option.setTenantEnabled(false);

    //表單服務執行刪除動作
    Object result = this.dao.execute(dataset, option);

    //封裝成服務回傳結構
    return DWServiceResultBuilder.build(result);
  }

  @Override
  @Transactional(propagation= Propagation.REQUIRED ,rollbackForClassName="Exception")
  public Object deleteDataset(DWDataSet dataset) throws Exception {
    //執行刪除工作
    DWDataSetOperationOption option = new DWDataSetOperationOption();
    option.setTenantEnabled(false);
    Object result = this.dao.execute(dataset, option);

    //封裝成服務回傳結構
    return DWServiceResultBuilder.build(result);
  }

  /**
   * Fetches orders by oid, using orderid as the primary key. Headers and details are limited to
   * the metadata field lists, and details are ordered by seq. It also requests the version field
   * and the max-seq calculation on seq, then fills customername on every header row.
   */
  @Override
  @Transactional(propagation= Propagation.REQUIRED ,rollbackForClassName="Exception")
  public Object get(List<Object> oids)  throws Exception {
    //組裝資料庫查詢條件
    //一般查詢，適用於單表指定OID，或是單表WHERE條件查詢
    DWQueryInfoBuilder queryInfoBuilder = new DWQueryInfoBuilder();
    DWQueryInfo queryInfo = queryInfoBuilder.setOids(oids)
                                            .setPrimaryKeyName("orderid")
                                            .create();

    //不論使用哪種方式，都必須指定TableName
    queryInfo.setTableName(mainTableName);

    //表單服務AP，提供自動查詢欄位功能
    String[] fieldNames = getMainFieldDisplay();
    queryInfo.setSelectFields(fieldNames);

    //------------------------------------------
    //查詢明細檔資料
    String[] fieldNames_detail = getDetailFieldDisplay();

    DWDataSetOperationOption option = new DWDataSetOperationOption();
    // addCascadeQuery returns the cascade entry, and its query info is changed in place, so the
    // seq ordering and the detail select list apply to the detail rows of this select.
    option.addCascadeQuery(mainTableName, detailTableName).getQueryInfo()
                                                          .addOrderBy("seq")
                                                          .setSelectFields(fieldNames_detail);
    option.setTenantEnabled(false);

    //匯入版號欄位
    option.setSelectVersionFieldEnabled(true);

    //匯入maxseq欄位
    option.setCalculateMaxSeqEnabled(true);
    option.setCalculateMaxSeqFieldName("seq");

    //查詢主明細資料
    DWDataSet dataset = this.dao.select(queryInfo, option);

    //查詢客戶基本資料
    DWDataTable demoOrderTable = dataset.getTables().getPrimaryTable();

    // A new map on each call, so a customer is looked up at most once per request. Example: three
    // orders for customer C1 and one for C2 cause two service calls.
    Map<String, String> customerNameList = new HashMap();
    for (DWDataRow orderRow : demoOrderTable.getRows()) {
      String customerId = (String) orderRow.get("customerid");
      String customerName = getCustomerName(customerId, customerNameList);
      // Set to null when the row has no customerid or the customer service returns no row.
      orderRow.set("customername", customerName);
    }

    //封裝成服務回傳結構
    return DWServiceResultBuilder.build(dataset);
  }

  /**
   * Loads one order by an equality match on orderid, with its details. A null or empty id throws
   * DWArgumentException before any query runs. Only the first header row gets a customername, from
   * a direct service call that does not use the cache.
   */
  @Override
  public Object get1(String id) throws Exception {
    if((id != null) && (!id.isEmpty())){
      DWQueryInfo queryInfo = new DWQueryInfo("demo_order");
      queryInfo.addEqualInfo("orderid",id);

      DWDataSetOperationOption option = new DWDataSetOperationOption();
      option.addCascadeQuery("demo_order","demo_orderdetail");
      option.setTenantEnabled(false);

      DWDataSet dataset = this.dao.select(queryInfo,option);

      DWDataTable demoOrderTable = dataset.getTables().getPrimaryTable();
      // With no matching order, the customer service is not called and the data set is returned
      // with an empty header table.
      if(demoOrderTable.getRows().size() > 0){
        DWDataRow orderRow = demoOrderTable.getRows().get(0);

        //透過服務呼叫取得customer主檔內容
        DWServiceResult customerServiceResult = invokeCustomerService((String) orderRow.get("customerid"));

        //customer服務
        DWDataSet customerDataset = (DWDataSet) customerServiceResult.getData();
        // Stays null when the customer service finds no row, as in getCustomerName.
        String customerName = null;
        if (customerDataset.getTables().getPrimaryTable().getRows().size() > 0) {
          customerName = (String) customerDataset.getTables().getPrimaryTable().getRow(0).get("customername");
        }
        orderRow.set("customername",customerName);
      }

      return DWServiceResultBuilder.build(dataset);
    }
    else{
      throw new DWArgumentException("id","id is null or empty!");
    }
  }

  /**
   * 取得客戶名稱
   * @param customerId 客戶主鍵
   * @param customerNameCaches 客戶名稱暫存清單
   * @return 客戶名稱，查無資料時為null
   */
  private String getCustomerName(String customerId, Map<String, String> customerNameCaches) throws Exception {
    //檢查傳入參數
    if (customerId == null){
      //若未取得客戶主鍵，則直接傳回null
      return null;
    }

    //檢查客戶是否已有名稱暫存
    if(customerNameCaches.containsKey(customerId)){
      //已有暫存→直接由暫存中取得
      return customerNameCaches.get(customerId);
    }

    String customerName = null;

    //執行服務查詢客戶資料
    DWServiceResult customerServiceResult = invokeCustomerService(customerId);
    DWDataSet customerDataset = (DWDataSet) customerServiceResult.getData();
    if (customerDataset.getTables().getPrimaryTable().getRows().size() > 0) {
      //查詢有找到客戶主檔資料→取得客戶主檔名稱
      customerName = (String) customerDataset
                                  .getTables().getPrimaryTable().getRow(0).get("customername");
    }

    //將服務查詢到的客戶名稱註記到暫存中，若查詢不到也會記錄
    customerNameCaches.put(customerId, customerName);

    return customerName;
  }

  /**
   * Calls the get method of IDemoCustomerService in the caller's module, passing the caller's
   * profile and the customer id as parameter "id". The result is cast to DWServiceResult, whose
   * data the callers here read as a DWDataSet.
   */
  private DWServiceResult invokeCustomerService(String customerId) throws Exception {
    //取得服務呼叫模組 與 服務名稱
    DWServiceContext serviceContext = DWServiceContext.getContext();
    String moduleName = serviceContext.getModuleName();
    String serviceName = "IDemoCustomerService";
    String methodName = "get";

    //設定傳入參數
    DWDefaultParameters params = new DWDefaultParameters();
    params.put("id", customerId);

    //呼叫服務
    return (DWServiceResult) DWContainerContext.getInstance()
                                                                 .invoke(moduleName, serviceName, methodName, params, serviceContext.getProfile());
  }


  /**
   * Same lookup as get1, but instead of copying out a name it stores the whole customer DWDataSet
   * in the order row's customer field.
   */
  public Object get2(String id) throws Exception {
    if((id != null) && (!id.isEmpty())){
      DWQueryInfo queryInfo = new DWQueryInfo("demo_order");
      queryInfo.addEqualInfo("orderid",id);

      DWDataSetOperationOption option = new DWDataSetOperationOption();
      option.addCascadeQuery("demo_order","demo_orderdetail");
      option.setTenantEnabled(false);

      DWDataSet dataset = this.dao.select(queryInfo,option);

      DWDataTable demoOrderTable = dataset.getTables().getPrimaryTable();
      if(demoOrderTable.getRows().size() > 0){
        DWDataRow orderRow = demoOrderTable.getRows().get(0);

        //透過服務呼叫取得customer主檔內容
        DWServiceResult customerServiceResult = invokeCustomerService((String) orderRow.get("customerid"));

        //customer服務
        DWDataSet customerDataset = (DWDataSet) customerServiceResult.getData();
        orderRow.set("customer",customerDataset);
      }

      return DWServiceResultBuilder.build(dataset);
    }
    else{
      throw new DWArgumentException("id","id is null or empty!");
    }
  }

  /**
   * Makes no service call. It adds demo_customer as a second cascade table under demo_order beside
   * demo_orderdetail, so customer data is requested in the same DAO select. The query info is
   * built without a table, and the table is set just before the select.
   */
  public Object get3(String id) throws Exception {
    if((id != null) && (!id.isEmpty())){
      DWQueryInfo queryInfo = new DWQueryInfo();
      queryInfo.addEqualInfo("orderid",id);

      DWDataSetOperationOption option = new DWDataSetOperationOption();
      option.addCascadeQuery("demo_order","demo_orderdetail");
      option.addCascadeQuery("demo_order","demo_customer");
      option.setTenantEnabled(false);

      queryInfo.setTableName(mainTableName);
      DWDataSet dataset = this.dao.select(queryInfo, option);

      return DWServiceResultBuilder.build(dataset);
    }
    else{
      throw new DWArgumentException("id","id is null or empty!");
    }
  }

  /**
   * Paged header query. The caller's queryInfo is changed in place: its table name and select
   * fields are overwritten, so the caller can't choose another table or column list.
   */
  @Override
  public Object getList(DWPagableQueryInfo queryInfo) throws Exception {
    //執行查詢工作
    DWDataSetOperationOption option = new DWDataSetOperationOption();
    option.setTenantEnabled(false);

    //表單服務AP，提供自動查詢欄位功能
    queryInfo.setTableName(mainTableName);
    String[] fieldNames = getMainFieldDisplay();
    queryInfo.setSelectFields(fieldNames);

    //執行查詢
    Object result = this.dao.selectWithPage(queryInfo,option);

    //封裝成服務回傳結構
    return DWServiceResultBuilder.build(result);
  }

  /**
   * Like the oid-only get, but the caller may replace the default detail query. The first entry in
   * detailQueryInfos whose table name equals demo_orderdetail, ignoring case, becomes the cascade
   * query. No metadata select lists are applied here.
   */
  @Transactional(propagation= Propagation.REQUIRED ,rollbackForClassName="Exception")
  public Object get(List<Object> oids, List<DWPagableQueryInfo> detailQueryInfos)  throws Exception {
    //組裝資料庫查詢條件
    //一般查詢，適用於單表指定OID，或是單表WHERE條件查詢
    DWQueryInfoBuilder queryInfoBuilder = new DWQueryInfoBuilder();
    DWQueryInfo queryInfo = queryInfoBuilder.setOids(oids)
                                            .setPrimaryKeyName("orderid")
                                            .create();

    //不論使用哪種方式，都必須指定TableName
    queryInfo.setTableName("demo_order");

    DWDataSetOperationOption option = new DWDataSetOperationOption();
    option.setTenantEnabled(false);

    //匯入版號欄位
    option.setSelectVersionFieldEnabled(true);

    //匯入maxseq欄位
    option.setCalculateMaxSeqEnabled(true);
    option.setCalculateMaxSeqFieldName("seq");

    //查詢主明細資料
    //尋找符合detailTableName的DWQueryInfo設定
    DWQueryInfo mappingQueryInfo = (detailQueryInfos == null) ? null : detailQueryInfos.stream()
            .filter((item) -> "demo_orderdetail".equalsIgnoreCase(item.getTableName())) //checkIgnoreCase
            .findFirst()
            .orElse(null);

    DWCascadeQueryInfo cascadeQueryInfo = option.addCascadeQuery("demo_order","demo_orderdetail");
    if(mappingQueryInfo != null){
      //匯入規則
      //使用前端呼叫服務時傳入的DWPagableQueryInfo
      cascadeQueryInfo.setQueryInfo(mappingQueryInfo);
    }
    // Added after any replacement, so a caller's detail query also gets seq ordering appended to
    // its own.
    cascadeQueryInfo.getQueryInfo().addOrderBy("seq");

    //查詢主明細資料
    DWDataSet dataset = this.dao.select(queryInfo, option);

    //執行到這一步驟時 DataSet的結構就已經組裝完成
    //若欲針對主檔的資料進行額外處理，可透過 dataset取得主檔資料後操作
    DWDataTable demoOrderTable = dataset.getTables().getPrimaryTable();

    //透過服務呼叫取得 customer主檔內容
    Map<String,String> customerNameList = new HashMap();
    for(DWDataRow orderRow : demoOrderTable.getRows()){
      String customerId = (String) orderRow.get("customerid");
      String customerName = getCustomerName(customerId, customerNameList);
      orderRow.set("customername",customerName);
    }

    //封裝成服務回傳結構
    return DWServiceResultBuilder.build(dataset);
  }


  /**
   * Paged detail query for one order. The builder's result is not kept: the oid condition is built
   * from the detailQueryInfo passed in, and that same object is then given to selectWithPage.
   */
  public Object getDetail(Map<String, Object> oid, DWPagableQueryInfo detailQueryInfo) throws Exception {
    //組裝資料庫查詢條件
    DWQueryInfoBuilder queryInfoBuilder = new DWQueryInfoBuilder();
    queryInfoBuilder.setOid(oid)
                    .buildInFixedCondition(detailQueryInfo);

    //執行查詢工作
    DWDataSetOperationOption option = new DWDataSetOperationOption();
    option.setTenantEnabled(false);

    Object result = this.dao.selectWithPage(detailQueryInfo, option);

    //封裝成服務回傳結構
    return DWServiceResultBuilder.build(result);
  }

  /**
   * Lazy cache. The first call reads demo_order's metadata, collects the field names, drops
   * cust_field and stores the array. Later calls return that same array without touching metadata
   * again.
   */
  private String[] getMainFieldDisplay(){
    //若本次已經透過Metadata取得欄位名稱，則於此直接回傳
    if(mainFieldNames != null){
      return mainFieldNames;
    }

    //透過容器取得Metadata，僅有RDBMS Metadata才支援自動查詢欄位功能
    DWRdbmsMetadata metadata = (DWRdbmsMetadata) DWMetadataContainer.get(mainTableName, DWRdbmsMetadata.class);

    //透過Metadata取得欄位名稱，這裡我們使用了Java 8的Lambda與UAT進行欄位的均合操作，若不熟悉大家可以用其他寫法實作
    List<String> allFields = metadata.getFields()
                                                       .stream()
                                                       .map(f -> f.getName())
                                                       .collect(Collectors.toList());

    //分析欄位取得過濾後欄位名稱
    mainFieldNames = (String[]) getValidedFields(allFields);

    return mainFieldNames;
  }

  /**
   * Same lazy caching as getMainFieldDisplay, but for demo_orderdetail and the detailFieldNames
   * array.
   */
  private String[] getDetailFieldDisplay(){
    //若本次已經透過Metadata取得欄位名稱，則於此直接回傳
    if(detailFieldNames != null){
      return detailFieldNames;
    }

    //透過容器取得Metadata，僅有RDBMS Metadata才支援自動查詢欄位功能
    DWRdbmsMetadata metadata = (DWRdbmsMetadata) DWMetadataContainer.get(detailTableName, DWRdbmsMetadata.class);

    //透過Metadata取得欄位名稱，這裡我們使用了Java 8的Lambda與UAT進行欄位的均合操作，若不熟悉大家可以用其他寫法實作
    List<String> allFields = metadata.getFields()
                                                        .stream()
                                                        .map(f -> f.getName())
                                                        .collect(Collectors.toList());

    //分析欄位取得過濾後欄位名稱
    detailFieldNames = (String[]) getValidedFields(allFields);

    return detailFieldNames;
  }
  /**
   * Removes the first cust_field entry from the list it is given, so the caller's list changes,
   * then copies the rest to a String array. It returns Object, so callers cast the result.
   * Example: [orderid, customerid, cust_field] becomes {"orderid", "customerid"}.
   */
  private Object getValidedFields(List<String> fields) {
    //範例將自訂欄位過濾掉
    if(fields.contains("cust_field")){
      fields.remove("cust_field");
    }

    //將ArrayList轉換陣列
    return fields.stream().toArray(String[]::new);
  }
}
