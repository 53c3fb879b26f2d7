/*
 * One AllowAnonymous method with a raw Map parameter and a plain Object result.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

import java.util.Map;

public interface IMyTestService extends DWService {
    @AllowAnonymous
    Object getMyTest(Map map) throws Exception;


}
