/*
 * One AllowAnonymous method taking a raw Map and returning a plain Object.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

import java.util.Map;

public interface ILongTestService extends DWService {

    @AllowAnonymous
    Object getMyTest(Map map) throws Exception;
}
