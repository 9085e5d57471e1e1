package com.ixveto.donguo.model;

import java.util.List;

/**
 * 领券中心: the coupons on offer.
 */
public class CouponActResponse extends BaseResponse {

	private List<Coupon> data;

	public List<Coupon> getData() {
		return data;
	}
}
