/*
 * Three AllowAnonymous methods share one parameter list, a raw Map plus a name string, but differ
 * in return type. Each carries an EAIService annotation with its own id, s1 to s3.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWEAIResult;
import com.drarenor.app.service.DWService;
import com.drarenor.app.service.eai.EAIService;

import java.util.Map;

public interface IEAICallService extends DWService {

    @AllowAnonymous
    @EAIService(id = "s1")
    Object callByEAI(Map params, String name) throws Exception;

    @AllowAnonymous
    @EAIService(id = "s2")
    DWEAIResult callByEAIWithCustom(Map params, String name) throws Exception;

    @AllowAnonymous
    @EAIService(id = "s3")
    Map<String, Object> callByEAIWithHandleException(Map params, String name) throws Exception;

}
