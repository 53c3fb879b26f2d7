/*
 * Manages demo_user rows and the dw_menu tree through an injected DWDao, and shows two ways to
 * call another HTTP service. Reads put equality filters into a DWQueryInfo and hand it to the DAO,
 * while writes pass a DWDataSet to execute. Most results are wrapped by DWServiceResultBuilder,
 * but updateName returns the raw update count and the HTTP methods return plain maps. getMenu
 * loads one menu level, and attachMenuChildRows recursively loads children up to three levels in
 * all. Both HTTP methods send a fixed id to a localhost service and return its parsed JSON body
 * together with the status code.
 */
package com.drarenor.dwsampleapp1.dem.service.impl;

import com.drarenor.app.container.exceptions.DWArgumentException;
import com.drarenor.app.container.exceptions.DWBusinessException;
import com.drarenor.app.dao.DWDao;
import com.drarenor.app.dao.DWPagableQueryInfo;
import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.dao.DWQueryInfoBuilder;
import com.drarenor.app.dao.DWQueryOrderby;
import com.drarenor.app.dao.DWSQLExecutionResult;
import com.drarenor.app.dao.DWServiceResultBuilder;
import com.drarenor.app.data.DWDataRow;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.data.DWDataSetBuilder;
import com.drarenor.app.data.DWDataSetOperationOption;
import com.drarenor.app.data.DWDataTable;
import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.dwsampleapp1.dem.service.INewUserService;
import com.drarenor.iam.HttpRequestModel;
import com.drarenor.iam.HttpRequester;
import com.drarenor.iam.HttpResponseModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class NewUserService implements INewUserService {
    /**
     * The Dao qualifier selects the DWDao bean registered under that name when more than one is
     * available.
     */
    @Autowired
    @Qualifier("Dao")
    private DWDao dao;

    /**
     * 通过dwiam模块调用其他微服务
     */
    @Override
    public Object invokeOtherServiceByDWIAM() throws Exception {
	HttpRequestModel model = new HttpRequestModel();
	String serviceFullQualifier = "http://localhost:8085/restful/service/DEMO_DAP/INewUserService/get";
	model.setUrl(serviceFullQualifier);
	// Optional
	model.setConnectionPoolRequestTimeout(100);
	// Optional
	model.setConnectionTimeout(100);
	// Optional
	model.setMaxTotalConnections(1);
	// Parameters
	Map<String, Object> parameters = new HashMap<>();
	parameters.put("id", "20180608001");
	Gson gson = new GsonBuilder().create();
	// The parameters map is serialized to a JSON object body, which matches the Content-Type
	// header set below.
	String requestBody = gson.toJson(parameters);
	model.setRequestBody(requestBody);

	// Headers
	Map<String, String> header = new HashMap<>();
	header.put("Content-Type", "application/json");
	model.setRequestHeader(header);
	HttpResponseModel response = HttpRequester.submitRequest(model);
	String body = response.getResponseBody();
	// Gson parses into nested maps and lists with numbers as Double; a body that is not valid JSON
	// throws here, before the status code is read.
	Map<String, Object> responseObject = gson.fromJson(body, Map.class);
	int httpCode = response.getHttpStatusCode();

	Map<String, Object> result = new HashMap<>();
	result.put("otherServiceResponse", responseObject);
	result.put("otherServiceResponseStatusCode", httpCode);
	return result;
    }

    @AllowAnonymous
    /**
     * <strong>任意使用httpclient去請求http資源的後果是極其嚴重的，可能會發生不可預期的後果，因此，這裡特別提出警告!</strong>
     * <p>
     * <strong>深度了解什麼是http connection?</strong>
     * <p>
     * 了解http keepalive機制，http client其實就在做path1:get path2:post
     * 這樣的事情，因為http的協定設計是這樣，一次http請求只做一件事。<br>
     * 為了解決這個在請求多資源時，網路爆炸(三次握手)的情況產生，hc基本上會利用http keepalive特性，在做資源一定數量的緩存，而且該緩存包含生命週期。<br>
     * 若沒了解，建議使用interface + feign-client(也有包含hc)，或dwiam或直接使用com.drarenor.app.net.http.DWHttpRequester。<br>
     * 
     * 另外聲明，請合理管理記憶體，以免重中之重的問題叢生
     * 
     */
    public Object invokeOtherService() throws Exception {

	// The Gson instance and the connection pool created next belong to this call only; the pool is
	// shut down when the client is closed in the finally block.
	Gson gson = new GsonBuilder().create();
	// 若要設計一個好用的調用第三方服務的功能，需調整pooling參數。
	PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager();
	// 設置特定的route(服務)，最多只有x _to_ (2*x)個線程去調用，這與路由有關，予較小的緩存
	connectionManager.setDefaultMaxPerRoute(1);
	// 設置HTTPClient的最大線程數，這與系統配置有關
	connectionManager.setMaxTotal(1);

	// Declared outside the try so the finally block can close it; it stays null if building the
	// config or the client throws, which is why close is guarded by a null check.
	CloseableHttpClient httpClient = null;
	Map<String, Object> responseObject = null;
	try {
	    // 設置get timeout，該設置主要是在從緩存取得線程時必要的設置
	    RequestConfig config = RequestConfig.custom()
		    // http連接Socket讀取timeout，達timeout拋SocketTimeoutException (Read
		    // timed out)，一般時間在2~5秒左右
		    .setSocketTimeout(3000)
		    // http連接timeout，達timeout拋ConnectTimeoutException (Connect timed
		    // out)，一般時間小於1秒(100~500毫秒)
		    .setConnectTimeout(100)
		    // 取得http連線(從緩存池取得，等待上一個線程釋放)，並有設置connectionManager.setMaxTotal,
		    // connectionManager.setDefaultMaxPerRoute
		    // 這些參數者需要小心調整才是合理化，否則有可能會更不穩定
		    .setConnectionRequestTimeout(100).build();
	    // http client記憶體會大量使用在pooling池上，若調整太大，容易產生明顯記憶體焦慮的情況。記得一定要close();
	    httpClient = HttpClients.custom().setDefaultRequestConfig(config).setConnectionManager(connectionManager)
		    .build();

	    StringBuilder url = new StringBuilder();
	    // The id value is URL-encoded as UTF-8 before it is appended as the only query parameter.
	    url.append("http://localhost:8085/restful/service/DEMO_DAP/newUser").append("?").append("id").append("=")
		    .append(URLEncoder.encode("20180608001", "UTF-8"));
	    HttpGet getMethod = new HttpGet(url.toString());
	    // The -1 is overwritten as soon as a response arrives; if execute throws, the exception
	    // leaves the method, so -1 is never returned.
	    int httpStatusCode = -1;
	    // Try-with-resources closes the response, which hands its connection back to the
	    // one-connection pool.
	    try (CloseableHttpResponse response = httpClient.execute(getMethod)) {
		httpStatusCode = response.getStatusLine().getStatusCode();
		try (InputStream responseStream = response.getEntity().getContent()) {
		    // When there is no content stream, responseObject stays null and the result still
		    // carries the status code.
		    if (responseStream != null) {
			String responseBody = IOUtils.toString(responseStream, "UTF-8");
			responseObject = gson.fromJson(responseBody, Map.class);
		    }
		}
	    }
	    Map<String, Object> result = new HashMap<>();
	    result.put("otherServiceResponse", responseObject);
	    result.put("otherServiceResponseStatusCode", httpStatusCode);
	    return result;
	} finally {
	    if (httpClient != null) {
		// 待httpclient被完全關閉，連線才會釋放
		httpClient.close();
	    }
	}
    }
    
    @Override
    public Object getMenu(List<Object> oids) throws Exception {
	DWQueryInfo queryInfo = null;
        // With ids given, the query selects those menu rows by their id primary key; otherwise it
        // selects the top-level rows, whose parent_id is null.
        if(oids!=null && !oids.isEmpty()) {
            DWQueryInfoBuilder queryInfoBuilder = new DWQueryInfoBuilder();
            queryInfo = queryInfoBuilder.setOids(oids)
        				.setPrimaryKeyName("id")
        				.create();
        }else{
            queryInfo = new DWQueryInfo();
            queryInfo.addEqualInfo("parent_id", null);
        }
	
	// Table name, column list and descending sequence order are applied to whichever query was
	// built above.
	queryInfo.setTableName("dw_menu");
	queryInfo.setSelectFields(Arrays.asList("id", "type", "parent_id"));
	queryInfo.getOrderfields().add(new DWQueryOrderby("sequence", "desc"));
	
	DWDataSet dataset = dao.select(queryInfo);
	// The rows selected here are level 1. attachMenuChildRows increments the level before checking
	// it, so levels 2 and 3 are loaded beneath them and nothing deeper.
	int maxLevel = 3;
	this.attachMenuChildRows(dataset, 1, maxLevel);
	return DWServiceResultBuilder.build(dataset);
    }
    
    /**
     * Recursively attaches each row's child menu rows as a nested dataset under the key dw_menu.
     * currentLevel is the level of the rows in the dataset, and it is incremented first so the
     * check limits the level of the children about to load. With maxLevel 3, a call with 1 loads
     * level 2, the recursive call with 2 loads level 3, and the call with 3 stops at 4. Each row
     * costs one select, so the number of queries grows with the rows per level.
     */
    private void attachMenuChildRows(DWDataSet dataset, int currentLevel, int maxLevel) throws Exception {
	currentLevel++;
	if(currentLevel > maxLevel) {
            return;
	}
	//取得主資料表,並將其元素轉型為 DWDataRow ArrayList，提供子資料表的後續資料掛載；
	List<DWDataRow> masterRows = new ArrayList<>();
	// Only the primary table's rows are walked; any other tables in the dataset get no children
	// attached.
	masterRows.addAll(dataset.getTables().getPrimaryTable().getRows().stream().collect(Collectors.toList()));
	
	for(DWDataRow row : masterRows) {
            //取得掛載於主資料行的資料表之子項目資料表；
            DWQueryInfo queryInfo = new DWQueryInfo("dw_menu");
		    queryInfo.addEqualInfo("parent_id", row.get("id"));
		    queryInfo.setSelectFields(Arrays.asList("id", "type", "parent_id"));
		    queryInfo.getOrderfields().add(new DWQueryOrderby("sequence", "desc"));
		    DWDataSet childMenuDataset = dao.select(queryInfo);
	    
		    // Recursion runs before the child set is attached, so each nested dataset is already
		    // complete when it is placed on its parent row.
		    this.attachMenuChildRows(childMenuDataset, currentLevel, maxLevel);
		    // Rows at levels 1 and 2 always get a dw_menu entry, which is empty when they have no
		    // children. Rows at the deepest level get none, because the call for them returns
		    // before the loop.
		    row.set("dw_menu", childMenuDataset);
	}
        
    }


    @Override
    public Object post(DWDataSet dataset) throws Exception {
        // post and delete share the same body, so only the content of the dataset decides what
        // execute writes.
        Object result = dao.execute(dataset);
        return DWServiceResultBuilder.build(result);
    }

    @Override
    public Object put(DWDataSet dataset) throws Exception {
	//将set的unassigned table修正为demo_user；
	dataset.getTable("$unassigned").setName("demo_user");
        // The rename above must happen before execute so the unassigned rows are written to
        // demo_user.
        Object result = dao.execute(dataset);
        return DWServiceResultBuilder.build(result);
    }
    
    @Override
    public Object putPassword(String id, String oldPassword, String newPassword) throws Exception {
        DWQueryInfo queryInfo = new DWQueryInfo();
        // The old password is checked by filtering on both id and password, so a wrong id or a
        // wrong password leaves the table empty and raises the business error.
        queryInfo.addEqualInfo("id", id);
        queryInfo.addEqualInfo("password", oldPassword);
        DWDataSet dataset = dao.select(queryInfo, "select id, password, version from demo_user");   
        DWDataTable table = dataset.getTable("demo_user");
        if(table.getRows().size() == 0) {
            throw new DWBusinessException("帳號或密碼不正確!");
        }
        // Only the first matching row is changed, and the whole selected dataset is then passed to
        // execute to write it back.
        table.getRows().get(0).set("password", newPassword);
        Object result = dao.execute(dataset);
        return DWServiceResultBuilder.build(result);
    }

    @Override
    public Object delete(DWDataSet dataset) throws Exception {
        Object result = dao.execute(dataset);
        return DWServiceResultBuilder.build(result);
    }
    
    @Override
    public Object deleteOids(List<Object> oids) throws Exception {
        DWDataSetBuilder builder = new DWDataSetBuilder();
        // The builder creates a demo_user table whose deleted oids are the given list, and execute
        // then applies it.
        DWDataSet dataset = builder.addTable("demo_user").setDeletedOids(oids).createDataSet();
        Object result = dao.execute(dataset);
        return DWServiceResultBuilder.build(result);
    }

    @Override
    public Object get(String id) throws Exception {
	if(id == null || id.isEmpty())
	    throw new DWArgumentException("id", "id is null or empty!");
        DWQueryInfo queryInfo = new DWQueryInfo();
        
        queryInfo.addEqualInfo("id", id);
        
        //cascade query options
        DWDataSetOperationOption option = new DWDataSetOperationOption();
        //1.query child-level tables according to the relation defined in the left object and the right object.
        option.addCascadeQuery("demo_user", "demo_calldetails")
        		.addEqualInfo("1", 1)
        		.addEqualInfo("2", 2);
        //2.query the grandson-level table linked to its parent table, namely 'demo_calldetails'.
        option.addCascadeQuery("demo_calldetails", "demo_subdetails");
        // The cascade option makes this one select also load the related demo_calldetails and
        // demo_subdetails rows described in the comments above.
        Object result = dao.select(queryInfo, "select * from demo_user", option);
        
        return DWServiceResultBuilder.build(result);
    }

    @Override
    public Object getList(DWPagableQueryInfo queryInfo) throws Exception {
        // The table name and column list overwrite whatever the caller set, while the paging and
        // filters from the request are kept.
        queryInfo.setTableName("demo_user");
        queryInfo.setSelectFields(Arrays.asList("id","name","lastLoginTime","retailerCountry","version"));
        Object result = dao.selectWithPage(queryInfo);
        return DWServiceResultBuilder.build(result);
    }
    
    @Override
    public Object getAllList(DWQueryInfo queryInfo) throws Exception {
        // The caller's filters are applied to a select of every demo_user column, with no paging.
        Object result = dao.select(queryInfo, "select * from demo_user");
        return DWServiceResultBuilder.build(result);
    }

    @Transactional(propagation = Propagation.REQUIRED, rollbackForClassName = "Exception")
	@Override
	public Object updateName(String id, String name) throws Exception {
		DWDataSet dataset = new DWDataSet();
		//new one "demo_user" table.
		DWDataRow row = dataset.newTable("demo_user").newRow().set("id", id).set("name", name);
		//set the state with $state metaData in dataset.
		row.set("$state", "U");
		DWSQLExecutionResult result = dao.execute(dataset);
		// The update count from execute is returned directly, not wrapped; if execute throws, the
		// transactional declaration rolls the change back.
		return result.getUpdateCount();
	}
}
