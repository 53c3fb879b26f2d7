/*
 * One AllowAnonymous getBean method whose request and result are both string-keyed maps.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

import java.util.Map;

public interface ISpringService extends DWService {

    @AllowAnonymous
    Map<String, Object> getBean(Map<String, Object> map) throws Exception;
}
