/*
 * Extends BaseResponse with a single data field holding a CouponListResult.
 */
package com.ixveto.donguo.model;

public class CouponListResponse extends BaseResponse {
	
	private CouponListResult data;

	public CouponListResult getData() {
		return data;
	}

	public void setData(CouponListResult data) {
		this.data = data;
	}
	
}
