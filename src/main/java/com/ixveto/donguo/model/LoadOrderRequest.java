/*
 * Carries the values sent when the order page is loaded: a session token, a mode flag, delivery
 * and send-type ids, the chosen goods, a coupon code and the balance to use. It has only the
 * default constructor, and no setter checks its input.
 */
package com.ixveto.donguo.model;

import java.util.List;

public class LoadOrderRequest {

    private String sessionToken;
    /**
     * This is an int, so an unset flag reads 0, which the note beside it gives as the
     * several-goods path.
     */
    private int operFlg;//1是立即购买进入提交订单页面之后  0是跟多个商品提交订单

    private int deliverID;
    private int sendTypeID;
    private List<GoodsOfOrder> goodsList;
    private String couponCode;
    /**
     * A double that reads 0.0 when it is never set, the same as asking for no balance.
     */
    private double useBalance;

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public int getOperFlg() {
        return operFlg;
    }

    public void setOperFlg(int operFlg) {
        this.operFlg = operFlg;
    }

    public int getDeliverID() {
        return deliverID;
    }

    public void setDeliverID(int deliverID) {
        this.deliverID = deliverID;
    }

    public int getSendTypeID() {
        return sendTypeID;
    }

    public void setSendTypeID(int sendTypeID) {
        this.sendTypeID = sendTypeID;
    }

    public List<GoodsOfOrder> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsOfOrder> goodsList) {
        this.goodsList = goodsList;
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
}
