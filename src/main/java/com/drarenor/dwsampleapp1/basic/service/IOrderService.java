/*
 * Seven methods, each taking a string-keyed map and returning an Object. The four named after HTTP
 * verbs, put, post, get and delete, are marked AllowAnonymous.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

import java.util.Map;

/**
 * HttpMethod Service
 */
public interface IOrderService extends DWService {

    @AllowAnonymous
    Object put(Map<String, Object> map) throws Exception;

    @AllowAnonymous
    Object post(Map<String, Object> map) throws Exception;

    @AllowAnonymous
    Object get(Map<String, Object> map) throws Exception;

    @AllowAnonymous
    Object delete(Map<String, Object> map) throws Exception;

    /**
     * The query, query2 and query3 methods carry no AllowAnonymous annotation, unlike the four
     * methods above them.
     */
    Object query(Map<String, Object> map) throws Exception;

    Object query2(Map<String, Object> map) throws Exception;

    Object query3(Map<String, Object> map) throws Exception;
}
