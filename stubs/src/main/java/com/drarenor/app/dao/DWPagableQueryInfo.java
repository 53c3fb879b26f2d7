// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** A query info with a page size and a 1-based page number (JSON: DWQueryInfo's form plus pageSize, pageNumber). */
public class DWPagableQueryInfo extends DWQueryInfo {

    private int pageSize = 10;
    private int pageNumber = 1;

    public DWPagableQueryInfo() {
    }

    public DWPagableQueryInfo(String tableName) {
        super(tableName);
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public static DWPagableQueryInfo fromJson(JsonElement json) {
        DWPagableQueryInfo info = new DWPagableQueryInfo();
        fill(info, json);
        if (json != null && json.isJsonObject()) {
            JsonObject o = json.getAsJsonObject();
            if (o.has("pageSize")) {
                info.setPageSize(o.get("pageSize").getAsInt());
            }
            if (o.has("pageNumber")) {
                info.setPageNumber(o.get("pageNumber").getAsInt());
            }
        }
        return info;
    }
}
