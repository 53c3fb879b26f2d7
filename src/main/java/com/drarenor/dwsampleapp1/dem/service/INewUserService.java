/*
 * Declares user operations: create, update and delete by data set, delete by a list of oids,
 * password change and name update by oid, lookups by single oid and by page, a full list query, a
 * menu lookup by oids, and two parameterless calls named for invoking other services.
 */
package com.drarenor.dwsampleapp1.dem.service;

import com.drarenor.app.dao.DWPagableQueryInfo;
import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

import java.util.List;

/**
 * Every operation here but delete, deleteOids and getAllList, including password change, is open to
 * anonymous callers.
 */
public interface INewUserService extends DWService {
	@AllowAnonymous
	public Object post(DWDataSet ds) throws Exception;
	
	@AllowAnonymous
	public Object put(DWDataSet ds) throws Exception;
	
	@AllowAnonymous
	public Object putPassword(String oid, String oldPassword, String newPassword) throws Exception;
	
	public Object delete(DWDataSet ds) throws Exception;
	
	/**
	 * Despite the singular parameter name, this takes a list of oids.
	 */
	public Object deleteOids(List<Object> oid) throws Exception;
	
	@AllowAnonymous
	public Object get(String oid) throws Exception;
	
	@AllowAnonymous
	public Object getList(DWPagableQueryInfo pageQueryInfo) throws Exception;
	
	/**
	 * Takes unpaged query info, whereas getList takes the pageable form.
	 */
	public Object getAllList(DWQueryInfo queryInfo) throws Exception;
	
	@AllowAnonymous
	public Object updateName(String oid,String name) throws Exception;
	
	@AllowAnonymous
	public Object getMenu(List<Object> oids) throws Exception;
	
	@AllowAnonymous
	public Object invokeOtherService() throws Exception;
	
	/**
	 * In this declaration it differs from invokeOtherService only by name; both take no arguments.
	 */
	@AllowAnonymous
	public Object invokeOtherServiceByDWIAM() throws Exception;
}
