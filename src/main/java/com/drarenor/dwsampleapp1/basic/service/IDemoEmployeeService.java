/*
 * Three AllowAnonymous methods: one returns a list of row maps for a request map, and two read or
 * write a string value under a string key.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

import java.util.List;
import java.util.Map;

/**
 * 取 員工資料
 */

public interface IDemoEmployeeService extends DWService {

    @AllowAnonymous
    List<Map<String, Object>> getDemoEployee(Map<String, Object> map) throws Exception;

    @AllowAnonymous
    String getRedisValue(String key) throws Exception;

    @AllowAnonymous
    boolean setRedisValue(String key, String value) throws Exception;
}
