package com.drarenor.dwsampleapp1.demodapcurrent.service;

import com.drarenor.app.service.DWService;

import java.util.Map;

/**
 * login returns a plain Map rather than a DWServiceResult, so callers read the token from map
 * keys.
 */
public interface IDmcService extends DWService {
    /**
     * <pre>
     *     驗證DMC並取得token
     * </pre>
     *
     * @return dmc
     * @throws Exception 回傳例外狀況
     */
    Map<String, Object> login() throws Exception;
}
