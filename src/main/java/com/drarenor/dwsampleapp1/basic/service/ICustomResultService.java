/*
 * Five AllowAnonymous service methods, each taking a string-keyed request map and returning a
 * plain Object. Because the return type is Object, each implementation chooses the shape of its
 * own result.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

import java.util.Map;

public interface ICustomResultService extends DWService {

    @AllowAnonymous
    Object getStandardResult(Map<String, Object> map) throws Exception;
    @AllowAnonymous
    Object getStandardEAIResult(Map<String, Object> map) throws Exception;
    @AllowAnonymous
    Object getCustomResult(Map<String, Object> map) throws Exception;
    @AllowAnonymous
    Object getHTMLResult(Map<String, Object> map) throws Exception;
    @AllowAnonymous
    Object getXMLResult(Map<String, Object> map) throws Exception;
}
