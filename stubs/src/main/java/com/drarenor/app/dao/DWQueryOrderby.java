// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

/** One order-by field and its direction (ASC/DESC). */
public class DWQueryOrderby {

    public static final String SORT_ASCENDING = "ASC";
    public static final String SORT_DESCENDING = "DESC";

    private String name;
    private String orderby = SORT_ASCENDING;

    public DWQueryOrderby() {
    }

    public DWQueryOrderby(String name) {
        this.name = name;
    }

    public DWQueryOrderby(String name, String orderby) {
        this.name = name;
        setOrderby(orderby);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = "DESC".equalsIgnoreCase(orderby) ? SORT_DESCENDING : SORT_ASCENDING;
    }
}
