/*
 * Declares row and field permission lookups, each keyed by a sku string and returning a
 * DWServiceResult.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service;

import com.drarenor.app.service.DWService;
import com.drarenor.app.service.DWServiceResult;

/**
 * 資料行列權限示範
 */
public interface IDataPermissionService extends DWService {
	DWServiceResult getRowPermission(String sku) throws Exception;
	DWServiceResult getFieldPermission(String sku) throws Exception;
}
