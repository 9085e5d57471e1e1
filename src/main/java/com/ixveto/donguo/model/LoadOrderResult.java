/*
 * Holds the figures returned for an order page: the delivery address, the goods, a coupon count,
 * balances and money amounts, and a promotion object. It is Serializable, but nothing here
 * computes or cross-checks the amounts. Each amount is stored exactly as set, and the primitive
 * fields read 0 or 0.0 until a setter runs.
 */
package com.ixveto.donguo.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and any change to
 * the fields changes that value.
 */
public class LoadOrderResult implements Serializable {
    private MyAddress deliver;
    private List<GoodsOfOrder> goodsList;
    private int couponCount;
    private double accountBalance;
    /**
     * This is kept apart from accountBalance, and nothing here limits one by the other.
     */
    private double useBalance;
    private double freight;
    private double totalGoodsPrice;
    private double couponPrice;
    /**
     * Stored as given, not derived here from freight, totalGoodsPrice, couponPrice or the
     * balances.
     */
    private double totalPay;
    private PromotionBean promotion;

    public List<GoodsOfOrder> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsOfOrder> goodsList) {
        this.goodsList = goodsList;
    }

    public MyAddress getDeliver() {
        return deliver;
    }

    public void setDeliver(MyAddress deliver) {
        this.deliver = deliver;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public double getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(double accountBalance) {
        this.accountBalance = accountBalance;
    }

    public double getUseBalance() {
        return useBalance;
    }

    public void setUseBalance(double useBalance) {
        this.useBalance = useBalance;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getTotalGoodsPrice() {
        return totalGoodsPrice;
    }

    public void setTotalGoodsPrice(double totalGoodsPrice) {
        this.totalGoodsPrice = totalGoodsPrice;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public double getTotalPay() {
        return totalPay;
    }

    public void setTotalPay(double totalPay) {
        this.totalPay = totalPay;
    }

    public PromotionBean getPromotion() {
        return promotion;
    }

    public void setPromotion(PromotionBean promotion) {
        this.promotion = promotion;
    }
}
