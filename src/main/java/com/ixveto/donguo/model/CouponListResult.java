package com.ixveto.donguo.model;

import java.util.List;

/**
 * useableCoupon is the number of coupons that can be used.
 */
public class CouponListResult {

	private int useableCoupon;

	private List<Coupon> couponList;

	public int getUseableCoupon() {
		return useableCoupon;
	}

	public List<Coupon> getCouponList() {
		return couponList;
	}
}
