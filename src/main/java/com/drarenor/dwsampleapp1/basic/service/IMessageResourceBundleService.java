/*
 * One AllowAnonymous method that takes a string-keyed request map and returns a string-keyed
 * result map.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

import java.util.Map;

public interface IMessageResourceBundleService extends DWService{
    @AllowAnonymous
    Map<String,Object> getMessageResourcesBundle(Map<String,Object> map) throws Exception;
}
