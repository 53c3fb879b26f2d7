// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao.filter;

/**
 * Tags in given SQL that the DAO expands: the management-field columns and parameters of an insert, the
 * management-field assignments of an update (each with its leading comma), or a tag switching them off.
 */
public class DWSQLManagementFieldFilter {

    public static final String TAG_DISABLE_MGMT_FIELDS = "${mgmt:disable}";
    public static final String TAG_MGMT_FIELD_INSERT_COLUMNS = "${mgmt:insertColumns}";
    public static final String TAG_MGMT_FIELD_INSERT_PARAMS = "${mgmt:insertParams}";
    public static final String TAG_MGMT_FIELD_UPDATE_COLUMNS = "${mgmt:updateColumns}";

    public static final String CREATE_BY = "data_create_by";
    public static final String CREATE_TIME = "data_create_time";
    public static final String MODIFY_BY = "data_modify_by";
    public static final String MODIFY_TIME = "data_modify_time";

    private DWSQLManagementFieldFilter() {
    }
}
