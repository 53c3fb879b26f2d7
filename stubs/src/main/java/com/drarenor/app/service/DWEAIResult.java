// Stand-in for the platform's EAI result (the platform library is not available).
package com.drarenor.app.service;

import com.drarenor.app.eai.DigiSrvcode;

import java.util.LinkedHashMap;
import java.util.Map;

/** An answer in the EAI form: {"std_data":{"execution":{code, sql_code, description},"parameter":…}}. */
public class DWEAIResult {

    private String code = "0";
    private String sqlCode = "";
    private String description = "";
    private Map<String, Object> parameter = new LinkedHashMap<>();
    private DigiSrvcode digiSrvcode = DigiSrvcode.success;

    public DWEAIResult() {
    }

    @SuppressWarnings("unchecked")
    public DWEAIResult(String code, String sqlCode, String description, Map parameter) {
        this.code = code;
        this.sqlCode = sqlCode;
        this.description = description;
        this.parameter = parameter == null ? new LinkedHashMap<>() : parameter;
    }

    public void setSqlCode(String sqlCode) {
        this.sqlCode = sqlCode;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, Object> getParameter() {
        return parameter;
    }

    public void setParameter(Map<String, Object> parameter) {
        this.parameter = parameter;
    }

    public DigiSrvcode getDigiSrvcode() {
        return digiSrvcode;
    }

    public void setDigiSrvcode(DigiSrvcode digiSrvcode) {
        this.digiSrvcode = digiSrvcode;
    }

    /** The EAI form of this result. */
    public Map<String, Object> toStdData() {
        Map<String, Object> execution = new LinkedHashMap<>();
        execution.put("code", code);
        execution.put("sql_code", sqlCode);
        execution.put("description", description);
        Map<String, Object> stdData = new LinkedHashMap<>();
        stdData.put("execution", execution);
        stdData.put("parameter", parameter);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("std_data", stdData);
        return result;
    }
}
