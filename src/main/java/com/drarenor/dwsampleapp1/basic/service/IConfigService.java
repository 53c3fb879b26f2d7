/*
 * Service contract with one AllowAnonymous method that turns a string-keyed request map into a
 * string-keyed result map.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

import java.util.Map;

/**
 * 获取配置参数服务
 */
public interface IConfigService extends DWService {

    @AllowAnonymous
    Map<String, Object> getConfigs(Map<String,Object> map) throws Exception;
}
