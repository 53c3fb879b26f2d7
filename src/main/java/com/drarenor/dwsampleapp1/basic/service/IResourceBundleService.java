/*
 * A single AllowAnonymous method reading a string-keyed request map and returning a string-keyed
 * map.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

import java.util.Map;

public interface IResourceBundleService extends DWService {

    @AllowAnonymous
    Map<String, Object> getResourcesBundle(Map<String, Object> map) throws Exception;
}
