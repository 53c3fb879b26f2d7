/*
 * Reads a user's data permission for one fixed module and action and returns it through the
 * service result builder. getRowPermission puts the requested account into the shared
 * service-context profile, reads the permission, restores the saved account, and adds the row
 * permission rendered as SQL when the result is a DWUserPermission. getFieldPermission reads the
 * permission for whoever is in the profile now.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service.impl;

import com.drarenor.app.dao.DWDao;
import com.drarenor.app.dao.DWServiceResultBuilder;
import com.drarenor.app.dao.DWSqlInfo;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.app.service.DWServiceResult;
import com.drarenor.data.permission.DWUserPermission;
import com.drarenor.data.service.DWDataPermission;
import com.drarenor.dwsampleapp1.demodapcurrent.service.IDataPermissionService;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 取得使用者數據權限
 */
public class DataPermissionServiceImpl implements IDataPermissionService {

	@Autowired
	private DWDao dao;	

	/**
	 * 取得使用者在指定模組、功能下的數據權限
	 * @param userId 使用者帳號
	 * @return 使用者數據權限
	 */
	@Override
	public DWServiceResult getRowPermission(String userId) throws Exception {
		// The module and action ids are fixed, so userId only changes whose permission is read,
		// not which function it covers.
		String moduleId = "boss-goods";
		String actionId = "boss-goods-management";
		Map<String, Object> resultMap = new LinkedHashMap<String, Object>();
		
		
		// 如果是多帳號模式，可以手動切換登入者帳號
		Object orgUserId = DWServiceContext.getContext().getProfile().get("userId");
		// If the lookup throws, result stays null and the finally block still puts the saved
		// account back, so the profile does not keep the requested userId after this call.
		Object result = null;
		try {
			// 手動修改登入者的使用者帳號
			DWServiceContext.getContext().getProfile().put("userId", userId);
			// 取得指定使用者的數據權限
			result = DWDataPermission.getDataPermission(moduleId, actionId);	
			resultMap.put("user permission", result);
		} finally {
			// 確保在結束時還原成原本登入者
			DWServiceContext.getContext().getProfile().put("userId", orgUserId);
		}

		// Any other result, including null, leaves only the "user permission" entry in the ordered
		// map.
		if (result instanceof DWUserPermission) {
			DWUserPermission userPermission = (DWUserPermission)result;
			
			// 使用權限生成sql where語句
			DWSqlInfo sqlInfo = userPermission.getRowPermission().getSQL(null);
			resultMap.put("sql info", sqlInfo);
			
			String sql = userPermission.getRowPermission().getSQLContainValues(null);
			resultMap.put("sql contains values", sql);
		} 
		
		return DWServiceResultBuilder.build(resultMap);
	}

	@Override
	public DWServiceResult getFieldPermission(String userId) throws Exception {
		String moduleId = "boss-goods";
		String actionId = "boss-goods-management";
		
		// 取得目前登入者的數據權限
		Object result = DWDataPermission.getDataPermission(moduleId, actionId);
		return DWServiceResultBuilder.build(result);
	}	

}
