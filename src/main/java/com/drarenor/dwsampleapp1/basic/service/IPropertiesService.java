/*
 * One AllowAnonymous method that turns a string-keyed request map into a string-keyed result map.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

import java.util.Map;

public interface IPropertiesService extends DWService {

    @AllowAnonymous
    Map<String, Object> getProperties(Map<String, Object> map) throws Exception;
}
