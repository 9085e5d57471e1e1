/*
 * Carries what is sent to place an order: a session token, delivery, send-type and pay-type ids,
 * the goods, a coupon code, the balance to use, invoice details and a remark. It repeats the load
 * request's fields except the mode flag, and adds payTypeID, invoiceInfo and remark. Nothing is
 * checked, and when unset the int ids read 0 and the balance reads 0.0.
 */
package com.ixveto.donguo.model;

import java.util.List;

public class SubmitOrderRequest {

    private String sessionToken;

    private int deliverID;
    private List<GoodsOfOrder> goodsList;
    private double useBalance;
    private String couponCode;
    /**
     * This stays null when it is never set, and this class does not require it.
     */
    private InvoiceInfo invoiceInfo;
    private int sendTypeID;
    private int payTypeID;
    /**
     * Free text, stored unchanged.
     */
    private String remark;

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public int getDeliverID() {
        return deliverID;
    }

    public void setDeliverID(int deliverID) {
        this.deliverID = deliverID;
    }

    public List<GoodsOfOrder> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsOfOrder> goodsList) {
        this.goodsList = goodsList;
    }

    public InvoiceInfo getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(InvoiceInfo invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public double getUseBalance() {
        return useBalance;
    }

    public void setUseBalance(double useBalance) {
        this.useBalance = useBalance;
    }

    public int getSendTypeID() {
        return sendTypeID;
    }

    public void setSendTypeID(int sendTypeID) {
        this.sendTypeID = sendTypeID;
    }

    public int getPayTypeID() {
        return payTypeID;
    }

    public void setPayTypeID(int payTypeID) {
        this.payTypeID = payTypeID;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
