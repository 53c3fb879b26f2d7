/*
 * Declares two example getters, a file import and a map-to-condition step, which returns nothing.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service;

import com.drarenor.app.service.DWFile;
import com.drarenor.app.service.DWService;

import java.util.Map;

public interface IExcelReportDemoService extends DWService {
    Object getExample1() throws Exception;

    Object getExample2() throws Exception;

    void importData(DWFile file) throws Exception;

    void mapToQueryInfoCondition(Map<String, Object> param);
}
