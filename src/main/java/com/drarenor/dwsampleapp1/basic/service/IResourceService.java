/*
 * Exposes one AllowAnonymous method whose input and output are both string-keyed maps.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

import java.util.Map;

public interface IResourceService extends DWService {

    @AllowAnonymous
    Map<String, Object> getResources(Map<String, Object> map) throws Exception;
}
