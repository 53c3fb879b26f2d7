/*
 * Four AllowAnonymous task-running methods, each taking a raw Map and returning a string-keyed
 * map. The names set a synchronous run against asynchronous runs through an ExecutorService, a
 * DWExecutorService, or a DWExecutorService fed by a list.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

import java.util.Map;

public interface IMultipleTaskService extends DWService {

	@AllowAnonymous
	Map<String, Object> executeSyncTasks(Map request) throws Exception;

	@AllowAnonymous
	Map<String, Object> executeAsyncTasksByExecutorService(Map request) throws Exception;

	@AllowAnonymous
	Map<String, Object> executeAsyncTasksByDWExecutorService(Map request) throws Exception;

	@AllowAnonymous
	Map<String,Object> executeAsyncTasksByDWExecutorServiceByList(Map request) throws Exception;
}
