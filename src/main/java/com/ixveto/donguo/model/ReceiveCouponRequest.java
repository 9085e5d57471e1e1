package com.ixveto.donguo.model;

/**
 * 领取优惠券: couponID left null lists the coupons on offer.
 */
public class ReceiveCouponRequest extends BaseRequest {

	private String couponID;

	public void setCouponID(String couponID) {
		this.couponID = couponID;
	}
}
