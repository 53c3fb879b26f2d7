/*
 * Holds one order record as plain properties with no logic, which a bean mapper can fill through
 * the setters. Because tenantsid, amount and version are primitives, an unset value reads as zero,
 * never null, while orderId, orderDate, salesmanId and orgId stay null.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service.vo;

import java.util.Date;

/** An order of dappratice1_order, properties in camel case (order_id is orderId). */
public class OrderVo {

    private long tenantsid;
    private String orderId;
    private Date orderDate;
    private String salesmanId;
    private String orgId;
    /**
     * A double, so decimal amounts are held as binary approximations.
     */
    private double amount;
    private int version;

    public long getTenantsid() {
        return tenantsid;
    }

    public void setTenantsid(long tenantsid) {
        this.tenantsid = tenantsid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Date getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Date orderDate) {
        this.orderDate = orderDate;
    }

    public String getSalesmanId() {
        return salesmanId;
    }

    public void setSalesmanId(String salesmanId) {
        this.salesmanId = salesmanId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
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
