/*
 * Logs in to the DMC service. login sends a JSON POST to the configured dmcUrl plus
 * /api/dmc/v1/auth/login, carrying the current caller's tenant id, the configured user name and a
 * hash of the configured password. It returns a new map holding only the userToken from the
 * response. HTTP failures are logged with their status and body, then rethrown.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service.impl;

import com.drarenor.app.common.DWApplicationConfigUtils;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.dmc.sdk.util.AESCipher;
import com.drarenor.dwsampleapp1.demodapcurrent.service.IDmcService;
import com.drarenor.http.client.DWHttpClient;
import com.drarenor.http.client.entity.DWJsonEntity;
import com.drarenor.http.client.exception.DWHttpFailedException;
import com.drarenor.http.client.utils.DWURIBuilder;
import com.drarenor.utils.DWTenantUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.client.methods.HttpPost;
import org.springframework.beans.factory.annotation.Autowired;

public class DmcService implements IDmcService {
	private static Log log = LogFactory.getLog(DmcService.class);
	@Autowired
	DWHttpClient httpClient;
	/**
	 * 用來執行登入
	 */
	@Override
	public Map<String, Object> login()throws Exception{
		// Returned to the caller; it only ever holds the userToken key.
		Map<String, Object> result=new HashMap<String, Object>();
		
		//取得設定檔中的DMC服務基礎網址
		String url=DWApplicationConfigUtils.getProperty("dmcUrl")+"/api/dmc/v1/auth/login";
		
		//組成DW-HttpClient要使用的URI
		URI uri = DWURIBuilder.create(url).build();
		//創建要發送的HttpPost請求
		HttpPost httpPostMethod = new HttpPost(uri);
		
		//要輸出的JSON內容
		Map<String,Object> requestEntity=new HashMap<>();
		
		// 由服務上下文取得tenantId
		String tenantId = (String)DWServiceContext.getContext().getProfile().get(DWTenantUtils.getIamTenantIdKey());
		String userName=DWApplicationConfigUtils.getProperty("dmcUserName");
		
		//密碼雜湊
		String password=DWApplicationConfigUtils.getProperty("dmcPwd");
		// Only the value from AESCipher.getSHA256StrJava is sent, under pwdhash; the configured
		// password itself is never put in the request.
		String passwordHash = AESCipher.getSHA256StrJava(password);
		requestEntity.put("tenantId", tenantId);
		requestEntity.put("username", userName);
		requestEntity.put("pwdhash", passwordHash);
		// 將JSON加入到HttpEntity
		httpPostMethod.setEntity(new DWJsonEntity(requestEntity));
		// 放入header
		httpPostMethod.setHeader("Content-Type", "application/json");
		// The header value is read again from the iamApToken property on every call.
		httpPostMethod.setHeader("Digi-Middleware-Auth-App", DWApplicationConfigUtils.getProperty("iamApToken"));
		
		//執行呼叫
		//呼叫DMC登入方法 
		log.info("dmc login request url="+url);
		log.info("dmc login request tenantId="+tenantId+", username="+userName);
		Map<String,Object> dmcLoginResult=null;
		try {
		// The response body is read as a Map. DWHttpFailedException is caught only to log its
		// status code and body, then rethrown unchanged, so the caller still receives it.
		dmcLoginResult =httpClient.execute(httpPostMethod, Map.class);//執行呼叫並且回傳值
		}catch (DWHttpFailedException exception) {
			log.error("dmc login response status code="+exception.getStatusCode());
			log.error("dmc login response body="+exception.getEntity(String.class));
			throw exception;
		}
		// String.valueOf turns a missing userToken into the text "null" instead of null, so the
		// returned map always holds a non-null string.
		String userToken=String.valueOf(dmcLoginResult.get("userToken"));
		result.put("userToken", userToken);
		return result;
	}

}
