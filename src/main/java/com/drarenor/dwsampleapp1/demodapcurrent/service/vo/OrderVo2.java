/*
 * Holds the same order record as OrderVo, but its property names keep the underscores. JavaBeans
 * introspection turns getOrder_id into the property order_id, so the keys line up with the column
 * labels with no name conversion. Primitive tenantsid, amount and version read as zero when unset,
 * while the String and Date fields stay null.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service.vo;

import java.util.Date;

/** An order of dappratice1_order, properties named like the columns (for mapping without camel case). */
public class OrderVo2 {

    private long tenantsid;
    /**
     * Named like the column, so its getter is getOrder_id rather than getOrderId.
     */
    private String order_id;
    private Date order_date;
    private String salesman_id;
    private String org_id;
    private double amount;
    private int version;

    public long getTenantsid() {
        return tenantsid;
    }

    public void setTenantsid(long tenantsid) {
        this.tenantsid = tenantsid;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public Date getOrder_date() {
        return order_date;
    }

    public void setOrder_date(Date order_date) {
        this.order_date = order_date;
    }

    public String getSalesman_id() {
        return salesman_id;
    }

    public void setSalesman_id(String salesman_id) {
        this.salesman_id = salesman_id;
    }

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
